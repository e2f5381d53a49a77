/*
 * Stores and looks up records of which user has read which notice. Single lookups, saves and
 * deletes call SysNoticeReadRepository directly. The unpaged list uses query by example over every
 * non-null property, while the paged list builds a QueryDSL query with only noticeId and userId as
 * filters, so the two list methods do not filter the same way.
 */
package com.talnorel.system.service.impl;

import com.talnorel.common.core.utils.jpa.QueryDslServer;
import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.system.entity.QSysNoticeRead;
import com.talnorel.system.entity.SysNoticeRead;
import com.talnorel.system.respository.SysNoticeReadRepository;
import com.talnorel.system.service.ISysNoticeReadService;
import com.querydsl.jpa.impl.JPAQueryFactory;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * 通知阅读Service业务层处理
 */
@Service
public class SysNoticeReadServiceImpl implements ISysNoticeReadService 
{
    /**
     * Injected EntityManager, used only to build the QueryDSL query in the paged list.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private SysNoticeReadRepository noticeReadRepository;

    /**
     * 查询通知阅读记录
     * 
     * @param readId 通知阅读ID
     * @return 通知阅读记录
     */
    @Override
    public SysNoticeRead selectNoticeReadById(String readId)
    {
        // Returns null instead of an empty Optional when no record has this id.
        return noticeReadRepository.findById(readId).orElse(null);
    }

    /**
     * 查询通知阅读记录列表
     * 
     * @param noticeRead 通知阅读记录
     * @return 通知阅读记录
     */
    @Override
    public List<SysNoticeRead> selectNoticeReadList(SysNoticeRead noticeRead)
    {
        // The default matcher requires every non-null property of the probe to match, compares
        // strings exactly and ignores null properties, so a probe with all fields null returns
        // every record.
        ExampleMatcher matcher = ExampleMatcher.matching();

        Example<SysNoticeRead> example = Example.of(noticeRead, matcher);
        return noticeReadRepository.findAll(example);
    }
    @Override
    public Page<SysNoticeRead> selectNoticeReadList(SysNoticeRead noticeRead,PageDomain pageDomain)
    {
        JPAQueryFactory jpaQueryFactory = new JPAQueryFactory(entityManager);
        QueryDslServer<SysNoticeRead> queryServer =
                QueryDslServer.of(jpaQueryFactory,QSysNoticeRead.sysNoticeRead);
        // Only noticeId and userId are filtered, each by equality. No sort order is set, so the
        // order within a page is left to the database.
        if(noticeRead.getNoticeId()!=null) {
            queryServer.where(QSysNoticeRead.sysNoticeRead.noticeId.eq(noticeRead.getNoticeId()));
        }
        if(noticeRead.getUserId()!=null) {
            queryServer.where(QSysNoticeRead.sysNoticeRead.userId.eq(noticeRead.getUserId()));
        }
        return queryServer.fetchPage(pageDomain);
    }

    /**
     * 新增通知阅读记录
     * 
     * @param noticeRead 通知阅读记录
     * @return 结果
     */
    @Override
    public int insertNoticeRead(SysNoticeRead noticeRead)
    {
        noticeReadRepository.save(noticeRead);
        // Save inserts or updates depending on the entity's id, so this method and
        // updateNoticeRead behave alike; the 1 is fixed and not taken from the save result.
        return 1;
    }

    /**
     * 修改通知阅读记录
     * 
     * @param noticeRead 通知阅读记录
     * @return 结果
     */
    @Override
    public int updateNoticeRead(SysNoticeRead noticeRead)
    {
        noticeReadRepository.save(noticeRead);
        return 1;
    }

    /**
     * 删除通知阅读记录
     * 
     * @param readId 通知阅读ID
     * @return 结果
     */
    @Override
    public int deleteNoticeReadById(String readId)
    {
        noticeReadRepository.deleteById(readId);
        return 1;
    }

    /**
     * 批量删除通知阅读记录
     * 
     * @param readIds 需要删除的通知阅读ID
     * @return 结果
     */
    @Override
    public int deleteNoticeReadByIds(String[] readIds)
    {
        // Deletes one id at a time, each through its own repository call. The returned count is
        // the number of ids passed in.
        for (String readId : readIds) {
            noticeReadRepository.deleteById(readId);
        }
        return readIds.length;
    }

    @Override
    public SysNoticeRead selectNoticeReadByNoticeIdAndUserId(String noticeId, String userId)
    {
        // Derived query on both ids; it yields a single record, or null when none matches.
        return noticeReadRepository.findByNoticeIdAndUserId(noticeId, userId);
    }

    @Override
    public List<SysNoticeRead> selectNoticeReadListByNoticeId(String noticeId)
    {
        return noticeReadRepository.findByNoticeId(noticeId);
    }

    @Override
    public List<SysNoticeRead> selectNoticeReadListByUserId(String userId)
    {
        return noticeReadRepository.findByUserId(userId);
    }
}
