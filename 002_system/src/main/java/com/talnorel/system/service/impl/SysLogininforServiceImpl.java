/*
 * Records login events and reads them back as filtered, newest-first pages. The plain list query
 * passes a null PageDomain to the paged one and unwraps its content, so both lists use the same
 * filters. Writes and deletes go through the Spring Data repository. Reads build a QueryDSL query
 * on the injected EntityManager.
 */
package com.talnorel.system.service.impl;

import com.talnorel.common.core.utils.DateUtils;
import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.core.utils.jpa.QueryDslServer;
import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.system.entity.QSysLogininfor;
import com.talnorel.system.entity.SysLogininfor;
import com.talnorel.system.respository.SysLogininforRepository;
import com.talnorel.system.service.ISysLogininforService;
import com.querydsl.jpa.impl.JPAQueryFactory;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

@Service
public class SysLogininforServiceImpl  implements ISysLogininforService {

    /**
     * Container-managed EntityManager; each query call wraps it in a new JPAQueryFactory instead
     * of keeping one in a field.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private SysLogininforRepository logininforRepository;

    /**
     * 新增系统登录日志
     *
     * @param logininfor 访问日志对象
     * @return 结果
     */
    @Override
    public int insertLogininfor(SysLogininfor logininfor){
        // Reports 1 when save hands back an entity and 0 otherwise, so callers get a row count in
        // the style of an insert statement.
        return logininforRepository.save(logininfor) == null ? 0 : 1;
    }

    /**
     * 查询系统登录日志集合
     *
     * @param logininfor 访问日志对象
     * @return 登录记录集合
     */
    @Override
    public List<SysLogininfor> selectLogininforList(SysLogininfor logininfor){
      // Passes null as the page request; how many rows come back depends on how
      // QueryDslServer.fetchPage treats a null PageDomain.
      return  selectLogininforList(logininfor,null).getContent();
    }
    @Override
    public Page<SysLogininfor> selectLogininforList(SysLogininfor logininfor,PageDomain pageDomain) {
        JPAQueryFactory jpaQueryFactory = new JPAQueryFactory(entityManager);
        QueryDslServer<SysLogininfor> queryServer =
                QueryDslServer.of(jpaQueryFactory,QSysLogininfor.sysLogininfor);
        // A filter is added only for a non-empty value. IP address and user name match as
        // substrings by wrapping the value in % wildcards, while status must match exactly.
        if(logininfor.getIpaddr()!=null&& StringUtils.isNotEmpty(logininfor.getIpaddr())) {
            queryServer.where(QSysLogininfor.sysLogininfor.ipaddr.like("%"+logininfor.getIpaddr()+"%"));
        }
        if(logininfor.getStatus()!=null&& StringUtils.isNotEmpty(logininfor.getStatus())) {
            queryServer.where(QSysLogininfor.sysLogininfor.status.eq(logininfor.getStatus()));
        }
        if(logininfor.getUserName()!=null&& StringUtils.isNotEmpty(logininfor.getUserName())) {
            queryServer.where(QSysLogininfor.sysLogininfor.userName.like("%"+logininfor.getUserName()+"%"));
        }
        // beginTime and endTime come from the free-form params map and are read through toString,
        // so any object type is accepted if its text parses with DateUtils.parseDate. Both bounds
        // are inclusive.
        if(logininfor.getParams()!=null){
            if (logininfor.getParams().containsKey("beginTime")
                    &&  logininfor.getParams().get("beginTime")!=null
                    && StringUtils.isNotEmpty(logininfor.getParams().get("beginTime").toString())) {
                String beginTimeStr =  logininfor.getParams().get("beginTime").toString();
                queryServer.where(QSysLogininfor.sysLogininfor.accessTime.goe(DateUtils.parseDate(beginTimeStr)));

            }
            if (logininfor.getParams().containsKey("endTime")
                    &&  logininfor.getParams().get("endTime")!=null
                    && StringUtils.isNotEmpty(logininfor.getParams().get("endTime").toString())) {
                String endTimeStr =  logininfor.getParams().get("endTime").toString();
                // A plain day (yyyy-MM-dd) as endTime includes the whole of that day.
                if (endTimeStr.length() == 10) {
                    // Only the length is tested, so any ten-character value gets the time suffix,
                    // whatever its format.
                    endTimeStr = endTimeStr + " 23:59:59";
                }
                queryServer.where(QSysLogininfor.sysLogininfor.accessTime.loe(DateUtils.parseDate(endTimeStr)));
            }
        }
        // Sorting by accessTime descending puts the latest logins first on every page.
        queryServer.orderByDesc(QSysLogininfor.sysLogininfor.accessTime);
        return queryServer.fetchPage(pageDomain);
    }

    /**
     * 批量删除系统登录日志
     *
     * @param infoIds 需要删除的登录日志ID
     * @return 结果
     */
    @Override
    public int deleteLogininforByIds(String[] infoIds){
        // Arrays.asList wraps the array; a null array fails here with a NullPointerException
        // before anything is deleted.
        logininforRepository.deleteAllById(Arrays.asList(infoIds));
        // Returns the number of ids asked for, not a count read back from the database.
        return infoIds.length;
    }

    /**
     * 清空系统登录日志
     */
    @Override
    public void cleanLogininfor(){
        // Removes every login record through the repository, with no filter.
        logininforRepository.deleteAll();
    }
}
