/*
 * Shows the user's interest groups in a list. initData attaches an adapter over this activity's
 * own list, loadData sends request code 5 with the user id, and onSuccess appends the reply's
 * groups and switches the empty view. The adapter reads the same ArrayList, so calling
 * notifyDataSetChanged is enough to redraw.
 */
package com.selrezo.sanzhaiyingsheng.im.activity;

import android.view.View;
import android.widget.ListView;

import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.fxkj.publicframework.beans.CallBackObject;
import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.bean.CommonListEntity;
import com.selrezo.sanzhaiyingsheng.bean.Group;
import com.selrezo.sanzhaiyingsheng.im.adapter.InterestAdapter;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 兴趣小组列表。
 */
public class InterestListActivity extends BaseTitleActivity {
    /**
     * Shared with interestAdapter; entries are only appended here, never cleared.
     */
    private final List<Group> list = new ArrayList<>();
    private InterestAdapter interestAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_friends;
    }

    @Override
    protected void initView() {
        super.initView();
        title_do.setVisibility(View.GONE);
        title_text.setText(R.string.interest_group);
    }

    @Override
    protected void initData() {
        super.initData();
        interestAdapter = new InterestAdapter(this, list);
        ((ListView) findViewById(R.id.list_new_friends)).setAdapter(interestAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        showDialog("");
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", SetDataUtil.getUserID());
        RequestManager.getRequestManager().get(5, params, false, this);
    }

    @Override
    public void onSuccess(int flag, CallBackObject entity) throws ParseException {
        super.onSuccess(flag, entity);
        // RequestManager parses code 5 into CommonListEntity<Group>, which this cast matches.
        List<Group> groups = ((CommonListEntity<Group>) entity.getObject()).getList();
        if (groups != null) {
            list.addAll(groups);
        }
        interestAdapter.notifyDataSetChanged();
        // The no-data layout is shown only when the list is still empty, for example when the
        // reply holds a null or empty group list.
        findViewById(R.id.lin_no_data).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
