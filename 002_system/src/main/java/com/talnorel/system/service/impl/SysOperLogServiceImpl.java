/*
 * Writes operation audit records and reads them back as filtered, newest-first pages, with lookup
 * by id and bulk or full deletes. The unpaged list passes a null PageDomain to the paged query and
 * unwraps the content, so both lists use the same filters, built with QueryDSL on the injected
 * EntityManager. The other methods call SysOperLogRepository directly.
 */
package com.talnorel.system.service.impl;

import com.talnorel.common.core.utils.DateUtils;
import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.core.utils.jpa.QueryDslServer;
import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.system.entity.QSysOperLog;
import com.talnorel.system.entity.SysOperLog;
import com.talnorel.system.respository.SysOperLogRepository;
import com.talnorel.system.service.ISysOperLogService;
import com.querydsl.jpa.impl.JPAQueryFactory;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * 操作日志 服务层处理
 */
@Service
public class SysOperLogServiceImpl implements ISysOperLogService {
    /**
     * Container-managed EntityManager; each paged query wraps it in a new JPAQueryFactory.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private SysOperLogRepository operLogRepository;


    /**
     * 新增操作日志
     *
     * @param operLog 操作日志对象
     * @return 结果
     */
    @Override
    public int insertOperlog(SysOperLog operLog){
        // Returns 1 without checking the save result.
        operLogRepository.save(operLog);
        return 1;
    }

    /**
     * 查询系统操作日志集合
     *
     * @param operLog 操作日志对象
     * @return 操作日志集合
     */
    @Override
    public List<SysOperLog> selectOperLogList(SysOperLog operLog){
        // Passes null as the page request, so the number of rows returned depends on how
        // QueryDslServer.fetchPage treats a null PageDomain.
        return selectOperLogList(operLog,null).getContent();
    }
    @Override
    public  Page<SysOperLog>  selectOperLogList(SysOperLog operLog, PageDomain pageDomain) {
        JPAQueryFactory jpaQueryFactory = new JPAQueryFactory(entityManager);
        QueryDslServer<SysOperLog> queryServer =
                QueryDslServer.of(jpaQueryFactory,QSysOperLog.sysOperLog);
        // Title and operator name match as substrings through % wildcards. Business type, status
        // and the type list must match exactly. Empty strings add no filter.
        if(operLog.getTitle()!=null&& StringUtils.isNotEmpty(operLog.getTitle())) {
            queryServer.where(QSysOperLog.sysOperLog.title.like("%"+operLog.getTitle()+"%"));
        }
        // A single businessType and a businessTypes array can both be set. Each one is passed to
        // where as its own condition.
        if(operLog.getBusinessType()!=null) {
            queryServer.where(QSysOperLog.sysOperLog.businessType.eq(operLog.getBusinessType()));
        }
        // A null or empty array is skipped, so only a non-empty list produces an IN condition.
        if(operLog.getBusinessTypes()!=null&&operLog.getBusinessTypes().length>0) {
            queryServer.where(QSysOperLog.sysOperLog.businessType.in(Arrays.asList(operLog.getBusinessTypes())));
        }
        if(operLog.getStatus()!=null) {
            queryServer.where(QSysOperLog.sysOperLog.status.eq(operLog.getStatus()));
        }
        if(operLog.getOperName()!=null&& StringUtils.isNotEmpty(operLog.getOperName())) {
            queryServer.where(QSysOperLog.sysOperLog.operName.like("%"+operLog.getOperName()+"%"));
        }
        // Time bounds are read from the params map through toString and parsed by
        // DateUtils.parseDate. Both bounds are inclusive on operTime.
        if(operLog.getParams()!=null){
            if (operLog.getParams().containsKey("beginTime")
                    &&  operLog.getParams().get("beginTime")!=null
                    && StringUtils.isNotEmpty(operLog.getParams().get("beginTime").toString())) {
                String beginTimeStr =  operLog.getParams().get("beginTime").toString();
                queryServer.where(QSysOperLog.sysOperLog.operTime.goe(DateUtils.parseDate(beginTimeStr)));
            }
            if (operLog.getParams().containsKey("endTime")
                    &&  operLog.getParams().get("endTime")!=null
                    && StringUtils.isNotEmpty(operLog.getParams().get("endTime").toString())) {
                String endTimeStr =  operLog.getParams().get("endTime").toString();
                // A plain day (yyyy-MM-dd) as endTime includes the whole of that day.
                if (endTimeStr.length() == 10) {
                    // Only the length is tested, so any ten-character value gets the time suffix,
                    // whatever its format.
                    endTimeStr = endTimeStr + " 23:59:59";
                }
                queryServer.where(QSysOperLog.sysOperLog.operTime.loe(DateUtils.parseDate(endTimeStr)));
            }
        }
        // Newest operations come first on every page.
        queryServer.orderByDesc(QSysOperLog.sysOperLog.operTime);
        return queryServer.fetchPage(pageDomain);
    }

    /**
     * 批量删除系统操作日志
     *
     * @param operIds 需要删除的操作日志ID
     * @return 结果
     */
    @Override
    public int deleteOperLogByIds(String[] operIds){
        // Wraps the array for a single repository call. The returned count is the number of ids
        // passed, not a count of deleted rows.
        operLogRepository.deleteAllById(Arrays.asList(operIds));
        return operIds.length;
    }

    /**
     * 查询操作日志详细
     *
     * @param operId 操作ID
     * @return 操作日志对象
     */
    @Override
    public SysOperLog selectOperLogById(String operId)
    {
        // Returns null when no record has this id.
        return operLogRepository.findById(operId).orElse(null);
    }

    /**
     * 清空操作日志
     */
    @Override
    public void cleanOperLog()
    {
        // Removes every operation record, with no filter.
        operLogRepository.deleteAll();
    }
}
