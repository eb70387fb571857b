package com.fxkj.publicframework.tool;

public class WoSystem {
    /**
     * A mainland mobile number: 11 digits starting with 1 and 3-9.
     */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string, so spaces or a "+86" prefix fail. Null gives false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
