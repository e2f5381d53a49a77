/*
 * Department service that reads and writes SysDept rows through JPA criteria queries, a Querydsl
 * join for role links, and SysDeptRepository. Departments form a tree stored two ways: parentId
 * links one level up, and ancestors holds the comma-joined chain of parent ids. insertDept and
 * updateDept build that chain, and updateDeptChildren rewrites it for descendants. selectDeptList
 * is the shared filtered lookup that checkDeptCode and checkDeptDataScope reuse, and buildDeptTree
 * nests a flat list in memory. The query methods count only rows with delFlag 0, while
 * deleteDeptById removes the row through the repository.
 */
package com.talnorel.system.service.impl;

import com.talnorel.common.core.exception.ServiceException;
import com.talnorel.common.core.text.Convert;
import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.common.core.utils.jpa.PredicateUtils;
import com.talnorel.common.security.utils.SecurityUtils;
import com.talnorel.system.entity.QSysDept;
import com.talnorel.system.entity.QSysRoleDept;
import com.talnorel.system.entity.SysDept;
import com.talnorel.system.entity.SysRole;
import com.talnorel.system.entity.SysUser;
import com.talnorel.system.respository.SysDeptRepository;
import com.talnorel.system.respository.SysRoleRepository;
import com.talnorel.system.service.ISysDeptService;
import com.talnorel.system.vo.TreeSelect;
import com.querydsl.core.types.SubQueryExpression;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.jpa.impl.JPAQuery;
import com.querydsl.jpa.impl.JPAQueryFactory;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 部门管理 服务实现
 *
 */
@Service
public class SysDeptServiceImpl implements ISysDeptService
{
    /**
     * Shared by the criteria queries and by the Querydsl factory built in selectDeptListByRoleId.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private SysDeptRepository deptRepository;

    /**
     * Used only to read a role's deptCheckStrictly flag.
     */
    @Autowired
    private SysRoleRepository roleRepository;
    /**
     * Query by example: each non-empty field of dept adds one filter, all combined with AND;
     * deptName matches as a substring and the rest match exactly. An all-empty probe therefore
     * returns every undeleted department, ordered by parentId and then orderNum so siblings come
     * out in display order.
     */
    @Override
    public List<SysDept> selectDeptList(SysDept dept)
    {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<SysDept> query = cb.createQuery(SysDept.class);
        Root<SysDept> root = query.from(SysDept.class);
        List<Predicate> predicates = new ArrayList<>();
        if (StringUtils.isNotEmpty(dept.getDeptId()))
        {
            predicates.add(cb.equal(root.get("deptId"), dept.getDeptId()));
        }
        if (StringUtils.isNotEmpty(dept.getAbbreviation()))
        {
            predicates.add(cb.equal(root.get("abbreviation"), dept.getAbbreviation()));
        }
        if (StringUtils.isNotEmpty(dept.getDeptCode()))
        {
            predicates.add(cb.equal(root.get("deptCode"), dept.getDeptCode()));
        }
        if (StringUtils.isNotEmpty(dept.getParentId()))
        {
            predicates.add(cb.equal(root.get("parentId"), dept.getParentId()));
        }
        if (StringUtils.isNotEmpty(dept.getDeptName()))
        {
            predicates.add(cb.like(root.get("deptName"), "%"+dept.getDeptName()+"%"));
        }
        if (StringUtils.isNotEmpty(dept.getStatus()))
        {
            predicates.add(cb.equal(root.get("status"), dept.getStatus()));
        }
        // Deleted rows are excluded whatever the probe holds.
        predicates.add(cb.equal(root.get("delFlag"),0));
        query.where(predicates.toArray(new Predicate[0])).orderBy(cb.asc(root.get("parentId")),cb.asc(root.get("orderNum")));
        return entityManager.createQuery(query).getResultList();
    }


