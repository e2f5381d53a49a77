/*
 * Stores and reads each user's quick-access menu entries, and attaches the linked SysMenu with a
 * computed route path. For a user that SysUser.isAdmin accepts, reads go through the
 * findByQuickMenu Criteria query. For any other user they go through a Querydsl join over menu,
 * role-menu and user-role rows. Either result list is then passed to a loader that fetches the
 * menus and their direct parents in two queries and sets fullPath on them. Writes go through the
 * Spring Data repository: insert rejects a duplicate user/menu pair and fills in a missing sort
 * order.
 */
package com.talnorel.system.service.impl;

import com.talnorel.common.core.utils.StringUtils;
import com.talnorel.system.entity.QSysMenu;
import com.talnorel.system.entity.QSysQuickAccessMenu;
import com.talnorel.system.entity.QSysRole;
import com.talnorel.system.entity.QSysRoleMenu;
import com.talnorel.system.entity.QSysUserRole;
import com.talnorel.system.entity.SysMenu;
import com.talnorel.system.entity.SysQuickAccessMenu;
import com.talnorel.system.entity.SysUser;
import com.talnorel.system.respository.SysQuickAccessMenuRepository;
import com.talnorel.system.service.ISysQuickAccessMenuService;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.jpa.impl.JPAQuery;
import com.querydsl.jpa.impl.JPAQueryFactory;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 快捷访问菜单 业务层处理
 * 
 * 
 */
@Service
public class SysQuickAccessMenuServiceImpl implements ISysQuickAccessMenuService
{
    /**
     * Container-injected EntityManager shared by the Criteria query and by each JPAQueryFactory
     * built in this class.
     */
    @PersistenceContext
    private EntityManager entityManager;
    
    /**
     * Spring Data repository used for lookups by id, by user/menu pair and by user in sortOrder,
     * and for save and delete.
     */
    @Autowired
    private SysQuickAccessMenuRepository quickAccessMenuRepository;

    
    /**
     * 查询快捷访问菜单列表
     * 
     */
    @Override
    public List<SysQuickAccessMenu> selectQuickAccessMenuList(SysQuickAccessMenu quickMenu)
    {
        return findByQuickMenu(quickMenu);
    }
    
