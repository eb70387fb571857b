/*
 * Lists incoming friend requests. loadData sends request code 18 with the current user id, and
 * onSuccess appends the returned people to the list FriendAdapter draws, then shows the no-data
 * view if that list is still empty. The adapter also receives this activity's progress dialog.
 */
package com.selrezo.sanzhaiyingsheng.im.activity;

import android.view.View;
import android.widget.ListView;

import cn.leancloud.chatkit.entity.Personal;

import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.fxkj.publicframework.beans.CallBackObject;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.system.adapter.FriendAdapter;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新的好友：好友申请列表，可同意。
 */
public class NewFriendsActivity extends BaseTitleActivity {
    private final List<Personal> list = new ArrayList<>();
    private FriendAdapter friendAdapter;

    @Override
    protected int getLayoutId() {
        // InterestListActivity uses the same layout; both screens look up list_new_friends and
        // lin_no_data in it.
        return R.layout.activity_new_friends;
    }

    @Override
    protected void initView() {
        super.initView();
        title_do.setVisibility(View.GONE);
        title_text.setText(R.string.new_friends);
    }

    @Override
    protected void initData() {
        super.initData();
        friendAdapter = new FriendAdapter(this, list, mProgressDialog);
        ((ListView) findViewById(R.id.list_new_friends)).setAdapter(friendAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        showDialog("");
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", SetDataUtil.getUserID());
        RequestManager.getRequestManager().get(18, params, false, this);
    }

    @Override
    public void onSuccess(int flag, CallBackObject entity) throws ParseException {
        super.onSuccess(flag, entity);
        // The object is null when the reply had no usable "data"; RequestManager maps code 18 to
        // ArrayList<Personal>, and this cast relies on that.
        if (entity.getObject() != null) {
            list.addAll((List<Personal>) entity.getObject());
        }
        friendAdapter.notifyDataSetChanged();
        // The view is visible only if no entries have been added by this point.
        findViewById(R.id.lin_no_data).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
