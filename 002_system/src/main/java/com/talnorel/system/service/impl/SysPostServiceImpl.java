/*
 * Maintains job posts and their links to users. The list queries filter posts and sort them by
 * postSort. The two user queries join posts through the user-post link table to users. The
 * uniqueness checks compare the first post found by name or code with the post being saved.
 * deletePostByIds checks every id against the link table before deleting any, so one assigned post
 * stops the whole batch.
 */
package com.talnorel.system.service.impl;

import com.talnorel.common.core.exception.ServiceException;
import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.core.utils.jpa.QueryDslServer;
import com.talnorel.common.core.web.page.PageDomain;
import com.talnorel.system.entity.QSysPost;
import com.talnorel.system.entity.QSysUser;
import com.talnorel.system.entity.QSysUserPost;
import com.talnorel.system.entity.SysPost;
import com.talnorel.system.respository.SysPostRepository;
import com.talnorel.system.respository.SysUserPostRepository;
import com.talnorel.system.service.ISysPostService;
import com.querydsl.jpa.impl.JPAQueryFactory;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 岗位信息 服务层处理
 */
@Service
public class SysPostServiceImpl implements ISysPostService {
    /**
     * Injected EntityManager, wrapped in a new JPAQueryFactory for each QueryDSL read.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private SysPostRepository postRepository;

    /**
     * Link-table repository, used only to count how many users hold a post.
     */
    @Autowired
    private SysUserPostRepository userPostRepository;


    /**
     * 查询岗位信息集合
     * 
     * @param post 岗位信息
     * @return 岗位信息集合
     */
    @Override
    public List<SysPost> selectPostList(SysPost post) {
        // Passes null as the page request and returns the page content, so both list methods use
        // the same filters and order.
        return selectPostList(post,null).getContent();
    }

    @Override
    public  Page<SysPost> selectPostList(SysPost post,PageDomain pageDomain) {
        JPAQueryFactory jpaQueryFactory = new JPAQueryFactory(entityManager);
        QueryDslServer<SysPost> queryServer =
                QueryDslServer.of(jpaQueryFactory,QSysPost.sysPost);
        // Code and name match as substrings and status matches exactly; empty strings add no
        // filter.
        if(post.getPostCode()!=null&& StringUtils.isNotEmpty(post.getPostCode())) {
            queryServer.where(QSysPost.sysPost.postCode.like("%"+post.getPostCode()+"%"));
        }
        if(post.getStatus()!=null) {
            queryServer.where(QSysPost.sysPost.status.eq(post.getStatus()));
        }
        if(post.getPostName()!=null&& StringUtils.isNotEmpty(post.getPostName())) {
            queryServer.where(QSysPost.sysPost.postName.like("%"+post.getPostName()+"%"));
        }
        // Ascending postSort gives the configured display order.
        queryServer.orderByAsc(QSysPost.sysPost.postSort);
        return queryServer.fetchPage(pageDomain);
    }

    /**
     * 查询所有岗位
     * 
     * @return 岗位列表
     */
    @Override
    public List<SysPost> selectPostAll()
    {
        // postSort is given as a property name in text, so it must stay in step with the entity
        // field if that field is renamed.
        return postRepository.findAll(Sort.by(Sort.Direction.ASC,"postSort"));
    }

    /**
     * 通过岗位ID查询岗位信息
     * 
     * @param postId 岗位ID
     * @return 岗位信息
     */
    @Override
    public SysPost selectPostById(String postId)
    {
        return  postRepository.findById(postId).orElse(null);
    }

    /**
     * 根据用户ID获取岗位选择框列表
     *
     * @param userId 用户ID
     * @return 选中岗位ID列表
     */
    @Override
    public List<String> selectPostListByUserId(String userId)
    {
        QSysPost qPost = QSysPost.sysPost;
        QSysUserPost qUserPost = QSysUserPost.sysUserPost;
        QSysUser qUser = QSysUser.sysUser;
        JPAQueryFactory jpaQueryFactory = new JPAQueryFactory(entityManager);
        // Both joins are left joins, but the where on the user's id drops rows with no linked
        // user. Only posts linked to this user come back, as ids in postSort order.
        return jpaQueryFactory.select(qPost.postId).from(qPost)
                .leftJoin(qUserPost).on(qPost.postId.eq(qUserPost.postId))
                .leftJoin(qUser).on(qUserPost.userId.eq(qUser.userId))
                .where(qUser.userId.eq(userId))
                .orderBy(qPost.postSort.asc()).fetch();
    }

