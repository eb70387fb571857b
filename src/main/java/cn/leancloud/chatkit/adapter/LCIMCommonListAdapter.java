/*
 * Feeds a RecyclerView from a private copy of a list. Each row holder is created by reflection
 * from a class given at construction, and the item at the row's position is bound to it.
 */
package cn.leancloud.chatkit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.leancloud.chatkit.viewholder.LCIMCommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are made by the given holder class (its constructor takes Context, ViewGroup).
 */
public class LCIMCommonListAdapter<T> extends RecyclerView.Adapter<LCIMCommonViewHolder> {
    private final Class<?> vhClass;
    private final List<T> dataList = new ArrayList<>();

    public LCIMCommonListAdapter(Class<?> vhClass) {
        this.vhClass = vhClass;
    }

    /**
     * Copies the items but does not notify the RecyclerView, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setDataList(List<T> list) {
        dataList.clear();
        dataList.addAll(list);
    }

    @Override
    public LCIMCommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // The holder class needs a public (Context, ViewGroup) constructor; any failure to
            // find or call it becomes an IllegalStateException.
            return (LCIMCommonViewHolder) vhClass.getConstructor(Context.class, ViewGroup.class)
                    .newInstance(parent.getContext(), parent);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(LCIMCommonViewHolder holder, int position) {
        holder.bindData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
