/*
 * Base fragment that runs a subclass's loadData only the first time it becomes visible, then
 * reports later visibility changes. Visibility comes from setUserVisibleHint, which pagers call,
 * and from onViewCreated for a fragment that is already visible when its view is made. A null
 * rootView means no view has been seen yet, so earlier hints are ignored and onViewCreated takes
 * over. onDestroy clears this state so the next entry counts as the first again. The class also
 * provides empty request callbacks and helpers to show a fragment or start an activity.
 */
package com.selrezo.sanzhaiyingsheng.system.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.requestdata.CallBack;

import java.util.Objects;

/**
 * 懒加载Fragment基类
 */

public abstract class LazyLoadFragment extends Fragment implements CallBack {
    protected Activity mContext;
    /**
     * 当前fragment实例的全局View实例
     */
    private View rootView;
    /**
     * 页面是否第一次进入
     */
    private boolean isFirstEnter = true;
    /**
     * 当前页面是否可见
     */
    private boolean isFragmentVisible;
    /**
     * fragment是否复用视图标示
     */
    private boolean isReuseView = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the first view are skipped; once the view exists, onViewCreated
        // checks getUserVisibleHint itself.
        if (rootView == null) {
            return;
        }
        if (isFirstEnter && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstEnter = false;
        }
        // A visible hint always reports true, even when already visible. A hidden hint reports
        // false only after a visible state.
        if (isVisibleToUser) {
            isFragmentVisible = true;
            onFragmentVisibleChange(isFragmentVisible);
            return;
        }
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(isFragmentVisible);
        }
    }

    /**
     * The first time, the fragment replaces the container's contents; once it is added, it is only
     * shown. commitAllowingStateLoss lets this run after the activity has saved its state, but
     * that change is then not saved with it.
     */
    protected void showFragment(Fragment fragment, int containerId) {
        FragmentTransaction transaction = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.replace(containerId, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // mContext is the host activity, used by startActivity and by subclasses.
        mContext = getActivity();
    }

    protected void startActivity(Class<? extends BaseTitleActivity> targetActivity) {
        mContext.startActivity(new Intent(getActivity(), targetActivity));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only the first view created since onDestroy is stored, so first-visible handling is not
        // repeated for a recreated view.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (isFirstEnter) {
                    onFragmentFirstVisible();
                    isFirstEnter = false;
                }
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }
        }
        // With reuse on, the stored first view is passed on instead of the new one.
        super.onViewCreated(isReuseView ? rootView : view, savedInstanceState);
    }

    /**
     * The request callbacks are empty, so subclasses override only the ones they use.
     */
    @Override
    public void onSuccess(int requestCode, CallBackObject callBackObject) throws Exception {

    }

    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onNoData(int code) {

    }


    /**
     * 设置是否使用 view 的复用，默认开启
     */
    protected void reuseView(boolean isReuse) {
        isReuseView = isReuse;
    }

    /**
     * Called once per entry, before the first onFragmentVisibleChange(true). By default it loads
     * data.
     */
    protected void onFragmentFirstVisible() {
        loadData();
    }

    /**
     * 去加载数据
     */
    protected abstract void loadData();

    protected boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    /**
     * 重置变量
     */
    private void resetVariavle() {
        rootView = null;
        isFirstEnter = true;
        isReuseView = true;
        isFragmentVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stored view and the flags are reset so a reused instance behaves like a first entry
        // again.
        resetVariavle();
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