    /**
     * A department is a root when its parentId is not the id of any department in the list, and
     * each root gets its descendants attached by recursionFn. For example, ids 100 (parent 0) and
     * 101 (parent 100) give one root, 100, with child 101, since 0 is absent from the list. The
     * input objects themselves receive the children lists.
     */
    @Override
    public List<SysDept> buildDeptTree(List<SysDept> depts)
    {
        List<SysDept> returnList = new ArrayList<SysDept>();
        List<String> tempList = new ArrayList<>();
        for (SysDept dept : depts)
        {
            tempList.add(dept.getDeptId());
        }
        for (Iterator<SysDept> iterator = depts.iterator(); iterator.hasNext();)
        {
            SysDept dept = iterator.next();
            // 如果是顶级节点, 遍历该父节点的所有子节点
            if (!tempList.contains(dept.getParentId()))
            {
                recursionFn(depts, dept);
                returnList.add(dept);
            }
        }
        // When no department qualifies as a root, as when every parentId points inside the list,
        // recursionFn never runs and the flat input is returned as is.
        if (returnList.isEmpty())
        {
            returnList = depts;
        }
        return returnList;
    }

    /**
     * 构建前端所需要下拉树结构
     *
     * @param depts 部门列表
     * @return 下拉树结构列表
     */
    @Override
    public List<TreeSelect> buildDeptTreeSelect(List<SysDept> depts)
    {
        // Only the roots are mapped; descendants sit in each root's children list set by
        // buildDeptTree.
        List<SysDept> deptTrees = buildDeptTree(depts);
        return deptTrees.stream().map(TreeSelect::new).collect(Collectors.toList());
    }

    /**
     * 根据角色ID查询部门树信息
     *
     * @param roleId 角色ID
     * @return 选中部门列表
     */
    @Override
    public List<String> selectDeptListByRoleId(String roleId)
    {
        // The role is loaded only to read deptCheckStrictly; a missing role gives null, which
        // skips the strict filter while the join still runs.
        SysRole role = roleRepository.findById(roleId).orElse(null);
        //JPA关联查询
        QSysDept qDept = new QSysDept("qDept");
        QSysRoleDept qRoleDept = new QSysRoleDept("qRoleDept");
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        // Selects ids of departments linked to roleId in the role-department table; the role
        // condition in the WHERE clause means only linked departments come back despite the left
        // join.
        JPAQuery<String> query = queryFactory.select(qDept.deptId).from(qDept).leftJoin(qRoleDept).on(qDept.deptId.eq(qRoleDept.deptId));
        BooleanExpression where = qRoleDept.roleId.eq(roleId);
        // In strict mode a department is dropped when it is the parent of another department
        // linked to the same role, so with 100 and its child 101 both linked only 101 is returned.
        if (role != null && role.isDeptCheckStrictly()){
            // 区分父子有选中情况，只返回部分：不返回已选部门的上级部门
            QSysDept qChildDept = new QSysDept("qChildDept");
            QSysRoleDept qChildRoleDept = new QSysRoleDept("qChildRoleDept");
            where = where.and(qDept.deptId.notIn(queryFactory.select(qChildDept.parentId).
                    from(qChildDept).
                    innerJoin(qChildRoleDept).on(qChildDept.deptId.eq(qChildRoleDept.deptId)).
                    where(qChildRoleDept.roleId.eq(roleId))));
        }
        return query.where(where).fetch();
    }

