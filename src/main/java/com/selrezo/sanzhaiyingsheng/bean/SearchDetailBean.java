/*
 * Carries one work for the detail page. data.list is a single ListBean with the same fields as a
 * feed row, except that there is no comments list and the like flag is named is_praises. Only
 * praises, is_praises and is_concerns can change after receipt, so likes and follows update the
 * object in place.
 */
package com.selrezo.sanzhaiyingsheng.bean;

import java.util.List;

/**
 * One work for the detail page (code 21): the whole reply; data.list is one object, not a list.
 */
public class SearchDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays null unless the reply sets it, so check for a missing work before use.
         */
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        /** The work, its author and this user's like and follow state. */
        public static class ListBean {
            private int id;
            private int uid;
            private int type;
            private String title;
            private List<String> url;
            private String cover;
            /**
             * width and height are ints as received; guard against zero before using them as a
             * ratio.
             */
            private int width;
            private int height;
            private String nickname;
            private String headimg;
            private String level;
            /**
             * level and electricity are Strings here, as in MainDataBean but not as in
             * SearchBean.PersonalBean.
             */
            private String electricity;
            /**
             * praises and is_praises have separate setters, so a like toggle updates both, for
             * example praises from 8 to 9 with is_praises from false to true.
             */
            private int praises;
            private int comment_total;
            /**
             * Named is_praises, with the accessors isIs_praises and setIs_praises, where
             * MainDataBean uses is_praise. Code copied between the two beans must use the matching
             * name.
             */
            private boolean is_praises;
            private boolean is_concerns;
            private List<TagsBean> tags;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public List<String> getUrl() {
                return url;
            }

            public String getCover() {
                return cover;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getLevel() {
                return level;
            }

            public String getElectricity() {
                return electricity;
            }

            public int getPraises() {
                return praises;
            }

            public void setPraises(int praises) {
                this.praises = praises;
            }

            public int getComment_total() {
                return comment_total;
            }

            public boolean isIs_praises() {
                return is_praises;
            }

            public void setIs_praises(boolean is_praises) {
                this.is_praises = is_praises;
            }

            public boolean isIs_concerns() {
                return is_concerns;
            }

            public void setIs_concerns(boolean is_concerns) {
                this.is_concerns = is_concerns;
            }

            public List<TagsBean> getTags() {
                return tags;
            }

            /**
             * This TagsBean is its own type, distinct from the same-shaped ones in the feed and
             * search beans.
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
