package com.selrezo.sanzhaiyingsheng.bean;

import java.util.List;

/**
 * A reply that is a plain list.
 */
public class CommonListEntity<T> {
    /**
     * Null when the reply has no list.
     */
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
