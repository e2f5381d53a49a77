/*
 * Converts a SysDept tree into id/label/children nodes by having the constructor call itself on
 * each child. The shape is copied exactly: a null child list stays null and an empty one stays an
 * empty list.
 */
package com.talnorel.system.vo;

import com.talnorel.system.entity.SysDept;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Treeselect树结构实体类
 */
public class TreeSelect
{
    /** 节点ID */
    private String id;

    /** 节点名称 */
    private String label;

    /** 子节点 */
    private List<TreeSelect> children;

    public TreeSelect(SysDept dept)
    {
        this.id = dept.getDeptId();
        this.label = dept.getDeptName();
        // Each child becomes a TreeSelect through this same constructor, so the recursion goes as
        // deep as the department tree.
        this.children = dept.getChildren() == null ? null
                : dept.getChildren().stream().map(TreeSelect::new).collect(Collectors.toList());
    }

    public String getId()
    {
        return id;
    }

    public String getLabel()
    {
        return label;
    }

    public List<TreeSelect> getChildren()
    {
        return children;
    }
}
