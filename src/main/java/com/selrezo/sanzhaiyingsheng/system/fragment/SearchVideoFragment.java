/*
 * Shows the video part of a search result and opens a tapped video's detail screen. onCreateView
 * inflates the shared search layout, sets a vertical layout manager and subscribes to
 * SearchBean.DataBean events from the RxBus. Each event stores that event's video list, builds a
 * fresh SearchVideoAdapter over it and switches between the list and the no-data text. The item
 * click handler reads the stored list to find the tapped video and starts ArtWorkDetailActivity
 * with its id. The subscription is added to RxSubscriptions when made and removed when the view is
 * destroyed.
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
import com.selrezo.sanzhaiyingsheng.system.adapter.SearchVideoAdapter;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBusSubscriber;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxSubscriptions;
import com.selrezo.sanzhaiyingsheng.widget.RecyListLoadMore;

import java.util.List;

import rx.Subscription;
import rx.functions.Func1;

public class SearchVideoFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView mRvSearch;
    private TextView mTvNoData;
    private Subscription subscription;
    private SearchVideoAdapter searchVideoAdapter;
    private LinearLayoutManager linearLayoutManager;
    private View emptyView;
    /**
     * The list behind the current adapter; it is replaced on each event together with the adapter,
     * so click positions index the rows now shown.
     */
    private List<SearchBean.DataBean.VideoBean> videoBeanList;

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
        // Removes any earlier subscription first, so re-subscribing from onError or onCreateView
        // does not stack listeners.
        RxSubscriptions.remove(subscription);
        subscription = RxBus.getDefault().toObservable(SearchBean.DataBean.class)
                .map(new Func1<SearchBean.DataBean, SearchBean.DataBean>() {
                    @Override
                    public SearchBean.DataBean call(SearchBean.DataBean dataBean) {
                        return dataBean;
                    }
                })
                .subscribe(new RxBusSubscriber<SearchBean.DataBean>() {
                    @Override
                    protected void onEvent(SearchBean.DataBean dataBean) {
                        // The person tab listens for the same event type, so one posted DataBean
                        // fills both tabs, each reading its own part.
                        videoBeanList = dataBean.getVideo();
                        searchVideoAdapter = new SearchVideoAdapter(R.layout.item_search_video, videoBeanList, getActivity());
                        searchVideoAdapter.setLoadMoreView(new RecyListLoadMore());
                        mRvSearch.setAdapter(searchVideoAdapter);
                        // Example: an empty video list shows tv_no_data and hides the list, while
                        // two videos show two rows and hide the text.
                        if (videoBeanList.size() == 0) {
                            mTvNoData.setVisibility(View.VISIBLE);
                            mRvSearch.setVisibility(View.GONE);
                        } else {
                            mTvNoData.setVisibility(View.GONE);
                            mRvSearch.setVisibility(View.VISIBLE);
                        }
                        // Attached after the new adapter exists, since each event creates a new
                        // adapter without the old listener.
                        adapterClick();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        // An Rx subscriber ends after onError, so subscribing again keeps later
                        // search results arriving.
                        initSubscription();
                    }

                });
        RxSubscriptions.add(subscription);
    }

    private void adapterClick() {
        searchVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position comes from the adapter built over this same list, so tapping the
                // third row reads videoBeanList.get(2).
                SearchBean.DataBean.VideoBean videoBean = videoBeanList.get(position);
                Intent intent = new Intent(getActivity(), ArtWorkDetailActivity.class);
                // The detail screen gets only the video id, under the key "resId".
                intent.putExtra("resId", videoBean.getId());
                startActivity(intent);
            }
        });

    }


    @Override
    public void onLoadMoreRequested() {
    }

    /**
     * The subscription goes with the view; onCreateView makes a new one for a new view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxSubscriptions.remove(subscription);
    }

    @Override
    protected void loadData() {

    }
}
