/*
 * Shows image search results in a list and opens the detail screen for a tapped image. Results do
 * not come from loadData, which is empty, but from SearchBean.DataBean events on RxBus. Each event
 * replaces the list, builds a new adapter over it, and switches between the list and the no-data
 * text. The subscription is made when the view is created and removed when the view is destroyed.
 * The item click handler reads imgBeanList, so it follows the latest event.
 */
package com.selrezo.sanzhaiyingsheng.system.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.SearchBean;
import com.selrezo.sanzhaiyingsheng.system.activity.ArtWorkDetailActivity;
import com.selrezo.sanzhaiyingsheng.system.adapter.SearchGalleryAdapter;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBusSubscriber;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxSubscriptions;
import com.selrezo.sanzhaiyingsheng.widget.RecyListLoadMore;

import java.util.List;

import rx.Subscription;
import rx.functions.Func1;

//搜索画廊
public class SearchGalleryFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mRvSearch;
    private TextView mTvNoData;
    private LinearLayoutManager linearLayoutManager;
    private View emptyView;
    /**
     * The image list from the latest event; the adapter is built on it and item clicks index into
     * it.
     */
    private List<SearchBean.DataBean.ImgBean> imgBeanList;
    private SearchGalleryAdapter searchGalleryAdapter;
    private Subscription subscription;

    /**
     * Left empty, so the first-visible hook from LazyLoadFragment loads nothing here; results
     * arrive by bus event instead.
     */
    @Override
    protected void loadData() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_search_layout, container, false);
        emptyView = View.inflate(getActivity(), R.layout.no_search_data, null);
        mRvSearch = view.findViewById(R.id.rv_search);
        mTvNoData = view.findViewById(R.id.tv_no_data);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvSearch.setLayoutManager(linearLayoutManager);
        initSubscription();
        return view;
    }


    private void initSubscription() {
        // Removes the previous subscription before subscribing, so each view has one listener.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(SearchBean.DataBean.class)
                .map(new Func1<SearchBean.DataBean, SearchBean.DataBean>() {
                    @Override
                    public SearchBean.DataBean call(SearchBean.DataBean data) {
                        return data;
                    }
                }).subscribe(new RxBusSubscriber<SearchBean.DataBean>() {
                    @Override
                    protected void onEvent(SearchBean.DataBean data) {
                        // Each event starts over with a new adapter instead of adding to the old
                        // one, so results from an earlier event are dropped.
                        imgBeanList = data.getImg();
                        searchGalleryAdapter = new SearchGalleryAdapter(R.layout.item_search_gallery, imgBeanList, getActivity());
                        searchGalleryAdapter.setLoadMoreView(new RecyListLoadMore());
                        mRvSearch.setAdapter(searchGalleryAdapter);
                        // An empty result hides the list and shows the no-data text; any other
                        // result does the reverse.
                        if (imgBeanList.size() == 0) {
                            mTvNoData.setVisibility(View.VISIBLE);
                            mRvSearch.setVisibility(View.GONE);
                        } else {
                            mTvNoData.setVisibility(View.GONE);
                            mRvSearch.setVisibility(View.VISIBLE);
                        }
                        // The click listener is attached to each new adapter, because the previous
                        // adapter is no longer used.
                        adapterClick();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        // Subscribes again because an Rx error ends the subscription, and later
                        // search results would otherwise not arrive.
                        initSubscription();
                    }
                });
        RxSubscriptions.add(subscription);
    }



    private void adapterClick() {
        searchGalleryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes imgBeanList directly, which matches because the adapter was
                // built on that list. The item's id is sent to ArtWorkDetailActivity under resId.
                SearchBean.DataBean.ImgBean imgBean = imgBeanList.get(position);
                Intent intent = new Intent(getActivity(), ArtWorkDetailActivity.class);
                intent.putExtra("resId", imgBean.getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the bus with the view; onCreateView subscribes again for a new view.
        RxSubscriptions.remove(subscription);
    }

    /**
     * Does nothing, so the list shows only the images from the latest event.
     */
    @Override
    public void onLoadMoreRequested() {

    }
}
