package com.selrezo.sanzhaiyingsheng.bean;

/**
 * A chosen picture or video on the publish screen: its file path and its type, "0" picture or
 * "1" video.
 */
public class MediaBean {
    private String urlPath;
    /**
     * A String, "0" or "1"; compare with equals, not ==.
     */
    private String mediaType;

    public MediaBean(String urlPath, String mediaType) {
        this.urlPath = urlPath;
        this.mediaType = mediaType;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public String getMediaType() {
        return mediaType;
    }
}
