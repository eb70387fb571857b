/*
 * Turns a list of image-post tags into label views for a TagFlowLayout. Each tag inflates one
 * item_tag_label view; an empty tag string hides it, and a null tag leaves the layout's defaults.
 * A null list counts as zero tags, and any exception while building a view is printed.
 */
package com.selrezo.sanzhaiyingsheng.system.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.SearchBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class TagImgAdapter<T> extends TagAdapter {
    private Context mContext;
    /**
     * Kept so that getCount can guard against a null list.
     */
    private List<SearchBean.DataBean.ImgBean.TagsBean> tagsList;
    TagImgAdapter(Context context, List<SearchBean.DataBean.ImgBean.TagsBean> tags) {
        super(tags);
        mContext = context;
        tagsList = tags;
    }
    @Override
    public int getCount() {
        // A null list reports 0, so the flow layout shows no chips.
        if (null!=tagsList){
            return tagsList.size();
        }else {
            return 0;
        }

    }
    @Override
    public View getView(FlowLayout parent, int position, Object o){
        TextView tvTagLabel = null;
        try {
             SearchBean.DataBean.ImgBean.TagsBean imgBeanTagsBean = (SearchBean.DataBean.ImgBean.TagsBean) o;
             tvTagLabel = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_tag_label, parent, false);
             // A null tag skips both the visibility and the text steps, so the label keeps the
             // layout's defaults.
             if (null!=imgBeanTagsBean.getTag()){
                 if (!TextUtils.isEmpty(imgBeanTagsBean.getTag())) {
                     tvTagLabel.setVisibility(View.VISIBLE);
                 } else {
                     tvTagLabel.setVisibility(View.GONE);
                 }
                 tvTagLabel.setText(imgBeanTagsBean.getTag());
             }
        }catch (Exception e){
            e.printStackTrace();
        }
        return tvTagLabel;
    }

}