    /**
     * 根据快捷菜单条件查询
     * 
     */
    private List<SysQuickAccessMenu> findByQuickMenu(SysQuickAccessMenu quickMenu) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<SysQuickAccessMenu> query = cb.createQuery(SysQuickAccessMenu.class);
        Root<SysQuickAccessMenu> root = query.from(SysQuickAccessMenu.class);
        // Adds an equality filter only for each of userId, menuId and quickMenuId that
        // StringUtils.isNotEmpty accepts. With none set, where() gets an empty array and every row
        // is returned, still sorted by sortOrder ascending.
        List<Predicate> predicates = new ArrayList<>();
        if (StringUtils.isNotEmpty(quickMenu.getUserId())) {
            predicates.add(cb.equal(root.get("userId"), quickMenu.getUserId()));
        }
        if (StringUtils.isNotEmpty(quickMenu.getMenuId())) {
            predicates.add(cb.equal(root.get("menuId"), quickMenu.getMenuId()));
        }
        if (StringUtils.isNotEmpty(quickMenu.getQuickMenuId())) {
            predicates.add(cb.equal(root.get("quickMenuId"), quickMenu.getQuickMenuId()));
        }
        query.where(predicates.toArray(new Predicate[predicates.size()]));
        query.orderBy(cb.asc(root.get("sortOrder")));
        return entityManager.createQuery(query).getResultList();
    }

    /**
     * 根据用户ID查询快捷访问菜单列表
     * 
     */
    @Override
    public List<SysQuickAccessMenu> selectQuickAccessMenuByUserId(String userId)
    {
        List<SysQuickAccessMenu> result = new ArrayList<>();
        // 管理员：获取该用户的所有快捷菜单，不进行权限筛选
        if (SysUser.isAdmin(userId))
        {
            // An example entity with only userId set makes findByQuickMenu filter on that user
            // alone, so admin entries skip any role check.
            SysQuickAccessMenu selectEntity = new SysQuickAccessMenu();
            selectEntity.setUserId(userId);
            result = findByQuickMenu(selectEntity);
            if (!result.isEmpty()) {
                // loadMenuInfo fills menu and fullPath in place on the returned entities, so
                // nothing needs to be reassigned.
                loadMenuInfo(result);
            }
            return result;
        }
        // 普通用户：进行权限筛选（使用JOIN查询）
        QSysQuickAccessMenu qQuickAccessMenu = QSysQuickAccessMenu.sysQuickAccessMenu;
        QSysMenu qMenu = QSysMenu.sysMenu;
        QSysRoleMenu qRoleMenu = QSysRoleMenu.sysRoleMenu;
        QSysUserRole qUserRole = QSysUserRole.sysUserRole;
        QSysRole qRole = QSysRole.sysRole;
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        // The inner join drops entries whose menuId has no menu row. The left joins walk from that
        // menu to role-menu links, then to user-role links, then to roles.
        JPAQuery<SysQuickAccessMenu> query = queryFactory.select(qQuickAccessMenu)
                .from(qQuickAccessMenu)
                .join(qMenu).on(qQuickAccessMenu.menuId.eq(qMenu.menuId))
                .leftJoin(qRoleMenu).on(qMenu.menuId.eq(qRoleMenu.menuId))
                .leftJoin(qUserRole).on(qRoleMenu.roleId.eq(qUserRole.roleId))
                .leftJoin(qRole).on(qUserRole.roleId.eq(qRole.roleId));
        // Testing qUserRole.userId in the where clause discards rows where the left joins found no
        // user-role link. Only menus reached through a role held by this user remain, and only
        // among this user's own entries.
        BooleanExpression where = qUserRole.userId.eq(userId).and(qQuickAccessMenu.userId.eq(userId));
        // distinct collapses the repeated rows that appear when the same menu is granted through
        // several of the user's roles.
        result = query.where(where)
                .orderBy(qQuickAccessMenu.sortOrder.asc())
                .distinct()
                .fetch();
        if (!result.isEmpty()) {
                loadMenuInfoWithJoin(result, userId);
            }
        return result;
    }
    
    /**
     * 加载菜单信息、构建路径（普通查询）
     */
    private void loadMenuInfo(List<SysQuickAccessMenu> quickMenuList) {
        if (quickMenuList == null || quickMenuList.isEmpty()) {
            return;
        }
        // Collects distinct non-empty menu ids in first-seen order, so the IN list below has no
        // repeats; if none remain there is nothing to load.
        List<String> menuIds = new ArrayList<>();
        for (SysQuickAccessMenu quickMenu : quickMenuList) {
            if (StringUtils.isNotEmpty(quickMenu.getMenuId()) && !menuIds.contains(quickMenu.getMenuId())) {
                menuIds.add(quickMenu.getMenuId());
            }
        }
        if (menuIds.isEmpty()) {
            return;
        }
        QSysMenu qMenu = QSysMenu.sysMenu;
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        List<SysMenu> menus = queryFactory.selectFrom(qMenu)
                .where(qMenu.menuId.in(menuIds))
                .fetch();
        // Menus are keyed by menuId so that both parents and quick-access entries can be matched
        // by id.
        Map<String, SysMenu> menuMap = new HashMap<>();
        for (SysMenu menu : menus) {
            menuMap.put(menu.getMenuId(), menu);
        }
        // Gathers parent ids that are set, are not the root marker "0", and are not already
        // loaded, so each missing parent is fetched once. Only one level of parents is loaded.
        List<String> parentIds = new ArrayList<>();
        for (SysMenu menu : menus) {
            if (StringUtils.isNotEmpty(menu.getParentId()) 
                    && !"0".equals(menu.getParentId())
                    && !menuMap.containsKey(menu.getParentId())
                    && !parentIds.contains(menu.getParentId())) {
                parentIds.add(menu.getParentId());
            }
        }
        if (!parentIds.isEmpty()) {
            List<SysMenu> parentMenus = queryFactory.selectFrom(qMenu)
                    .where(qMenu.menuId.in(parentIds))
                    .fetch();
            for (SysMenu parentMenu : parentMenus) {
                menuMap.put(parentMenu.getMenuId(), parentMenu);
            }
        }
        // When isFrame is "0" the path is used as-is. Otherwise a loaded parent's raw path is put
        // in front: parent "system" and child "user" give "system/user". A menu whose parent is
        // absent, has no path, or is "0" keeps its own path.
        for (SysMenu menu : menuMap.values()) {
            String path = menu.getPath();
            String isFrame = menu.getIsFrame();
            String fullPath = "";
            if ("0".equals(isFrame)) {
                fullPath = path;
            } else if (StringUtils.isNotEmpty(menu.getParentId()) && !"0".equals(menu.getParentId())) {
                SysMenu parentMenu = menuMap.get(menu.getParentId());
                if (parentMenu != null && StringUtils.isNotEmpty(parentMenu.getPath())) {
                    fullPath = parentMenu.getPath() + "/" + path;
                } else {
                    fullPath = path;
                }
            } else {
                fullPath = path;
            }
            menu.setFullPath(fullPath);
        }
        // Entries that already carry a menu are left untouched. An id with no menu row keeps a
        // null menu.
        for (SysQuickAccessMenu quickMenu : quickMenuList) {
            if (quickMenu.getMenu() == null && StringUtils.isNotEmpty(quickMenu.getMenuId())) {
                SysMenu menu = menuMap.get(quickMenu.getMenuId());
                if (menu != null) {
                    quickMenu.setMenu(menu);
                }
            }
        }
        // Runs after attaching, which works because entries hold the same SysMenu objects as the
        // map. "system/user" becomes "/system/user", while values starting with "/" or with "http"
        // in any letter case are kept.
        for (SysMenu menu : menuMap.values()) {
            String fullPath = menu.getFullPath();
            if (StringUtils.isNotEmpty(fullPath) && !fullPath.startsWith("/") && !fullPath.toLowerCase().startsWith("http")) {
                menu.setFullPath("/" + fullPath);
            }
        }
    }
    
    /**
     * 使用JOIN查询后加载菜单信息和构建路径
     */
    private void loadMenuInfoWithJoin(List<SysQuickAccessMenu> quickMenuList, String userId) {
        if (quickMenuList == null || quickMenuList.isEmpty()) {
            return;
        }
        // Same steps as loadMenuInfo: collect distinct menu ids, load the menus and their missing
        // direct parents, compute fullPath, attach the menus to entries, then add the leading
        // slash.
        List<String> menuIds = new ArrayList<>();
        for (SysQuickAccessMenu quickMenu : quickMenuList) {
            if (StringUtils.isNotEmpty(quickMenu.getMenuId()) && !menuIds.contains(quickMenu.getMenuId())) {
                menuIds.add(quickMenu.getMenuId());
            }
        }
        if (menuIds.isEmpty()) {
            return;
        }
        QSysMenu qMenu = QSysMenu.sysMenu;
        JPAQueryFactory queryFactory = new JPAQueryFactory(entityManager);
        List<SysMenu> menus = queryFactory.selectFrom(qMenu)
                .where(qMenu.menuId.in(menuIds))
                .fetch();
        Map<String, SysMenu> menuMap = new HashMap<>();
        for (SysMenu menu : menus) {
            menuMap.put(menu.getMenuId(), menu);
        }
        // Parents come only from the first query's menus, so a parent's own parent is never
        // fetched and its fullPath is built from its own path alone.
        List<String> parentIds = new ArrayList<>();
        for (SysMenu menu : menus) {
            if (StringUtils.isNotEmpty(menu.getParentId()) 
                    && !"0".equals(menu.getParentId())
                    && !menuMap.containsKey(menu.getParentId())
                    && !parentIds.contains(menu.getParentId())) {
                parentIds.add(menu.getParentId());
            }
        }
        if (!parentIds.isEmpty()) {
            List<SysMenu> parentMenus = queryFactory.selectFrom(qMenu)
                    .where(qMenu.menuId.in(parentIds))
                    .fetch();
            for (SysMenu parentMenu : parentMenus) {
                menuMap.put(parentMenu.getMenuId(), parentMenu);
            }
        }
        for (SysMenu menu : menuMap.values()) {
            String path = menu.getPath();
            String isFrame = menu.getIsFrame();
            String fullPath = "";
            if ("0".equals(isFrame)) {
                fullPath = path;
            } else if (StringUtils.isNotEmpty(menu.getParentId()) && !"0".equals(menu.getParentId())) {
                SysMenu parentMenu = menuMap.get(menu.getParentId());
                if (parentMenu != null && StringUtils.isNotEmpty(parentMenu.getPath())) {
                    fullPath = parentMenu.getPath() + "/" + path;
                } else {
                    fullPath = path;
                }
            } else {
                fullPath = path;
            }
            menu.setFullPath(fullPath);
        }
        for (SysQuickAccessMenu quickMenu : quickMenuList) {
            if (quickMenu.getMenu() == null && StringUtils.isNotEmpty(quickMenu.getMenuId())) {
                SysMenu menu = menuMap.get(quickMenu.getMenuId());
                if (menu != null) {
                    quickMenu.setMenu(menu);
                }
            }
        }
        for (SysMenu menu : menuMap.values()) {
            String fullPath = menu.getFullPath();
            if (StringUtils.isNotEmpty(fullPath) && !fullPath.startsWith("/") && !fullPath.toLowerCase().startsWith("http")) {
                menu.setFullPath("/" + fullPath);
            }
        }
    }
    
    /**
     * 根据主键ID查询快捷访问菜单信息
     * 
     */
    @Override
    public SysQuickAccessMenu selectQuickAccessMenuById(String quickMenuId)
    {
        // Returns null instead of an empty Optional when no row has this id.
        return quickAccessMenuRepository.findById(quickMenuId).orElse(null);
    }

    /**
     * 根据用户ID和菜单ID检查快捷访问菜单是否存在
     * 
     */
    @Override
    public boolean checkQuickAccessMenuExists(String userId, String menuId)
    {
        // Treats any non-null result from the repository lookup as an existing user/menu pair.
        return quickAccessMenuRepository.findByUserIdAndMenuId(userId, menuId) != null;
    }

    /**
     * 新增快捷访问菜单
     * 
     */
    @Override
    public SysQuickAccessMenu insertQuickAccessMenu(SysQuickAccessMenu quickMenu)
    {
        // A duplicate user/menu pair returns null without saving, so callers must check the result
        // for null.
        if (checkQuickAccessMenuExists(quickMenu.getUserId(), quickMenu.getMenuId())) {
            return null;
        }
        
        // A missing sortOrder places the entry after the user's current last one, read from the
        // ascending list: with entries at 10, 20 and 30 the new one gets 40. A user with no
        // entries starts at 10.
        if (quickMenu.getSortOrder() == null) {
            List<SysQuickAccessMenu> list = quickAccessMenuRepository.findByUserIdOrderBySortOrderAsc(quickMenu.getUserId());
            if (list != null && !list.isEmpty()) {
                quickMenu.setSortOrder(list.get(list.size() - 1).getSortOrder() + 10);
            } else {
                quickMenu.setSortOrder(10);
            }
        }
        
        return quickAccessMenuRepository.save(quickMenu);
    }
    
    /**
     * 更新快捷访问菜单信息
     * 
     */
    @Override
    public SysQuickAccessMenu updateQuickAccessMenu(SysQuickAccessMenu quickMenu)
    {
        // Only confirms that a row with this id exists; a missing id returns null. The passed
        // object, not dbQuickMenu, is what gets saved, so the stored row takes the caller's
        // values.
        SysQuickAccessMenu dbQuickMenu = quickAccessMenuRepository.findById(quickMenu.getQuickMenuId()).orElse(null);
        if (dbQuickMenu == null) {
            return null;
        }
        return quickAccessMenuRepository.save(quickMenu);
    }

    /**
     * 批量删除快捷访问菜单
     * 
     */
    @Override
    public int deleteQuickAccessMenuByIds(String[] quickMenuIds)
    {
        // Issues one repository delete per id, in array order.
        for (String quickMenuId : quickMenuIds) {
            quickAccessMenuRepository.deleteById(quickMenuId);
        }
        // The result is the number of ids passed in, for example 3 for three ids.
        return quickMenuIds.length;
    }
    
    /**
     * 删除快捷访问菜单信息
     * 
     */
    @Override
    public int deleteQuickAccessMenuById(String quickMenuId)
    {
        quickAccessMenuRepository.deleteById(quickMenuId);
        // Returns the constant 1 once deleteById returns without throwing.
        return 1;
    }
}
