/*
 * Gson fills the outer object from the full reply and the nested DataBean from its data field; the
 * fields have getters but no setters, so their values come only from parsing.
 */
package com.selrezo.sanzhaiyingsheng.bean;

/**
 * The newest version (code 25): the whole reply, read as getData().
 */
public class UpdateVersionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String channel_url;
        private String channel_name;
        private boolean force_update;
        private int version;

        public String getChannel_url() {
            return channel_url;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public boolean isForce_update() {
            return force_update;
        }

        public int getVersion() {
            return version;
        }
    }
}
