/*
 * Models one page of the user's own works as a list of read-only rows: type, cover, praises,
 * floating_num, created_at and tags. There are no setters, so any change needs a new reply rather
 * than an update in place.
 */
package com.selrezo.sanzhaiyingsheng.bean;

import java.util.List;

/**
 * Reply of request 24: a page of the user's own works under data.list.
 */
public class OwnerListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private int type;
            /**
             * Unlike the feed rows, there is no url list and no size, so a row can only be shown
             * through its cover.
             */
            private String cover;
            private int praises;
            private int floating_num;
            private String created_at;
            private List<TagsBean> tags;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getCover() {
                return cover;
            }

            public int getPraises() {
                return praises;
            }

            public int getFloating_num() {
                return floating_num;
            }

            public String getCreated_at() {
                return created_at;
            }

            public List<TagsBean> getTags() {
                return tags;
            }

            /**
             * This TagsBean is its own class, distinct from the same-shaped classes in other
             * beans.
             */
            public static class TagsBean {
                private String tag;

                public String getTag() {
                    return tag;
                }
            }
        }
    }
}
