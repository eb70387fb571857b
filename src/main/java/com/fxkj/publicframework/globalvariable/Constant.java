package com.fxkj.publicframework.globalvariable;

public class Constant {
    /**
     * What the list footer shows.
     */
    public enum FootViewType {
        /**
         * One of these is the footer's state at any time.
         */
        loading, no_more_data, no_data, load_over
    }
}
