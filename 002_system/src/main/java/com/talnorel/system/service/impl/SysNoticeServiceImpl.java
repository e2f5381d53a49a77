/*
 * Manages announcements whose text is kept in the entity as UTF-8 bytes. insertNotice and
 * updateNotice encode noticeContent into noticeContentByte before saving, and the read methods
 * decode the bytes back into noticeContent. The paged list returns only notices whose
 * expirationTime is after the current time. The unpaged list passes a null PageDomain to it, so
 * the same expiry rule applies to both.
 */
package com.talnorel.system.service.impl;

import com.talnorel.common.core.utils.DateUtils;
import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.core.utils.jpa.QueryDslServer;
import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.system.entity.QSysNotice;
import com.talnorel.system.entity.SysNotice;
import com.talnorel.system.respository.SysNoticeRepository;
import com.talnorel.system.service.ISysNoticeService;
import com.querydsl.jpa.impl.JPAQueryFactory;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * 公告 服务层实现
 */
@Service
public class SysNoticeServiceImpl implements ISysNoticeService
{
    /**
     * Injected EntityManager, wrapped in a new JPAQueryFactory for each list query.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private SysNoticeRepository noticeRepository;

    /**
     * 查询公告信息
     * 
     * @param noticeId 公告ID
     * @return 公告信息
     */
    @Override
    public SysNotice selectNoticeById(String noticeId)
    {
        // A missing id yields null, which skips decoding and is returned as is.
        SysNotice sysNotice= noticeRepository.findById(noticeId).orElse(null);
        if(StringUtils.isNotNull(sysNotice)){
            // Content is stored as UTF-8 bytes and decoded into noticeContent on read. A notice
            // saved without content keeps a null noticeContent.
            if (sysNotice.getNoticeContentByte() != null) {
                sysNotice.setNoticeContent(new String(sysNotice.getNoticeContentByte(), StandardCharsets.UTF_8));
            }
        }
        return sysNotice;
    }

    /**
     * 查询公告列表
     * 
     * @param notice 公告信息
     * @return 公告集合
     */
    @Override
    public List<SysNotice> selectNoticeList(SysNotice notice) {
        // Unwraps the content of the paged query, so expired notices are left out here too.
        return selectNoticeList(notice,null).getContent();
    }

    @Override
    public  Page<SysNotice> selectNoticeList(SysNotice notice,PageDomain pageDomain) {
        JPAQueryFactory jpaQueryFactory = new JPAQueryFactory(entityManager);
        QueryDslServer<SysNotice> queryServer =
                QueryDslServer.of(jpaQueryFactory,QSysNotice.sysNotice);
        // Applied before any optional filter. A notice whose expirationTime is now or earlier
        // never matches, and neither does one with a null expirationTime, because a SQL comparison
        // with null is not true.
        queryServer.where(QSysNotice.sysNotice.expirationTime.gt(DateUtils.getNowDate()));
        // Title and creator match as substrings through % wildcards, and type must match exactly.
        // Empty values add no filter.
        if(notice.getNoticeTitle()!=null&& StringUtils.isNotEmpty(notice.getNoticeTitle())) {
            queryServer.where(QSysNotice.sysNotice.noticeTitle.like("%"+notice.getNoticeTitle()+"%"));
        }
        if(notice.getNoticeType()!=null&& StringUtils.isNotEmpty(notice.getNoticeType())) {
            queryServer.where(QSysNotice.sysNotice.noticeType.eq(notice.getNoticeType()));
        }
        if(notice.getCreateBy()!=null&& StringUtils.isNotEmpty(notice.getCreateBy())) {
            queryServer.where(QSysNotice.sysNotice.createBy.like("%"+notice.getCreateBy()+"%"));
        }
        // No sort order is set, so the order of notices within a page is left to the database.
        Page<SysNotice> sysNotices =queryServer.fetchPage(pageDomain);
        // Decodes content only for the fetched page. Rows without bytes keep a null content.
        for(SysNotice item: sysNotices){
            if (item.getNoticeContentByte() != null) {
                item.setNoticeContent(new String(item.getNoticeContentByte(), StandardCharsets.UTF_8));
            }
        }
        return sysNotices;
    }

    /**
     * 新增公告
     * 
     * @param notice 公告信息
     * @return 结果
     */
    @Override
    public int insertNotice(SysNotice notice)
    {
        // Encodes the text so it is stored in the byte field. When noticeContent is null, the byte
        // field keeps whatever the caller set.
        if(notice.getNoticeContent()!=null){
            byte[] bytes =notice.getNoticeContent().getBytes(StandardCharsets.UTF_8);
            notice.setNoticeContentByte(bytes);
        }
        noticeRepository.save(notice);
        return 1;
    }

    /**
     * 修改公告
     * 
     * @param notice 公告信息
     * @return 结果
     */
    @Override
    public int updateNotice(SysNotice notice)
    {
        // Same encoding as insertNotice. When no noticeContent is sent, the byte field is saved
        // exactly as the passed object holds it.
        if(notice.getNoticeContent()!=null){
            byte[] bytes =notice.getNoticeContent().getBytes(StandardCharsets.UTF_8);
            notice.setNoticeContentByte(bytes);
        }
        noticeRepository.save(notice);
        return 1;
    }

    /**
     * 删除公告对象
     * 
     * @param noticeId 公告ID
     * @return 结果
     */
    @Override
    public int deleteNoticeById(String noticeId)
    {
        // Returns 1 whether or not a row with this id existed.
        noticeRepository.deleteById(noticeId);
        return 1;
    }

    /**
     * 批量删除公告信息
     * 
     * @param noticeIds 需要删除的公告ID
     * @return 结果
     */
    @Override
    public int deleteNoticeByIds(String[] noticeIds)
    {
        // Deletes all given ids in one repository call and returns how many ids were passed, not
        // how many rows were removed.
        noticeRepository.deleteAllById(Arrays.asList(noticeIds));
        return noticeIds.length;
    }
}
