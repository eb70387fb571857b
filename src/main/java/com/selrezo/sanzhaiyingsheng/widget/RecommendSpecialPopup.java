/*
 * Builds a focusable popup of full width and the caller's height around a list of
 * RecommendTypeBean rows. Tapping a row dismisses the popup, then hands the row's position to the
 * SpecialPupClick set through the setter, if any. Tapping the popup's content view outside the
 * rows just dismisses it. showPopupWindow drops the popup below the anchor.
 */
package com.selrezo.sanzhaiyingsheng.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.RecommendTypeBean;
import com.selrezo.sanzhaiyingsheng.system.adapter.RecommendRecycleViewAdapter;

import java.util.List;

/**
 * The recommend tab's category list, dropped below the tab; a pick goes to SpecialPupClick.
 */
public class RecommendSpecialPopup extends PopupWindow {
    private SpecialPupClick specialPupClick;

    public RecommendSpecialPopup(Activity activity, int height, List<RecommendTypeBean> list) {
        super(View.inflate(activity, R.layout.popup_recommend, null), ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // A background is set so a touch outside the window can dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        RecyclerView rv = getContentView().findViewById(R.id.rv_recommend);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        RecommendRecycleViewAdapter adapter = new RecommendRecycleViewAdapter(R.layout.item_recommend, list, activity);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dismissed first, so the callback runs with the popup already closed.
                dismiss();
                // The listener is read at tap time, so it may be set after construction; with none
                // set, a tap only closes the popup.
                if (specialPupClick != null) {
                    specialPupClick.setGvOnClick(position);
                }
            }
        });
        rv.setAdapter(adapter);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showPopupWindow(View anchor) {
        // Places the popup's top-left corner at the anchor's bottom-left corner.
        showAsDropDown(anchor);
    }

    public void setSpecialPupClick(SpecialPupClick specialPupClick) {
        this.specialPupClick = specialPupClick;
    }

    public interface SpecialPupClick {
        void setGvOnClick(int position);
    }
}
