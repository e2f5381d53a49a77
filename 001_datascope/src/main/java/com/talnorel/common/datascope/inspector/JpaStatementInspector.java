/*
 * Logs each SQL statement Hibernate is about to prepare to standard output, then hands it back
 * unchanged so execution is unaffected.
 */
package com.talnorel.common.datascope.inspector;

import org.hibernate.resource.jdbc.spi.StatementInspector;

/**
 * JPA语句inspector，打印将要执行的sql语句并原样返回
 */
public class JpaStatementInspector implements StatementInspector {
    @Override
    public String inspect(String sql) {
        System.out.println("sql拦截器：-------------");
        System.out.println(sql);
        return sql;
    }
}
