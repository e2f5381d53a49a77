/*
 * Builds JPA Criteria predicates that limit query rows to the data scope of the logged-in user's
 * roles. It reads the current login user, walks each role's scope code and adds a predicate on the
 * department path or the user path. A role with scope "1" makes it return an empty list, as does
 * an admin or a missing user, so no row limit is added; the caller decides how to combine the
 * list.
 */
package com.talnorel.common.datascope.utils;

import com.talnorel.common.core.utils.SpringUtils;
import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.datascope.service.DataScopeService;
import com.talnorel.common.security.utils.SecurityUtils;
import com.talnorel.system.entity.SysRole;
import com.talnorel.system.entity.SysUser;
import com.talnorel.system.model.LoginUser;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;

import java.util.ArrayList;
import java.util.List;

public class DataScopeUtil {

    public static final String DATA_SCOPE_ALL = "1";
    public static final String DATA_SCOPE_CUSTOM = "2";
    public static final String DATA_SCOPE_DEPT = "3";
    public static final String DATA_SCOPE_DEPT_AND_CHILD = "4";
    public static final String DATA_SCOPE_SELF = "5";

    public static final String DATA_SCOPE = "dataScope";

    /**
     * root is the department column to test and rootuser is the user id column, which may be null.
     */
    public static List<Predicate> dataScope(Path root, Path rootuser,CriteriaBuilder cb){
        List<Predicate> result = new ArrayList<>();
        LoginUser loginUser = SecurityUtils.getLoginUser();
        if(StringUtils.isNotNull(loginUser)){
            SysUser currentUser = loginUser.getSysUser();
            // 如果是超级管理员，则不过滤数据
            if (StringUtils.isNotNull(currentUser) && !currentUser.isAdmin()){
                for (SysRole role : currentUser.getRoles()) {
                    String dataScope = role.getDataScope();
                    // Returning here drops any predicates built for earlier roles, so one role
                    // with scope "1" removes every limit.
                    if (DATA_SCOPE_ALL.equals(dataScope))
                    {
                        return  new ArrayList<>();
                    }
                    else if (DATA_SCOPE_CUSTOM.equals(dataScope))
                    {
                        // The department ids are looked up for each custom-scope role through the
                        // Spring-managed DataScopeService.
                        String[] deptIds = SpringUtils.getBean(DataScopeService.class).sysroledept(role.getRoleId());

                        // 创建 CriteriaBuilder.In 对象
                        CriteriaBuilder.In<String> in = cb.in(root);
// 遍历字符串数组，并将每个字符串作为参数传递给 value() 方法
                        for (String deptId : deptIds) {
                            in.value(deptId);
                        }

// 将 CriteriaBuilder.In 对象转换为 Predicate 对象
                        result.add(cb.or(in));
                    }
                    else if (DATA_SCOPE_DEPT.equals(dataScope))
                    {
                        // Matches only the user's own department id, whichever role carries this
                        // code.
                        result.add(cb.or(cb.equal(root , currentUser.getDeptId())));
                    }
                    else if (DATA_SCOPE_DEPT_AND_CHILD.equals(dataScope))
                    {
                        // The department tree is rooted at the user's department, not at anything
                        // stored on the role.
                        String[] deptIds = SpringUtils.getBean(DataScopeService.class).DeptAndChild(currentUser.getDeptId());
                        // 创建 CriteriaBuilder.In 对象
                        CriteriaBuilder.In<String> in = cb.in(root);
// 遍历字符串数组，并将每个字符串作为参数传递给 value() 方法
                        for (String deptId : deptIds) {
                            in.value(deptId);
                        }

// 将 CriteriaBuilder.In 对象转换为 Predicate 对象
                        result.add(cb.or(in));
                    }
                    else if (DATA_SCOPE_SELF.equals(dataScope))
                    {
                        // Without a user column this role adds no predicate.
                        if (rootuser != null){
                            result.add(cb.or(cb.equal(rootuser , currentUser.getUserId())));
                        }

                    }
                }
            }
        }
        // Holds one predicate per role with a known code. For example, roles "3" and "5" give two,
        // while an unknown code adds none.
        return result;
    }
}
