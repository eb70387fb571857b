/*
 * Builds a full-width, wrap-height focusable popup from popup_share and sends clicks from all six
 * views, five platforms and cancel, to the one listener, which tells them apart by view id.
 */
package com.selrezo.sanzhaiyingsheng.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selrezo.sanzhaiyingsheng.R;

/**
 * The share panel: one button per platform and cancel, each handed to the listener.
 */
public class SharePopupWindow extends PopupWindow {
    public SharePopupWindow(Context context, View.OnClickListener listener) {
        super(View.inflate(context, R.layout.popup_share, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        int[] ids = {R.id.iv_share_wechat, R.id.iv_share_wechat_circle, R.id.iv_share_qq, R.id.iv_share_qq_zone,
                R.id.iv_share_weibo, R.id.tv_share_cancel};
        for (int id : ids) {
            // Each id must be in popup_share, or findViewById returns null and this throws.
            getContentView().findViewById(id).setOnClickListener(listener);
        }
    }
}
