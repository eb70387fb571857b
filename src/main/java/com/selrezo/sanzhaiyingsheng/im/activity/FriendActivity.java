/*
 * Paged friend list with pull-to-refresh, load-more and a new-friend counter. loadData resets to
 * page 1 and sends two requests: flag 2 for a page of friends and flag 18 for pending new friends.
 * Both replies come back through onSuccess/onFailure, keyed by the same flags. pageIndex is the
 * shared cursor: refresh sets it to 1, load-more increments it before asking, and a page-1 reply
 * clears the rows before appending. A FriendEvent of type 0 reloads everything; type 1 refreshes
 * only the new-friend count.
 */
package com.selrezo.sanzhaiyingsheng.im.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.leancloud.chatkit.entity.Personal;
import cn.leancloud.chatkit.event.FriendEvent;

import com.selrezo.sanzhaiyingsheng.R;
import com.selrezo.sanzhaiyingsheng.requestdata.RequestManager;
import com.selrezo.sanzhaiyingsheng.system.adapter.FriendAdapter;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.fxkj.publicframework.activity.BaseTitleActivity;
import com.fxkj.publicframework.beans.CallBackObject;
import com.fxkj.publicframework.globalvariable.Constant;
import com.fxkj.publicframework.tool.CommonUtil;
import com.fxkj.publicframework.tool.ToastUtil;
import com.fxkj.publicframework.widget.WListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 朋友列表
 */

public class FriendActivity extends BaseTitleActivity {
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CommonUtil.evenUnregister(this);
    }
    @BindView(R.id.list_friend)
    WListView list_friend;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.srl_work)
    SwipeRefreshLayout srl_work;
    @BindView(R.id.lin_new)
    LinearLayout lin_new;
    @BindView(R.id.tv_new_size)
    TextView tv_new_size;

    private FriendAdapter friendAdapter;
    /**
     * Shared with FriendAdapter and changed in place, so notifyDataSetChanged is enough to show
     * new rows.
     */
    private List<Personal> list = new ArrayList<>();
    /**
     * 1-based page number, sent as the "page" parameter and compared with page_count to choose the
     * footer.
     */
    private int pageIndex = 1;
    /**
     * Null until the first flag-18 reply; the new-friends click uses it to decide between opening
     * NewFriendsActivity and showing a toast.
     */
    private ArrayList<Personal> new_friends;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtil.evenRegister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        title_do.setVisibility(View.GONE);
        title_text.setText(R.string.friend_list);
        srl_work.setColorScheme(R.color.main_color, R.color.main_color, R.color.main_color, R.color.main_color);
        list_friend.setFootViewType(Constant.FootViewType.loading);
    }

    @Override
    protected void initData() {
        super.initData();
        list_friend.setEmptyView(tv_empty);
        list_friend.setAdapter(friendAdapter = new FriendAdapter(this, list, mProgressDialog));
    }

    @Override
    protected void initListener() {
        super.initListener();
        list_friend.setLoadMoreListener(new WListView.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                list_friend.setFootViewType(Constant.FootViewType.loading);
                // The counter moves forward before the request, so the reply is judged against the
                // page just asked for.
                pageIndex++;
                getFriendList();
            }
        });

        srl_work.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the reply clear the old rows instead of appending to
                // them.
                pageIndex = 1;
                getFriendList();
            }
        });

        lin_new.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        pageIndex = 1;
        showDialog("");
        getFriendList();

        // The new-friend count is fetched on its own, separately from the friend page, and has its
        // own reply flag.
        getNewFriendList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_new:
                //新好友
                if (new_friends != null && new_friends.size() > 0) {
                    startActivity(NewFriendsActivity.class);
                }else {
                    ToastUtil.showShort(FriendActivity.this, getString(R.string.sorry_no_new_friend));
                }
                break;
        }
    }

    @Override
    public void onSuccess(int flag, CallBackObject entity) throws ParseException {
        super.onSuccess(flag, entity);
        switch (flag) {
            // Friend list page. Page 1 clears the rows first; a null list adds none and leaves the
            // footer as it was.
            case 2:
                srl_work.setRefreshing(false);
                if (pageIndex == 1) {
                    list.clear();
                    friendAdapter.notifyDataSetChanged();
                }
                List<Personal> msgList = (List<Personal>) entity.getObject();
                if (msgList != null) {
                    list.addAll(msgList);
                    // The total page count is read from the first row. For example, page_count 3
                    // with pageIndex 3 gives the no_data footer, while pageIndex 2 gives load_over
                    // so loading can go on.
                    int page_count = list.isEmpty() ? 0 : list.get(0).getPage_count();
                    friendAdapter.notifyDataSetChanged();
                    // An empty list after appending means the first page came back with no
                    // friends.
                    if (list.isEmpty()) {
                        list_friend.setFootViewType(Constant.FootViewType.no_more_data);
                    } else if (page_count == pageIndex) {
                        list_friend.setFootViewType(Constant.FootViewType.no_data);
                    } else {
                        list_friend.setFootViewType(Constant.FootViewType.load_over);
                    }
                }
                break;
            case 18:
                // The badge shows the count as text: three pending people display "3". An empty or
                // null reply hides it.
                new_friends = (ArrayList<Personal>) entity.getObject();
                if (new_friends != null && new_friends.size() > 0) {
                    tv_new_size.setVisibility(View.VISIBLE);
                    tv_new_size.setText("" + new_friends.size());
                } else {
                    tv_new_size.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onFailure(int flag, String message) {
        super.onFailure(flag, message);
        switch (flag) {
            // A failed page stops the spinner and keeps whatever rows were already loaded.
            case 2:
                srl_work.setRefreshing(false);
                friendAdapter.notifyDataSetChanged();
                ToastUtil.showShort(FriendActivity.this, message);
                break;

            case 18:
                // If the new-friend request fails, the badge is hidden, but new_friends keeps its
                // previous value.
                tv_new_size.setVisibility(View.GONE);
                break;
        }
    }

    private void getFriendList() {
        HashMap<String, Object> params = new HashMap<>();
        // The page is sent as a string, such as "2" for the second load.
        params.put("page", pageIndex + "");
        params.put("uid", SetDataUtil.getUserID());
        RequestManager.getRequestManager().get(2, params, false, this);
    }

    private void getNewFriendList() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", SetDataUtil.getUserID());
        RequestManager.getRequestManager().get(18, params, false, this);
    }

    /**
     * Type 0 repeats the whole first-page load with the dialog; type 1 only re-requests the badge
     * count; any other type does nothing.
     */
    public void onEvent(FriendEvent event) {
        if (event.getType() == 0) {
            loadData();
        } else if (event.getType() == 1) {
            getNewFriendList();
        }
    }
}
