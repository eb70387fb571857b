/*
 * Maps one page of the works feed: data holds a list of ListBean rows, each a work with its
 * author, like and follow state, tags and a few comments. Rows are read-only except for praises,
 * is_praise and is_concerns, so the list can reflect a like or a follow in place. CommentsBean is
 * the only class here with a constructor, so comments can also be created in code.
 */
package com.selrezo.sanzhaiyingsheng.bean;

import java.util.List;

/**
 * A page of the works feed (codes 6 and 7): the whole reply, read as getData().getList().
 */
public class MainDataBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays null unless the reply sets it, so check for a missing list before use.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** One work: type 1 pictures (url holds them) or 2 a video (url[0], cover). */
        public static class ListBean {
            private int id;
            private int uid;
            private String title;
            private int type;
            private List<String> url;
            private String cover;
            /**
             * width and height are plain ints as received and nothing here checks them. Guard
             * against zero before dividing one by the other, for example to get an aspect ratio.
             */
            private int width;
            private int height;
            private String nickname;
            private String headimg;
            /**
             * level and electricity are Strings here, while SearchBean.PersonalBean holds
             * electricity as an int, so values cannot pass between them without converting.
             */
            private String level;
            private String electricity;
            /**
             * praises is the count and is_praise is this user's state. They have separate setters
             * and nothing ties them together, so a like toggle must set both, for example
             * is_praise from false to true with praises from 5 to 6.
             */
            private int praises;
            private int comment_total;
            private boolean is_praise;
            /**
             * is_concerns has a setter too, so a follow change can be applied to the row without
             * reloading.
             */
            private boolean is_concerns;
            private List<TagsBean> tags;
            private List<CommentsBean> comments;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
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

            public boolean isIs_praise() {
                return is_praise;
            }

            public void setIs_praise(boolean is_praise) {
                this.is_praise = is_praise;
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

            public List<CommentsBean> getComments() {
                return comments;
            }

            /** One of the row's latest comments. */
            public static class CommentsBean {
                private int id;
                private int uid;
                private int resource_id;
                private String comments;
                private int praise;
                private String created_at;
                private String nickname;
                private String headimg;
                private boolean is_praise;

                /**
                 * Takes all nine fields in declaration order, so a comment can be built in code as
                 * well as read from a reply.
                 */
                public CommentsBean(int id, int uid, int resource_id, String comments, int praise, String created_at,
                                    String nickname, String headimg, boolean is_praise) {
                    this.id = id;
                    this.uid = uid;
                    this.resource_id = resource_id;
                    this.comments = comments;
                    this.praise = praise;
                    this.created_at = created_at;
                    this.nickname = nickname;
                    this.headimg = headimg;
                    this.is_praise = is_praise;
                }

                public int getId() {
                    return id;
                }

                public String getComments() {
                    return comments;
                }

                public int getPraise() {
                    return praise;
                }

                /**
                 * As on the row, a comment's praise and is_praise change independently, and a like
                 * needs both updated.
                 */
                public void setPraise(int praise) {
                    this.praise = praise;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getHeadimg() {
                    return headimg;
                }

                public boolean isIs_praise() {
                    return is_praise;
                }

                public void setIs_praise(boolean is_praise) {
                    this.is_praise = is_praise;
                }
            }

            /**
             * Each bean in this package declares its own TagsBean. They look alike but are
             * distinct types, so a tag list from this row cannot be assigned to another bean's
             * field.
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
