/*
 * Builds a Criteria predicate that is true when a value is one item of a comma-separated column,
 * using the database FIND_IN_SET function.
 */
package com.talnorel.common.core.utils.jpa;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Expression;
import jakarta.persistence.criteria.Predicate;

import org.hibernate.query.criteria.HibernateCriteriaBuilder;

/**
 * Criteria 查询条件工具类
 */
public class PredicateUtils
{
    /**
     * MariaDB FIND_IN_SET：value 是逗号分隔的 expression 中的一项；value 作为参数绑定
     */
    public static Predicate findInSet(CriteriaBuilder cb, Expression<?> expression, String value)
    {
        // The cast needs a Hibernate criteria builder. FIND_IN_SET returns the 1-based position of
        // the value, or 0 when it is absent, so greater than 0 means found.
        return cb.greaterThan(cb.function("FIND_IN_SET", Integer.class, ((HibernateCriteriaBuilder) cb).value(value), expression), 0);
    }
}
