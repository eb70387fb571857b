/** Stand-in for Matisse's CaptureStrategy: where camera captures would be stored. Kept only; the system picker has no capture cell. */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
