/*
 * Describes search results as three lists in DataBean: pictures, videos and people, each with its
 * own row class. Picture rows carry a title and url, video rows a cover and no url, and people
 * rows no id. Every field is read-only, and each list stays null unless the reply sets it.
 */
package com.selrezo.sanzhaiyingsheng.bean;

import java.util.List;

/**
 * A search reply: the matching pictures, videos and users.
 */
public class SearchBean {
    public static class DataBean {
        /**
         * Any of the three lists may be null independently of the others, so handle each section
         * on its own.
         */
        private List<ImgBean> img;
        private List<VideoBean> video;
        private List<PersonalBean> personal;

        public List<ImgBean> getImg() {
            return img;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        public List<PersonalBean> getPersonal() {
            return personal;
        }

        public static class ImgBean {
            private int id;
            private String nickname;
            private String headimg;
            private String created_at;
            private String title;
            private int praises;
            private int floating_num;
            /**
             * Picture rows keep their addresses in url, while VideoBean has only cover, so code
             * shared between the two must branch on the class.
             */
            private List<String> url;
            private List<TagsBean> tags;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getTitle() {
                return title;
            }

            public int getPraises() {
                return praises;
            }

            public int getFloating_num() {
                return floating_num;
            }

            public List<String> getUrl() {
                return url;
            }

            public List<TagsBean> getTags() {
                return tags;
            }

            /**
             * ImgBean.TagsBean and VideoBean.TagsBean are distinct types of the same shape, so a
             * helper that takes one cannot take the other.
             */
            public static class TagsBean {
                private String tag;

                public String getTag() {
                    return tag;
                }
            }
        }

        public static class VideoBean {
            private int id;
            private String nickname;
            private String headimg;
            private String created_at;
            private int praises;
            private int floating_num;
            /**
             * cover is the only image a video row has here.
             */
            private String cover;
            private List<TagsBean> tags;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getPraises() {
                return praises;
            }

            public int getFloating_num() {
                return floating_num;
            }

            public String getCover() {
                return cover;
            }

            public List<TagsBean> getTags() {
                return tags;
            }

            public static class TagsBean {
                private String tag;

                public String getTag() {
                    return tag;
                }
            }
        }

        /**
         * People rows hold display values only: a name, an avatar and three counts.
         */
        public static class PersonalBean {
            private String nickname;
            private String headimg;
            private int concerns_num;
            private int praises;
            /**
             * electricity is an int here but a String in MainDataBean and SearchDetailBean, so
             * shared display code must convert it.
             */
            private int electricity;

            public String getNickname() {
                return nickname;
            }

            public String getHeadimg() {
                return headimg;
            }

            public int getConcerns_num() {
                return concerns_num;
            }

            public int getPraises() {
                return praises;
            }

            public int getElectricity() {
                return electricity;
            }
        }
    }
}
