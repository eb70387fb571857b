/*
 * Event class with no fields and only an empty constructor, so its type is all it carries.
 */
package com.selrezo.sanzhaiyingsheng.bean.event;

public class LogoutBaceEven {
    public LogoutBaceEven() {
    }
}
