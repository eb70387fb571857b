/*
 * Shows a message as a short toast on the given context.
 */
package com.selrezo.sanzhaiyingsheng.util;

import android.content.Context;
import android.widget.Toast;

public class NToast {
    public static void shortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
