package com.fxkj.publicframework.beans;

import java.util.HashMap;

/**
 * What AnalyzeJson made of a reply: the parsed object and the params that were sent.
 */
public class CallBackObject {
    private Object object;
    /**
     * The params passed to RequestManager, which may be null.
     */
    private HashMap params;

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public HashMap getParams() {
        return params;
    }

    public void setParams(HashMap params) {
        this.params = params;
    }
}
