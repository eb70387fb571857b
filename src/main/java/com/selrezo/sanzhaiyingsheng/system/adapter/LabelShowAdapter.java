/*
 * Shows label strings as tappable chips: the first chip is gray with dark text, and the rest use
 * the accent background with white text.
 */
package com.selrezo.sanzhaiyingsheng.system.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrezo.sanzhaiyingsheng.R;

import java.util.List;

/**
 * 标签展示适配器
 *
 */
public class LabelShowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LabelShowAdapter(int layoutResId, @Nullable List<String> data, Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String data) {
        baseViewHolder.setText(R.id.tv_label,data);
        // Taps reach the owner's item-child listener under the tv_label id.
        baseViewHolder.addOnClickListener(R.id.tv_label);
        TextView textView = baseViewHolder.getView(R.id.tv_label);
        // Both branches set the background and the color, so a view recycled between position 0
        // and any other position is restyled.
        if (baseViewHolder.getLayoutPosition()==0){
            textView.setBackgroundResource(R.drawable.roll_label_gray);
            textView.setTextColor(Color.parseColor("#272727"));
        }else {
            textView.setBackgroundResource(R.drawable.roll_label_accent);
            textView.setTextColor(Color.parseColor("#ffffff"));
        }
    }
}
