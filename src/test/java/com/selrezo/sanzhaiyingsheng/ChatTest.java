/*
 * Tests of the 消息 tab, the friend and new-friend lists, chat screens and the avatar popup, driven
 * against StubServer and the AVIMClient chat clients. setUp starts the server, opens the app, logs
 * in by phone, and creates two more users whose chat clients are opened. Each test seeds server
 * data (friends, friendRequests, groups, blacklist) and conversations through say and group, then
 * opens screens through messageTab and next, which record every screen for tearDown to destroy.
 * Replies arrive on other threads, so checks poll through waitFor instead of asserting at once.
 */
package com.selrezo.sanzhaiyingsheng;

import static com.selrezo.sanzhaiyingsheng.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.cache.LCIMConversationItemCache;
import cn.leancloud.chatkit.entity.Personal;
import cn.leancloud.chatkit.view.CommonPop;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.selrezo.sanzhaiyingsheng.im.activity.GroupChatActivity;
import com.selrezo.sanzhaiyingsheng.system.activity.LoginActivity;
import com.selrezo.sanzhaiyingsheng.util.SetDataUtil;
import com.selrezo.sanzhaiyingsheng.util.UserLoginOut;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.Data;
import stubserver.StubServer;

/**
 * The 消息 tab and chat, logged in by phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private StubServer server;
    /**
     * me is the logged-in user as the server stores it. bob and carol are new users on each run.
     */
    private Data.User me, bob, carol;
    /**
     * The first tab screen; the tab bar is looked up on it and new screens are started from it.
     * aNewStartWithTheStoredUserOpensItsChatClient replaces it with the screen of a second start.
     */
    private Activity notice;
    /**
     * Screens that tearDown destroys if they are still alive.
     */
    private final List<Activity> opened = new ArrayList<>();

    /** Logs in by phone and SMS code as the app does, from the first tab. */
    @Before
    public void setUp() throws Exception {
        // startServer sets the app.server property before startApp, so the app's requests go to
        // this server.
        server = AppDriver.startServer();
        AVIMClient.resetAll();
        notice = AppDriver.startApp();
        logIn();
        // Read only after logIn, because the user id comes from SetDataUtil, which the login
        // fills.
        me = server.data.users.get(SetDataUtil.getUserID());
        bob = server.data.newUser("小明");
        carol = server.data.newUser("小红");
        // bob's and carol's clients are opened here so the tests can create conversations and send
        // messages as them.
        AVIMClient.getInstance(bob.uid).open(null);
        AVIMClient.getInstance(carol.uid).open(null);
    }

    /**
     * LoginActivity is started from notice because AppDriver.login builds the activity that notice
     * started last. The wait then holds until LCChatKit has a client, since the login screen can
     * finish before that.
     */
    private void logIn() {
        notice.startActivity(new Intent(notice, LoginActivity.class));
        opened.add(AppDriver.login(notice, server, "13800138000"));
        waitFor(() -> LCChatKit.getInstance().getClient() != null);
    }

    /** Destroyed screens leave EventBus, whose default instance outlives the test. */
    @After
    public void tearDown() {
        // Screens a test already destroyed are skipped, so none is destroyed twice.
        for (Activity a : opened) {
            if (!a.isDestroyed()) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
            }
        }
        server.stop();
        // Cleared after the server stops, so the next test sets its own address.
        System.clearProperty("app.server");
    }

    /**
     * Use this rather than AppDriver.next, or the screen escapes tearDown.
     */
    private Activity next(Activity from) {
        Activity a = AppDriver.next(from);
        opened.add(a);
        return a;
    }

    /** A conversation that from starts with the others, and from's messages in it. */
    private AVIMConversation say(Data.User from, List<String> others, String... texts) {
        // The callback's result goes into a one-element array because the anonymous class can only
        // assign to an element of an effectively final variable. If creation never calls back, the
        // waitFor below times out after 30 seconds.
        final AVIMConversation[] made = new AVIMConversation[1];
        // The name counts the other members, e.g. two others give "群2", which is the name the
        // tests expect.
        AVIMClient.getInstance(from.uid).createConversation(others, "群" + others.size(), null,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        made[0] = conversation;
                    }
                });
        waitFor(() -> made[0] != null);
        for (String text : texts) {
            AVIMTextMessage message = new AVIMTextMessage();
            message.setText(text);
            made[0].sendMessage(message, null);
        }
        // Messages are sent without a callback; one looper idle lets the sends be delivered.
        waitFor(() -> true);
        return made[0];
    }

    /**
     * Registers the conversation as a server group with the same id, name and members, so the
     * app's group fetch lists it. interest true puts it under list_interest, false under
     * list_group.
     */
    private void group(AVIMConversation conversation, boolean interest) {
        Data.Group g = new Data.Group();
        g.objectId = conversation.getConversationId();
        g.name = conversation.getName();
        g.interest = interest;
        g.members.addAll(conversation.getMembers());
        server.data.groups.add(g);
    }

    /**
     * Clicks each tab-bar child whose text is 消息; each child is cast to TextView. If none matches,
     * AppDriver.next throws because no activity was started.
     */
    private Activity messageTab() {
        ViewGroup bar = notice.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals("消息")) {
                bar.getChildAt(i).performClick();
            }
        }
        return next(notice);
    }

    /**
     * Counts the list's child views, which are the laid-out rows including a footer, not the
     * adapter's count.
     */
    private static int rows(Activity a, int id) {
        return ((ViewGroup) a.findViewById(id)).getChildCount();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, int list, int i) {
        // i is zero-based, so the wait needs more than i rows.
        waitFor(() -> rows(a, list) > i);
        return ((ViewGroup) a.findViewById(list)).getChildAt(i);
    }

    @Test
    public void tabListsGroupsAndChatsAndEachMoreOpensItsList() {
        group(say(bob, Arrays.asList(me.uid, carol.uid), "大家好"), true);
        group(say(carol, Arrays.asList(me.uid, bob.uid), "开会", "明天"), false);
        say(bob, Collections.singletonList(me.uid), "你好");
        Activity tab = messageTab();
        assertEquals("消息", text(tab.getWindow().getDecorView(), R.id.title_text));
        View interest = row(tab, R.id.list_interest, 0);
        // The member count of bob, me and carol gives "3人". The group number follows the messages
        // sent: one here gives "1", and two in the next group give "2".
        waitFor(() -> text(interest, R.id.tv_group_content).equals("3人"));
        assertEquals("1", text(interest, R.id.tv_group_num));
        View group = row(tab, R.id.list_group, 0);
        waitFor(() -> text(group, R.id.tv_group_content).equals("明天"));
        assertEquals("2", text(group, R.id.tv_group_num));
        View chat = row(tab, R.id.list_chat, 0);
        assertEquals("你好", text(chat, R.id.conversation_item_tv_message));
        // The group conversations stay out of list_chat; only bob's one-to-one chat is listed.
        assertEquals(1, rows(tab, R.id.list_chat));

        // Each "more" link starts a screen from the tab, and next picks up the one just started.
        tab.findViewById(R.id.lin_more_interest).performClick();
        assertEquals("群2", text(row(next(tab), R.id.list_new_friends, 0), R.id.tv_group_name));
        tab.findViewById(R.id.lin_more_chat).performClick();
        assertEquals("你好", text(row(next(tab), R.id.list_chat, 0), R.id.conversation_item_tv_message));
        tab.findViewById(R.id.lin_more_discussion).performClick();
        assertEquals("明天", text(row(next(tab), R.id.list_new_friends, 0), R.id.tv_group_content));
    }

    @Test
    public void groupsAreListedWhenTheTabIsShownAfterALogin() throws Exception {
        group(say(bob, Arrays.asList(me.uid, carol.uid), "大家好"), true);
        group(say(carol, Arrays.asList(me.uid, bob.uid), "开会"), false);
        // Logged out, the tab is opened, and settle lets every request finish before the interest
        // section is checked as hidden.
        UserLoginOut.getInstance().CleanData();
        Activity tab = messageTab();
        AppDriver.settle();
        assertEquals(View.GONE, tab.findViewById(R.id.lin_interest).getVisibility());
        logIn();
        // The new tab screen is not used; resuming the first tab screen is what must reload its
        // lists.
        messageTab();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(tab);
        // A group and the list's footer in each.
        waitFor(() -> rows(tab, R.id.list_interest) == 2 && rows(tab, R.id.list_group) == 2);
        assertEquals("群2", text(row(tab, R.id.list_interest, 0), R.id.tv_group_name));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.lin_group).getVisibility());
    }

    @Test
    public void aNewStartWithTheStoredUserOpensItsChatClient() throws Exception {
        me.friends.add(bob.uid);
        bob.friends.add(me.uid);
        // As a new process has it: the user is stored, no chat client is open.
        Field user = LCChatKit.class.getDeclaredField("currentUserId");
        user.setAccessible(true);
        user.set(LCChatKit.getInstance(), null);
        AVIMClient.getInstance(me.uid).close(null);
        notice = AppDriver.startApp();
        Activity tab = messageTab();
        tab.findViewById(R.id.base_title_do).performClick();
        Activity friends = next(tab);
        ListView list = friends.findViewById(R.id.list_friend);
        // The row count includes the footer, so 2 means the one friend.
        waitFor(() -> list.getAdapter().getCount() == 2); // 小明 and the footer
        row(friends, R.id.list_friend, 0).performClick();
        Activity chat = next(friends);
        ((EditText) chat.findViewById(R.id.et_content)).setText("我回来了");
        chat.findViewById(R.id.btn_send).performClick();
        ListView messages = chat.findViewById(R.id.lv_messages);
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);
        AVIMClient bobs = AVIMClient.getInstance(bob.uid);
        // bob's client must see exactly one conversation whose last message is the one just sent,
        // which shows the reopened client delivered it.
        waitFor(() -> bobs.getConversationIds().size() == 1 && "我回来了".equals(
                bobs.getConversation(bobs.getConversationIds().get(0)).getLastMessage().getContent()));
    }

    @Test
    public void friendListPagesRefreshesAndOpensAChat() throws Exception {
        // With 12 friends, the first page shows 11 adapter items, which is 10 friends and the
        // footer. Scrolling to the end loads the rest for 13, and a refresh goes back to 11.
        for (int i = 0; i < 12; i++) {
            Data.User f = server.data.newUser("友" + i);
            me.friends.add(f.uid);
            f.friends.add(me.uid);
        }
        me.friendRequests.add(carol.uid);
        Activity tab = messageTab();
        tab.findViewById(R.id.base_title_do).performClick();
        Activity friends = next(tab);
        ListView list = friends.findViewById(R.id.list_friend);
        waitFor(() -> list.getAdapter().getCount() == 11);
        // The badge counts the one pending request, from carol.
        assertEquals("1", text(friends.getWindow().getDecorView(), R.id.tv_new_size));
        list.scrollListBy(10000);
        waitFor(() -> list.getAdapter().getCount() == 13);
        list.scrollListBy(-10000);
        pull(friends);
        waitFor(() -> list.getAdapter().getCount() == 11);
        row(friends, R.id.list_friend, 0).performClick();
        Activity chat = next(friends);
        // Row 0 is 友0, so the first friend added is listed first and opens a chat titled with that
        // name.
        waitFor(() -> text(chat.getWindow().getDecorView(), R.id.title_text).equals("友0"));
    }

    /** Pull to refresh: the listener the screen set. */
    private static void pull(Activity friends) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling it runs
        // the same code a pull gesture would. If the screen set no listener, the call throws.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(friends.findViewById(R.id.srl_work))).onRefresh();
    }

    @Test
    public void refreshWithoutAFriendListEmptiesTheShownRows() throws Exception {
        me.friends.add(bob.uid);
        me.friends.add(carol.uid);
        Activity tab = messageTab();
        tab.findViewById(R.id.base_title_do).performClick();
        Activity friends = next(tab);
        // Two friends and the footer make 3 rows.
        waitFor(() -> rows(friends, R.id.list_friend) == 3);
        // The friends API now replies with null. After the refresh the old rows must be gone, not
        // kept.
        server.api("friends", req -> null);
        pull(friends);
        AppDriver.settle();
        // Only the footer is left.
        waitFor(() -> rows(friends, R.id.list_friend) == 1);
    }

    @Test
    public void newFriendIsAgreedToAndTheFriendListReloads() {
        me.friendRequests.add(carol.uid);
        Activity tab = messageTab();
        tab.findViewById(R.id.base_title_do).performClick();
        Activity friends = next(tab);
        waitFor(() -> friends.findViewById(R.id.tv_new_size).getVisibility() == View.VISIBLE);
        friends.findViewById(R.id.lin_new).performClick();
        Activity newFriends = next(friends);
        row(newFriends, R.id.list_new_friends, 0).findViewById(R.id.btn_agree).performClick();
        // Agreeing must make the two users friends on the server in both directions.
        waitFor(() -> me.friends.contains(carol.uid) && carol.friends.contains(me.uid));
        // The friend list on the earlier screen reloads to carol plus the footer, and the request
        // badge hides.
        waitFor(() -> ((ListView) friends.findViewById(R.id.list_friend)).getAdapter().getCount() == 2
                && friends.findViewById(R.id.tv_new_size).getVisibility() == View.GONE);
        assertEquals(0, ((ListView) newFriends.findViewById(R.id.list_new_friends)).getAdapter().getCount());
    }

    @Test
    public void conversationOpensFromARowSendsReceivesAndClearsUnread() {
        AVIMConversation bobs = say(bob, Collections.singletonList(me.uid), "你好", "在吗");
        Activity tab = messageTab();
        View item = row(tab, R.id.list_chat, 0);
        // Two unread messages from bob give the badge "2".
        assertEquals("2", text(item, R.id.conversation_item_tv_unread));
        item.performClick();
        Activity chat = next(tab);
        ListView messages = chat.findViewById(R.id.lv_messages);
        waitFor(() -> messages.getAdapter().getCount() == 2);
        // Opening the chat clears the unread count on me's client.
        assertEquals(0, LCChatKit.getInstance().getClient().getConversation(bobs.getConversationId()).getUnreadMessagesCount());
        ((EditText) chat.findViewById(R.id.et_content)).setText("我在");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> "我在".equals(bobs.getLastMessage().getContent()) && messages.getAdapter().getCount() == 3);
        // The reply counts as unread on bob's side, since only me's screen is open.
        assertEquals(1, bobs.getUnreadMessagesCount());
        AVIMTextMessage reply = new AVIMTextMessage();
        reply.setText("好的");
        bobs.sendMessage(reply, null);
        waitFor(() -> messages.getAdapter().getCount() == 4);
        // bob's reply arrives while the chat is open, so the tab row shows it without an unread
        // badge.
        waitFor(() -> row(tab, R.id.list_chat, 0).findViewById(R.id.conversation_item_tv_unread).getVisibility() == View.GONE);
        assertEquals("好的", text(row(tab, R.id.list_chat, 0), R.id.conversation_item_tv_message));
    }

    @Test
    public void longPressRemovesAConversationFromTheLists() {
        say(bob, Collections.singletonList(me.uid), "你好");
        Activity tab = messageTab();
        tab.findViewById(R.id.lin_more_chat).performClick();
        Activity chats = next(tab);
        row(chats, R.id.list_chat, 0).performLongClick();
        // The long press on the "more" list's only row removes it there, and the tab's
        // private-chat section hides as well.
        waitFor(() -> chats.findViewById(R.id.lin_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.lin_private_chat).getVisibility());
    }

    private static PopupWindow avatarPopup(Activity chat) {
        // The latest popup is taken before the click, so the wait below holds for a new one
        // instead of returning an older one. The click goes to the avatar of the first message
        // row.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row(chat, R.id.lv_messages, 0).findViewById(R.id.img_avatar).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void popupAddsAFriend() {
        say(carol, Collections.singletonList(me.uid), "嗨");
        Activity tab = messageTab();
        row(tab, R.id.list_chat, 0).performClick();
        View add = avatarPopup(next(tab)).getContentView().findViewById(R.id.tv_friend_add);
        add.performClick();
        waitFor(() -> "添加好友成功".equals(ShadowToast.getTextOfLatestToast()));
        // The add button records a request from me in carol's friendRequests on the server.
        assertTrue(carol.friendRequests.contains(me.uid));
    }

    @Test
    public void popupBlocksAndUnblocksAndTheFriendListReloads() {
        me.friends.add(bob.uid);
        bob.friends.add(me.uid);
        AVIMConversation bobs = say(bob, Collections.singletonList(me.uid), "你好");
        // A cached id with no conversation behind it.
        LCIMConversationItemCache.getInstance().insertConversation("gone");
        Activity tab = messageTab();
        tab.findViewById(R.id.base_title_do).performClick();
        // The friend list's screen stays open through both rounds, so its reloads can be checked.
        ListView friendList = next(tab).findViewById(R.id.list_friend);
        waitFor(() -> friendList.getAdapter().getCount() == 2);
        // The first round blocks and the second unblocks, each from a freshly opened chat. The
        // button reads 拉黑 before blocking and 拉白 after.
        for (boolean block : new boolean[]{true, false}) {
            ShadowToast.reset();
            row(tab, R.id.list_chat, 0).performClick();
            Activity chat = next(tab);
            TextView blockButton = avatarPopup(chat).getContentView().findViewById(R.id.btn_friend_lh);
            assertEquals(block ? "拉黑" : "拉白", blockButton.getText().toString());
            blockButton.performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
            // Blocking leaves only the footer (1); unblocking brings bob back (2). bob leaves the
            // conversation's members while blocked, and only the blocking round finishes the chat
            // screen.
            waitFor(() -> friendList.getAdapter().getCount() == (block ? 1 : 2));
            assertEquals(block, me.blacklist.contains(bob.uid));
            assertEquals(!block, bobs.getMembers().contains(bob.uid));
            assertEquals(block, chat.isFinishing());
        }
    }

    @Test
    public void popupInAGroupOpensAPrivateChat() {
        group(say(carol, Arrays.asList(me.uid, bob.uid), "大家好"), false);
        Activity tab = messageTab();
        row(tab, R.id.list_group, 0).performClick();
        Activity groupChat = next(tab);
        // The first message is carol's, so the popup is hers. Its chat button closes the group
        // chat and opens a private one.
        View chatButton = avatarPopup(groupChat).getContentView().findViewById(R.id.btn_chat);
        chatButton.performClick();
        assertTrue(groupChat.isFinishing());
        Activity chat = next(groupChat);
        waitFor(() -> text(chat.getWindow().getDecorView(), R.id.title_text).equals("小红"));
        // carol now has two conversations: the group and the new private chat.
        assertEquals(2, AVIMClient.getInstance(carol.uid).getConversationIds().size());
    }

    @Test
    public void popupButtonsFollowFriendshipBlacklistAnonymityAndGroup() {
        Personal p = new Personal();
        p.setUid(bob.uid);
        p.setNickname("小明");
        p.setNm(true);
        View anchor = notice.findViewById(R.id.title_text);
        // CommonPop is built directly, with no chat screen. p is marked anonymous, not a friend
        // and not blocked, so the name shows 匿名, the ID is hidden, add shows and chat hides.
        View v = new CommonPop(notice, p, anchor, true, false, null).getContentView();
        assertEquals("匿名", text(v, R.id.tv_nickname));
        assertEquals(View.GONE, v.findViewById(R.id.tv_id).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_friend_add).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.btn_chat).getVisibility());
        assertEquals("拉黑", text(v, R.id.btn_friend_lh));
        assertEquals("发起聊天", text(v, R.id.btn_agree));
        p.setIs_friends(true);
        p.setIs_black(true);
        p.setRemind("想加你为好友");
        // p keeps its anonymous mark, yet with the friend and black flags set and the last
        // argument true, the real nickname and "ID:" line show, add hides, chat shows and the
        // block button reads 拉白.
        v = new CommonPop(notice, p, anchor, true, true, null).getContentView();
        assertEquals("小明", text(v, R.id.tv_nickname));
        assertEquals("ID:" + bob.uid, text(v, R.id.tv_id));
        assertEquals(View.GONE, v.findViewById(R.id.tv_friend_add).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.btn_chat).getVisibility());
        assertEquals("拉白", text(v, R.id.btn_friend_lh));
    }

    @Test
    public void recentConversationsComeLatestFirstAndTheCacheHandsOutACopy() {
        AVIMConversation bobs = say(bob, Collections.singletonList(me.uid), "一");
        say(carol, Collections.singletonList(me.uid), "二");
        // Taken while carol's conversation is the latest, so this list holds carol's id at index 0
        // and bob's at index 1.
        List<String> ids = LCIMConversationItemCache.getInstance().getSortedConversationList();
        AVIMTextMessage again = new AVIMTextMessage();
        again.setText("三");
        bobs.sendMessage(again, null);
        Activity tab = messageTab();
        assertEquals("三", text(row(tab, R.id.list_chat, 0), R.id.conversation_item_tv_message));
        assertEquals("二", text(row(tab, R.id.list_chat, 1), R.id.conversation_item_tv_message));
        LCIMConversationItemCache.getInstance().deleteConversation(bobs.getConversationId());
        // bob's later message and the delete both change the cache's order, yet the list taken
        // earlier still has bob's id at index 1. This shows the cache handed out a copy.
        assertEquals(bobs.getConversationId(), ids.get(1));
    }

    @Test
    public void failedGroupFetchShowsTheEmptyView() {
        // Every group request now fails with this message.
        server.api("groups", req -> {
            throw new StubServer.Failure("服务器忙");
        });
        // GroupChatActivity is built directly, without a tab, and recorded so tearDown destroys
        // it.
        Activity groups = Robolectric.buildActivity(GroupChatActivity.class).setup().get();
        opened.add(groups);
        waitFor(() -> "服务器忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, groups.findViewById(R.id.lin_no_data).getVisibility());
    }
}
