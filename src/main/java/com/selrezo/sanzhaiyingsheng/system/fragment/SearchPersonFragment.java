/*
 * Shows the people part of a search result. onCreateView inflates the shared search layout, gives
 * the list a vertical layout manager and subscribes to SearchBean.DataBean events from the RxBus.
 * Each event builds a fresh SearchPersonAdapter over that event's personal list and switches
 * between the list and the no-data text. The subscription is added to RxSubscriptions when made
 * and removed there when the view is destroyed, so it lasts only as long as the view.
 */
package com.selrezo.sanzhaiyingsheng.system.fragment;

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
import com.selrezo.sanzhaiyingsheng.system.adapter.SearchPersonAdapter;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBusSubscriber;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxSubscriptions;
import com.selrezo.sanzhaiyingsheng.widget.RecyListLoadMore;

import java.util.List;

import rx.Subscription;
import rx.functions.Func1;

public class SearchPersonFragment extends LazyLoadFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView mRvSearch;
    private TextView mTvNoData;
    private Subscription subscription;
    private SearchPersonAdapter searchPersonAdapter;
    private LinearLayoutManager linearLayoutManager;
    private View emptyView;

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

    /**
     * Removes any earlier subscription before making a new one, so calls from onCreateView and
     * from onError do not leave two listeners feeding this fragment.
     */
    private void initSubscription() {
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
                        List<SearchBean.DataBean.PersonalBean> personalBeanList = dataBean.getPersonal();
                        // A new adapter is built for every event rather than the old one being
                        // updated, so each search replaces the earlier rows and the adapter's
                        // listeners.
                        searchPersonAdapter = new SearchPersonAdapter(R.layout.item_search_person, personalBeanList, getActivity());
                        searchPersonAdapter.setLoadMoreView(new RecyListLoadMore());
                        mRvSearch.setAdapter(searchPersonAdapter);
                        // Example: an empty personal list shows tv_no_data and hides the list,
                        // while a list of three persons shows three rows and hides the text.
                        if (personalBeanList.size() == 0) {
                            mTvNoData.setVisibility(View.VISIBLE);
                            mRvSearch.setVisibility(View.GONE);
                        } else {
                            mTvNoData.setVisibility(View.GONE);
                            mRvSearch.setVisibility(View.VISIBLE);
                        }
                        // Runs after the new adapter is set, because the listener belongs to the
                        // adapter object just created.
                        adapterClick();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("FZT", "onError");
                        // An Rx subscriber ends after onError, so subscribing again keeps this
                        // fragment receiving later search results.
                        initSubscription();
                    }

                });
        // Pairs with the remove in onDestroyView and at the start of this method.
        RxSubscriptions.add(subscription);
    }

    private void adapterClick() {
        searchPersonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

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
