/*
 * Collects QueryDSL conditions and ascending orderings for one entity, then runs them as a list
 * query or as a page query. where and orderByAsc change this same instance and return it, so calls
 * chain. Both fetch methods read the lists collected so far, so every condition must be added
 * before fetching. The instance holds mutable state for one query at a time.
 */
package com.talnorel.common.core.utils.jpa;

import com.talnorel.common.core.web.page.PageDomain;
import com.querydsl.core.types.OrderSpecifier;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.ComparableExpressionBase;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.jpa.impl.JPAQuery;
import com.querydsl.jpa.impl.JPAQueryFactory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;

/**
 * QueryDSL 单表查询：累积条件与排序，再取列表或分页
 */
public class QueryDslServer<T>
{
    private final JPAQueryFactory queryFactory;

    private final EntityPathBase<T> qEntity;

    /**
     * Conditions in the order they were added; they are passed together to where, which joins them
     * with AND.
     */
    private final List<Predicate> predicates = new ArrayList<>();

    /**
     * Orderings in the order they were added, so the first call gives the primary sort key.
     */
    private final List<OrderSpecifier<?>> orders = new ArrayList<>();

    /**
     * Instances are made only through of.
     */
    private QueryDslServer(JPAQueryFactory queryFactory, EntityPathBase<T> qEntity)
    {
        this.queryFactory = queryFactory;
        this.qEntity = qEntity;
    }

    public static <T> QueryDslServer<T> of(JPAQueryFactory queryFactory, EntityPathBase<T> qEntity)
    {
        return new QueryDslServer<>(queryFactory, qEntity);
    }

    public QueryDslServer<T> where(Predicate predicate)
    {
        predicates.add(predicate);
        return this;
    }

    public QueryDslServer<T> orderByAsc(ComparableExpressionBase<?> expression)
    {
        orders.add(expression.asc());
        return this;
    }

    public List<T> fetchList()
    {
        return query().fetch();
    }

    /**
     * 分页查询；pageDomain 为 null 时全部记录作为一页返回
     */
    public Page<T> fetchPage(PageDomain pageDomain)
    {
        if (pageDomain == null)
        {
            // Without paging info, every matching row is returned and the page reports a total
            // equal to the list size.
            return new PageImpl<>(fetchList());
        }
        // pageNum counts from 1 and PageRequest from 0; for example pageNum 3 and pageSize 10 give
        // page index 2 and offset 20. PageRequest.of rejects an index below 0 or a size below 1.
        PageRequest pageable = PageRequest.of(pageDomain.getPageNum() - 1, pageDomain.getPageSize());
        List<T> rows = query().offset(pageable.getOffset()).limit(pageable.getPageSize()).fetch();
        // The count reuses the same conditions but has no ordering or paging, so it counts every
        // matching row across all pages.
        Long total = queryFactory.select(qEntity.count()).from(qEntity)
                .where(predicates.toArray(new Predicate[0])).fetchOne();
        return new PageImpl<>(rows, pageable, total);
    }

    /**
     * 带全部条件与排序的查询
     */
    private JPAQuery<T> query()
    {
        // Empty lists add no where clause and no ordering.
        return queryFactory.selectFrom(qEntity).where(predicates.toArray(new Predicate[0]))
                .orderBy(orders.toArray(new OrderSpecifier<?>[0]));
    }
}