    /**
     * 校验机构编码是否唯一
     *
     * @param deptCode 部门编码
     * @param id       部门id
     * @return 结果
     */
    private boolean checkDeptCode(String deptCode, String id) {
        // Returns true when the code is free: either no undeleted department has it, or the only
        // one that has it is the department with this id. With a null id, as for a new record, any
        // match is a conflict. If deptCode is empty, selectDeptList adds no code filter and the
        // list holds every undeleted department.
        SysDept sysDept = new SysDept();
        sysDept.setDeptCode(deptCode);
        List<SysDept> list = selectDeptList(sysDept);
        if (list.size() == 0) {
            return true;
        } else {
            if (id == null) {
                return false;
            } else {
                if (list.size() == 1 && StringUtils.equals(list.get(0).getDeptId(), id)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * 根据部门ID查询信息
     *
     * @param deptId 部门ID
     * @return 部门信息
     */
    @Override
    public SysDept selectDeptById(String deptId){
        return deptRepository.findById(deptId).orElse(null);
    }
    /**
     * Walks up by parentId, one repository lookup per level, until it reaches a department whose
     * parentId is empty, and returns that department. For a chain where 101 has parent 100 and 100
     * has an empty parentId, it returns 100.
     */
    @Override
    public  SysDept findTopById(String deptId){
        SysDept dept  = selectDeptById(deptId);
        if(StringUtils.isNotEmpty(dept.getParentId())){
            return this.findTopById(dept.getParentId());
        }
        return dept;
    }

    /**
     * 根据ID查询所有子部门（正常状态）
     *
     * @param deptId 部门ID
     * @return 子部门数
     */
    @Override
    public Long selectNormalChildrenDeptById(String deptId)
    {
        // Counts enabled (status 0), undeleted departments whose ancestors chain is matched
        // against deptId by PredicateUtils.findInSet. Because ancestors lists every parent up the
        // tree, this can reach descendants at any depth, unlike hasChildByDeptId, which checks
        // parentId only.
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Long> query = cb.createQuery(Long.class);
        Root<SysDept> root = query.from(SysDept.class);
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.equal(root.get("status"),0));
        predicates.add(cb.equal(root.get("delFlag"),0));
        predicates.add(PredicateUtils.findInSet(cb,root.get("ancestors"),deptId));
        query.select(cb.count(root));
        query.where(predicates.toArray(new Predicate[0]));
        // A count query yields one row, so findFirst takes it; null comes back only if no row is
        // returned.
        return entityManager.createQuery(query).getResultList().stream().findFirst().orElse(null);
    }

    /**
     * 是否存在子节点
     *
     * @param deptId 部门ID
     * @return 结果
     */
    @Override
    public boolean hasChildByDeptId(String deptId)
    {
        // Looks only one level down: counts undeleted departments whose parentId equals deptId and
        // reports true when at least one exists.
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Long> query = cb.createQuery(Long.class);
        Root<SysDept> root = query.from(SysDept.class);
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.equal(root.get("parentId"),deptId));
        predicates.add(cb.equal(root.get("delFlag"),0));
        query.select(cb.count(root));
        query.where(predicates.toArray(new Predicate[0]));
        Long result = entityManager.createQuery(query).getResultList().stream().findFirst().orElse(null);
        return result > 0;
    }

    /**
     * 查询部门是否存在用户
     *
     * @param deptId 部门ID
     * @return 结果 true 存在 false 不存在
     */
    @Override
    public boolean checkDeptExistUser(String deptId)
    {
        // Counts undeleted users assigned directly to this department; users in descendant
        // departments are not counted.
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<Long> query = cb.createQuery(Long.class);
        Root<SysUser> root = query.from(SysUser.class);
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.equal(root.get("deptId"),deptId));
        predicates.add(cb.equal(root.get("delFlag"),0));
        query.select(cb.count(root));
        query.where(predicates.toArray(new Predicate[0]));
        Long result = entityManager.createQuery(query).getResultList().stream().findFirst().orElse(null);
        return result > 0;
    }

    /**
     * 校验部门名称是否唯一
     *
     * @param dept 部门信息
     * @return 结果
     */
    @Override
    public String checkDeptNameUnique(SysDept dept)
    {
        // An empty id is turned into null so that, for a new department, any sibling with the same
        // name is a clash.
        String deptId = StringUtils.isEmpty(dept.getDeptId()) ? null : dept.getDeptId();
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<SysDept> query = cb.createQuery(SysDept.class);
        Root<SysDept> root = query.from(SysDept.class);
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.equal(root.get("deptName"),dept.getDeptName()));
        predicates.add(cb.equal(root.get("parentId"),dept.getParentId()));
        predicates.add(cb.equal(root.get("delFlag"),0));
        query.where(predicates.toArray(new Predicate[0]));
        List<SysDept> infos = entityManager.createQuery(query).getResultList();
        // Returns "1" for not unique and "0" for unique. Only undeleted siblings under the same
        // parentId are compared, and only the first match is checked against the caller's id.
        if (infos.size() > 0 && StringUtils.isNotNull(infos.get(0)) && !StringUtils.equals(infos.get(0).getDeptId(), deptId))
        {
            return "1";
        }
        return "0";

    }

