package com.selrezo.sanzhaiyingsheng.bean;

import java.util.List;

/**
 * A work's danmaku (code 15): the whole reply, read as getData().getList().
 */
public class DanmaKuBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** One danmaku; its fields come with the danmaku issue. */
        public static class ListBean {
        }
    }
}
