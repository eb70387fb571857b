/*
 * Queries the external image store for the file path column alone, sorted by modification date
 * descending, and wraps each row's path in an ImgBean.
 */
package com.selrezo.sanzhaiyingsheng.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the gallery's photos.
 */
public class GetImgUtils {
    public static class ImgBean {
        public String imgUrl;
    }

    /** The gallery's photos, newest first. */
    public static List<ImgBean> getLatestPhoto(Context context) {
        List<ImgBean> list = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // A null cursor yields an empty list rather than an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImgBean bean = new ImgBean();
                // Column 0 is DATA, the only column in the projection.
                bean.imgUrl = cursor.getString(0);
                list.add(bean);
            }
            cursor.close();
        }
        return list;
    }
}