    /**
     * 根据用户名查询岗位
     *
     * @param userName 用户名
     * @return 岗位列表
     */
    @Override
    public List<SysPost>  selectPostsByUserName(String userName)
    {
        QSysPost qPost = QSysPost.sysPost;
        QSysUserPost qUserPost = QSysUserPost.sysUserPost;
        QSysUser qUser = QSysUser.sysUser;
        JPAQueryFactory jpaQueryFactory = new JPAQueryFactory(entityManager);
        // Same join path as selectPostListByUserId, but matched on user name and returning whole
        // posts.
        return jpaQueryFactory.select(qPost).from(qPost)
                .leftJoin(qUserPost).on(qPost.postId.eq(qUserPost.postId))
                .leftJoin(qUser).on(qUserPost.userId.eq(qUser.userId))
                .where(qUser.userName.eq(userName))
                .orderBy(qPost.postSort.asc())
                .fetch();
    }

    /**
     * 校验岗位名称是否唯一
     * 
     * @param post 岗位信息
     * @return 结果
     */
    @Override
    public String checkPostNameUnique(SysPost post)
    {
        // Returns "1" when the name is already used by a different post, and "0" when it is free
        // or used only by the post itself. For example, editing post A with a name that belongs to
        // post B gives "1", while saving post A under its own name gives "0".
        String postId = post.getPostId();
        List<SysPost> infos =postRepository.findByPostName(post.getPostName());
        // Only the first match is compared, so when several posts share the name, the result
        // depends on which one the repository returns first.
        if (infos.size()>0 && StringUtils.isNotNull(infos.get(0))
                && !StringUtils.equals(infos.get(0).getPostId(), postId))
        {
            return "1";
        }
        return "0";
    }

    /**
     * 校验岗位编码是否唯一
     * 
     * @param post 岗位信息
     * @return 结果
     */
    @Override
    public String checkPostCodeUnique(SysPost post)
    {
        // Same rule for postCode: "1" means another post already has the code.
        String postId = post.getPostId();
        List<SysPost> infos =postRepository.findByPostCode(post.getPostCode());
        if (infos.size()>0 && StringUtils.isNotNull(infos.get(0))
                && !StringUtils.equals(infos.get(0).getPostId(), postId))
        {
            return "1";
        }
        return "0";
    }

    /**
     * 通过岗位ID查询岗位使用数量
     * 
     * @param postId 岗位ID
     * @return 结果
     */
    @Override
    public int countUserPostById(String postId)
    {
        // Loads every link row for the post and counts them in memory.
        return userPostRepository.findByPostId(postId).size();
    }

    /**
     * 删除岗位信息
     * 
     * @param postId 岗位ID
     * @return 结果
     */
    @Override
    public int deletePostById(String postId)
    {
        postRepository.deleteById(postId);
        // Deletes without the assignment check that deletePostByIds makes, and returns 1
        // regardless.
        return 1;
    }

    /**
     * 批量删除岗位信息
     * 
     * @param postIds 需要删除的岗位ID
     * @return 结果
     */
    @Override
    public int deletePostByIds(String[] postIds)
    {
        // All ids are checked before any delete, so the exception leaves every post in place when
        // any one of them is assigned to a user.
        for (String postId : postIds)
        {
            SysPost post = selectPostById(postId);
            if (countUserPostById(postId) > 0)
            {
                // The post's name is put into the message through the %1$s placeholder.
                throw new ServiceException(String.format("%1$s已分配,不能删除", post.getPostName()));
            }
        }
        // Deletes the whole batch in one repository call and returns the number of ids passed.
        postRepository.deleteAllById(Arrays.asList(postIds));
        return postIds.length;
    }

    /**
     * 新增保存岗位信息
     * 
     * @param post 岗位信息
     * @return 结果
     */
    @Override
    public int insertPost(SysPost post)
    {
        // Save inserts or updates depending on the post's id, so insertPost and updatePost behave
        // alike; both return a fixed 1.
        postRepository.save(post);
        return 1;
    }

    /**
     * 修改保存岗位信息
     * 
     * @param post 岗位信息
     * @return 结果
     */
    @Override
    public int updatePost(SysPost post)
    {
        postRepository.save(post);
        return 1;
    }
}
