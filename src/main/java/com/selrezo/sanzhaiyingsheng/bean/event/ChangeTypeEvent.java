package com.selrezo.sanzhaiyingsheng.bean.event;

/**
 * RxBus event: the home page switched the main type ("1" pictures, "2" short videos).
 */
public class ChangeTypeEvent {
    private final String type;

    /**
     * key is not stored; only type is kept and returned by getType().
     */
    public ChangeTypeEvent(String key, String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
