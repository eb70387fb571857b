/** Stand-in for CainCamera's GalleryType: what the shutter makes. */
package com.cgfay.cameralibrary.engine.model;

public enum GalleryType {
    PICTURE, VIDEO
}
