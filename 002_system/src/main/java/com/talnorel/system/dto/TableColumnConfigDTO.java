/*
 * Carries one table's saved column settings: a key naming the table and a list of column configs.
 * The nested class holds each column's field, label, visibility, width and pinned side. Every
 * member is a boxed value or a reference, so any of them can be null when absent from the input.
 */
package com.talnorel.system.dto;

import java.util.List;

/**
 * 表格列配置
 */
public class TableColumnConfigDTO
{
    /** 配置标识（表格） */
    private String configKey;

    /** 列配置 */
    private List<ColumnConfig> configData;

    public String getConfigKey()
    {
        return configKey;
    }

    public void setConfigKey(String configKey)
    {
        this.configKey = configKey;
    }

    public List<ColumnConfig> getConfigData()
    {
        return configData;
    }

    /**
     * The list is stored by reference, not copied, so the caller's later changes show through.
     */
    public void setConfigData(List<ColumnConfig> configData)
    {
        this.configData = configData;
    }

    /**
     * 单列配置
     */
    public static class ColumnConfig
    {
        /** 字段 */
        private String prop;

        /** 列名 */
        private String label;

        /** 是否显示 */
        private Boolean visible;

        /** 列宽 */
        private Integer width;

        /** 固定位置（left/right） */
        private String fixed;

        public String getProp()
        {
            return prop;
        }

        public void setProp(String prop)
        {
            this.prop = prop;
        }

        public String getLabel()
        {
            return label;
        }

        public void setLabel(String label)
        {
            this.label = label;
        }

        /**
         * Boolean rather than boolean, so an absent value stays null instead of false.
         */
        public Boolean getVisible()
        {
            return visible;
        }

        public void setVisible(Boolean visible)
        {
            this.visible = visible;
        }

        /**
         * Integer keeps an unset width null rather than 0.
         */
        public Integer getWidth()
        {
            return width;
        }

        public void setWidth(Integer width)
        {
            this.width = width;
        }

        public String getFixed()
        {
            return fixed;
        }

        public void setFixed(String fixed)
        {
            this.fixed = fixed;
        }
    }
}
