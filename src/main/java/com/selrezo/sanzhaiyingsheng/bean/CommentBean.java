/*
 * Holds one comment page as received: data carries total and the list of comments. Only praise and
 * is_praise have setters, so a like can be shown by changing a row in place while every other
 * field stays as received.
 */
package com.selrezo.sanzhaiyingsheng.bean;

import java.util.List;

/**
 * A page of a work's comments (code 17): the whole reply, read as getData().
 */
public class CommentBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        /**
         * The field is not initialised, so it stays null unless the reply sets it; check it before
         * iterating.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private int uid;
            private int resource_id;
            private String nickname;
            private String headimg;
            private String comments;
            /**
             * created_at is kept as the text received, and nothing here parses it.
             */
            private String created_at;
            /**
             * praise and is_praise are separate fields, and changing one does not change the
             * other, so a like toggle must update both.
             */
            private int praise;
            private boolean is_praise;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public int getResource_id() {
                return resource_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getComments() {
                return comments;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getPraise() {
                return praise;
            }

            public void setPraise(int praise) {
                this.praise = praise;
            }

            public boolean isIs_praise() {
                return is_praise;
            }

            public void setIs_praise(boolean is_praise) {
                this.is_praise = is_praise;
            }
        }
    }
}