    /**
     * 校验部门是否有数据权限
     *
     * @param deptId 部门ID
     */
    @Override
    public void checkDeptDataScope(String deptId)
    {
       // For non-admin users the department must come back from selectDeptList filtered by this id
       // alone, meaning it must exist and be undeleted, or ServiceException is thrown; admins skip
       // the lookup.
       if (!SysUser.isAdmin(SecurityUtils.getUserId())){
           SysDept dept = new SysDept();
           dept.setDeptId(deptId);
           List<SysDept> depts = selectDeptList(dept);
           if (StringUtils.isEmpty(depts)){
               throw new ServiceException("没有权限访问部门数据！");
           }
       }
    }

    /**
     * 新增保存部门信息
     *
     * @param dept 部门信息
     * @return 结果
     */
    @Override
    public int insertDept(SysDept dept)
    {
        // Checks run in order: parent id given, parent exists, parent enabled (status "0"), code
        // unique. The first failure throws ServiceException and nothing is saved.
        if (dept.getParentId() == null) {
            throw new ServiceException("父部门ID不能为空");
        }
        SysDept info = deptRepository.findById(dept.getParentId()).orElse(null);
        // 如果父节点不为"正常"状态,则不允许新增子节点
        if (info == null) {
            throw new ServiceException("父部门不存在");
        }
        if (!"0".equals(info.getStatus())) {
            throw new ServiceException("部门停用，不允许新增");
        }
        if (!checkDeptCode(dept.getDeptCode(),dept.getDeptId())) {
            throw new ServiceException("部门编码重复");
        }
        // The child's chain extends the parent's chain with the parent id, so parent 100 with
        // ancestors "0" gives "0,100".
        dept.setAncestors(info.getAncestors() + "," + dept.getParentId());
        deptRepository.save(dept);
        return 1;

    }

    /**
     * 修改保存部门信息
     *
     * @param dept 部门信息
     * @return 结果
     */
    @Override
    public int updateDept(SysDept dept)
    {
        // Both lookups may return null. The ancestors rewrite below runs only when the new parent
        // and the stored department both exist; otherwise dept keeps whatever ancestors the caller
        // sent.
        SysDept newParentDept = deptRepository.findById(dept.getParentId()).orElse(null);
        SysDept oldDept = deptRepository.findById(dept.getDeptId()).orElse(null);
        if (!checkDeptCode(dept.getDeptCode(),dept.getDeptId())){
            throw new ServiceException("部门编码重复");
        }
        if (StringUtils.isNotNull(newParentDept) && StringUtils.isNotNull(oldDept))
        {
            // The new chain is the new parent's ancestors plus its id. Descendants are rewritten
            // before this department is saved, using the old chain read from the stored row.
            String newAncestors = newParentDept.getAncestors() + "," + newParentDept.getDeptId();
            String oldAncestors = oldDept.getAncestors();
            dept.setAncestors(newAncestors);
            updateDeptChildren(dept.getDeptId(), newAncestors, oldAncestors);
        }
        deptRepository.save(dept);
        // Enabling a department also enables every department in its ancestors chain; this is
        // skipped when the chain is empty or exactly "0".
        if ("0".equals(dept.getStatus()) && StringUtils.isNotEmpty(dept.getAncestors())
                && !StringUtils.equals("0", dept.getAncestors()))
        {
            // 如果该部门是启用状态，则启用该部门的所有上级部门
            updateParentDeptStatusNormal(dept);
        }
        return 1;
    }
    /**
     * 修改该部门的父级部门状态
     *
     * @param dept 当前部门
     */
    private void updateParentDeptStatusNormal(SysDept dept)
    {
        // Loads each id that Convert.toStrArray yields from the ancestors string, sets its status
        // to "0" and saves all of them in one batch; ids with no stored row are skipped.
        String ancestors = dept.getAncestors();
        String[] deptIds = Convert.toStrArray(ancestors);
        List<SysDept> saveList = new ArrayList<SysDept>();
        for (String deptId : deptIds) {
            SysDept updateDept = deptRepository.findById(deptId).orElse(null);
            if (updateDept != null) {
                updateDept.setStatus("0");
                saveList.add(updateDept);
            }
        }
        deptRepository.saveAll(saveList);
    }

