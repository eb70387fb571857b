package cn.leancloud.chatkit.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A row of LCIMCommonListAdapter, inflated from a layout and bound to one item.
 */
public abstract class LCIMCommonViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Subclasses used with LCIMCommonListAdapter need a (Context, ViewGroup) constructor that
     * passes the layout here.
     */
    public LCIMCommonViewHolder(Context context, ViewGroup root, int layoutRes) {
        // Not attached to root, because RecyclerView adds the row itself.
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
    }

    public abstract void bindData(T t);
}
