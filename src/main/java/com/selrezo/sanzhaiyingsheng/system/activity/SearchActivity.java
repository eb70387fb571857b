/*
 * Runs a keyword search across three tabs. Tapping tv_search with a non-empty keyword shows a
 * dialog and sends request code 3. On success the parsed object is posted on the default RxBus for
 * the tab fragments, and on failure the message is shown as a toast.
 */
package com.selrezo.sanzhaiyingsheng.system.activity;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.fxkj.publicframework.beans.CallBackObject;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.system.adapter.TabAdapter;
import com.selrezo.sanzhaiyingsheng.system.fragment.SearchGalleryFragment;
import com.selrezo.sanzhaiyingsheng.system.fragment.SearchPersonFragment;
import com.selrezo.sanzhaiyingsheng.system.fragment.SearchVideoFragment;
import com.selrezo.sanzhaiyingsheng.util.NToast;
import com.selrezo.sanzhaiyingsheng.util.rxbus.RxBus;

import java.text.ParseException;
import java.util.HashMap;

/**
 * Search: a keyword box and the picture, video and person tabs; the result (code 3) goes to the
 * tabs over the bus.
 */
public class SearchActivity extends BaseTitleActivity {
    private EditText et_search;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        super.initView();
        title_text.setText(R.string.search);
        et_search = (EditText) findViewById(R.id.et_search);
        // Each tab fragment is created new here and paired with its title string, in the order
        // gallery, video, person.
        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager());
        tabAdapter.addFragment(new SearchGalleryFragment(), getString(R.string.search_gallery));
        tabAdapter.addFragment(new SearchVideoFragment(), getString(R.string.search_video));
        tabAdapter.addFragment(new SearchPersonFragment(), getString(R.string.search_person));
        ViewPager vp_search = (ViewPager) findViewById(R.id.vp_search);
        vp_search.setAdapter(tabAdapter);
        // All three tabs listen at once for the result
        vp_search.setOffscreenPageLimit(2);
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.tv_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_search) {
            String keyword = et_search.getText().toString();
            // Only the empty string is rejected; a keyword made only of spaces is still sent.
            if (TextUtils.isEmpty(keyword)) {
                NToast.shortToast(this, "请输入内容");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("keyword", keyword);
            showDialog();
            // RequestManager parses the "data" of a code 3 reply into SearchBean.DataBean.
            RequestManager.getRequestManager().get(3, params, false, this);
        }
    }

    @Override
    public void onSuccess(int requestCode, CallBackObject obj) throws ParseException {
        super.onSuccess(requestCode, obj);
        // Only the parsed object is posted, not the CallBackObject, so subscribers match on the
        // bean's type.
        RxBus.getDefault().post(obj.getObject());
    }

    @Override
    public void onFailure(int requestCode, String message) {
        super.onFailure(requestCode, message);
        // The base class handles the failure first, then the message is toasted as it is.
        NToast.shortToast(this, message);
    }
}