    /**
     * 修改子元素关系
     *
     * @param deptId 被修改的部门ID
     * @param newAncestors 新的父ID集合
     * @param oldAncestors 旧的父ID集合
     */
    public void updateDeptChildren(String deptId, String newAncestors, String oldAncestors)
    {
        // Descendants are found through their ancestors chain, and the first occurrence of the old
        // chain is then swapped for the new one. For a department whose old chain is "0,100" and
        // new chain "0,200", a child holding "0,100,101" becomes "0,200,101".
        List<SysDept> children = selectChildrenDeptById(deptId);
        for (SysDept child : children)
        {
            child.setAncestors(child.getAncestors().replaceFirst(oldAncestors,newAncestors));
        }
        // saveAll is skipped when there are no descendants.
        if (children.size() > 0){
            deptRepository.saveAll(children);
        }
    }

    /**
     * 删除部门管理信息
     *
     * @param deptId 部门ID
     * @return 结果
     */
    @Override
    public int deleteDeptById(String deptId)
    {
        // Removes the row through the repository rather than setting delFlag.
        deptRepository.deleteById(deptId);
        return 1;
    }
    /**
     * 根据ID查询所有子部门
     *
     * @param deptId 部门ID
     * @return 部门列表
     */
    @Override
    public List<SysDept> selectChildrenDeptById(String deptId)
    {
        // Returns undeleted departments matched on the ancestors chain, the same way as
        // selectNormalChildrenDeptById but without the status filter.
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<SysDept> query = cb.createQuery(SysDept.class);
        Root<SysDept> root = query.from(SysDept.class);
        List<Predicate> predicates = new ArrayList<>();
        predicates.add(cb.equal(root.get("delFlag"),0));
        predicates.add(PredicateUtils.findInSet(cb,root.get("ancestors"),deptId));
        query.where(predicates.toArray(new Predicate[0]));
        return entityManager.createQuery(query).getResultList();
    }
    /**
     * 递归列表
     */
    private void recursionFn(List<SysDept> list, SysDept t)
    {
        // 得到子节点列表
        List<SysDept> childList = getChildList(list, t);
        // Each node passed in gets its child list set, possibly empty. Recursion enters only
        // children that have children of their own, so leaf entries are never passed here and
        // their children field is left as it was.
        t.setChildren(childList);
        for (SysDept tChild : childList)
        {
            if (hasChild(list, tChild))
            {
                recursionFn(list, tChild);
            }
        }
    }
    /**
     * 得到子节点列表
     */
    private List<SysDept> getChildList(List<SysDept> list, SysDept t)
    {
        // Scans the whole list for entries whose non-null parentId equals t's id, so building a
        // tree costs one full scan per visited node.
        List<SysDept> tlist = new ArrayList<>();
        Iterator<SysDept> it = list.iterator();
        while (it.hasNext())
        {
            SysDept n = it.next();
            if (StringUtils.isNotNull(n.getParentId()) && StringUtils.equals(n.getParentId(), t.getDeptId()))
            {
                tlist.add(n);
            }
        }
        return tlist;
    }

    /**
     * 判断是否有子节点
     */
    private boolean hasChild(List<SysDept> list, SysDept t)
    {
        // Runs the same full scan as getChildList and only tests whether it found anything.
        return getChildList(list, t).size() > 0 ? true : false;
    }

}
