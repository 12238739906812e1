/*
 * Serializable pair of strings, filled either by the two-argument constructor or by the
 * no-argument constructor and setters. Neither path checks the sort string, so a value other than
 * asc or desc is stored as it is.
 */
package com.solvitix.iphome.entity;

import java.io.Serializable;

/**
 * 排序条件: field 排序字段, sort 排序方向(asc/desc)
 */
public class PageVO implements Serializable {

    private static final long serialVersionUID = 3516240931657810522L;
    private String            field;
    private String            sort;

    public PageVO() {
    }

    public PageVO(final String field, final String sort) {
        this.field = field;
        this.sort = sort;
    }

    public String getField() {
        return this.field;
    }

    public String getSort() {
        return this.sort;
    }

    public void setField(final String field) {
        this.field = field;
    }

    public void setSort(final String sort) {
        this.sort = sort;
    }

}
