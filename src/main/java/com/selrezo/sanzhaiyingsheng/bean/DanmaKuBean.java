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

        /** One danmaku: its text and its start time in ms of the video. */
        public static class ListBean {
            private int id;
            private String comment;
            /**
             * Milliseconds into the video; a long, so long videos do not overflow.
             */
            private long start_time;

            public int getId() {
                return id;
            }

            public String getComment() {
                return comment;
            }

            public long getStart_time() {
                return start_time;
            }
        }
    }
}
