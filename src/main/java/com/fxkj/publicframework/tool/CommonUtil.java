/*
 * Static helpers shared by screens: EventBus registration that tolerates repeats, screen size,
 * window alpha, null-to-empty text, and a two-button confirm dialog that answers through ShowBack.
 * The class keeps no state of its own. The EventBus methods both act on the single default bus, so
 * a subscriber registered here is unregistered through the same bus.
 */
package com.fxkj.publicframework.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import de.greenrobot.event.EventBus;

public class CommonUtil {
    /**
     * Answer of showAsk: id 0 when confirmed, 1 when cancelled.
     */
    public interface ShowBack {
        void doSome(View v, int id);
    }

    public static void evenRegister(Object subscriber) {
        // The check skips a second registration, because this EventBus throws when the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void evenUnregister(Object subscriber) {
        // Checking first means a second call does nothing when the subscriber is no longer
        // registered.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Sets the alpha of the activity's window (dims it behind a popup).
     */
    public static void backgroundAlpha(Context context, float alpha) {
        // A Context that is not an Activity has no window to change here and is silently ignored.
        // Alpha runs from 0f (transparent) to 1f (opaque).
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    public static String notNullStr(String text) {
        return text == null ? "" : text;
    }

    /**
     * Asks with a confirm and a cancel button; the answer goes to callback.doSome.
     */
    public static void showAsk(Context context, String title, String message, final ShowBack callback, boolean cancelable) {
        // The dialog is built before the listener so that the listener can capture it and look up
        // the pressed button.
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).create();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, both constants that getButton
                // accepts. Cancelling with the back key, allowed when cancelable, calls no
                // callback.
                callback.doSome(dialog.getButton(which), which == DialogInterface.BUTTON_POSITIVE ? 0 : 1);
            }
        };
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", listener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", listener);
        dialog.show();
    }
}
