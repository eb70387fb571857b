package com.selrezo.sanzhaiyingsheng.bean;

/**
 * A category of the recommend feed (code 4); also posted on RxBus when one is picked.
 */
public class RecommendTypeBean {
    private int id;
    private String category_name;

    /**
     * Name comes before id, the reverse of the field order; easy to swap.
     */
    public RecommendTypeBean(String category_name, int id) {
        this.category_name = category_name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
