/*
 * Robolectric tests for the customer tab of the main screen, the customer detail and edit pages,
 * and the comparator, section lookup and local friend database behind them. Each screen test logs
 * in, waits for the customer list to reach its seven server-supplied rows, then clicks, broadcasts
 * or pulls to refresh and checks the rows, the empty-state view, toasts and the next started
 * intent. Several steps clear the shared DBManager singleton midway, so later assertions depend on
 * the list being refilled from the server rather than from local storage.
 */
package com.android.tztguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tztguide.activity.EditActivity;
import com.android.tztguide.activity.MainActivity;
import com.android.tztguide.activity.PrivateChatDetailActivity;
import com.android.tztguide.chats.PinyinComparator;
import com.android.tztguide.chats.adapter.FriendListAdapter;
import com.android.tztguide.chats.db.DBManager;
import com.android.tztguide.chats.mode.Friend;
import com.android.tztguide.common.Contents;
import com.android.tztguide.https.Adress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.userInfoCache.RongUserInfoManager;

/** 客户标签、客户详情、编辑页。 */
public class CustomerTest extends AppTestSupport {

    /** 客户列表每行显示的文字(分组首行带字母)。 */
    private static String rows(ListView list) {
        // Joins each row's visible texts, so a row that opens a letter group gives "[A, name]" and
        // a plain row gives "[name]"; a null convertView makes every row inflate fresh.
        String s = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s += visibleTexts(list.getAdapter().getView(i, null, list));
        }
        return s;
    }

    /**
     * Calls the refresh callback directly by reading the SwipeRefreshLayout's private mListener
     * field instead of simulating a drag; renaming that field in the support library breaks this
     * helper.
     */
    private static void pullToRefresh(View root) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(root.findViewById(R.id.sWipeRefreshlayout), "mListener")).onRefresh();
    }

    private static ListView clients(MainActivity main) throws Exception {
        final ListView list = main.getSupportFragmentManager().findFragmentByTag("client").getView().findViewById(R.id.listview);
        // Seven is the row count for this guide's customers; asserting before it is reached would
        // see a partly filled list.
        waitFor(() -> list.getAdapter().getCount() == 7);
        return list;
    }

    @Test
    public void customersTab() throws Exception {
        MainActivity main = login("13800000001", "123456");
        main.findViewById(R.id.tab_client).performClick();
        final ListView list = clients(main);
        View root = list.getRootView();
        // The pattern fixes the order: groups A, B, C (with a second C row that has no header), M,
        // Z, and # for the name starting with a digit; the first A name is matched loosely because
        // later tests change it.
        assertTrue(rows(list).matches("\\[A, [^]]+]\\[B, 白雪]\\[C, 陈冬]\\[要沙发]\\[M, Mike]\\[Z, 赵雷]\\[#, 123小号]"));
        // 侧边索引跳到 C
        View bar = root.findViewById(R.id.sidrbar);
        // The touch y is 2.5/27 of the bar height, the middle of the third of 27 equal slots,
        // which the next assertion expects to select C; x of 5 keeps the touch inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 2.5f / 27, 0));
        idle();
        // Position 2 is the first C row, so the list scrolled to that section.
        assertEquals(2, list.getFirstVisiblePosition());
        // 本地库清空后广播 -> 暂无客户;下拉刷新 -> 从服务器重新拉取
        DBManager.getInstance().clealerAllFriend();
        // This broadcast only reloads from the now empty local database, which is why the
        // empty-state view appears instead of a server fetch.
        main.sendBroadcast(new Intent(Contents.RefurshFriend));
        idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.show_no_friend).getVisibility());
        // Unlike the broadcast, pulling refetches from the server, hiding the empty view once
        // seven rows return.
        pullToRefresh(root);
        waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals(View.GONE, root.findViewById(R.id.show_no_friend).getVisibility());
        // 网络刷新广播 -> 从服务器重新拉取;下拉时网络失败 -> 刷新圈停下
        DBManager.getInstance().clealerAllFriend();
        main.sendBroadcast(new Intent(Contents.RefurshFriend));
        idle();
        assertEquals(0, list.getAdapter().getCount());
        // The network variant of the refresh broadcast refetches from the server, filling the list
        // the local broadcast left empty.
        main.sendBroadcast(new Intent(Contents.RefurshFriend_NewWork));
        waitFor(() -> list.getAdapter().getCount() == 7);
        String url = Adress.users_list;
        // Nothing listens on port 1 of loopback, so the user-list request fails; the real address
        // is kept in url and restored once the wait ends.
        Adress.users_list = "http://127.0.0.1:1/";
        final SwipeRefreshLayout swipe = root.findViewById(R.id.sWipeRefreshlayout);
        // Starting with the spinner on means the wait below passes only when the failure path
        // turns it off.
        swipe.setRefreshing(true);
        pullToRefresh(root);
        waitFor(() -> !swipe.isRefreshing());
        // Adress fields are static and shared with later tests, so the address must be put back.
        Adress.users_list = url;
        // Row 5 is the Z customer; clicking a row opens the private chat detail page with that
        // customer's IM id as TargetId.
        list.performItemClick(null, 5, 5);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivateChatDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("user_106", next.getStringExtra("TargetId"));
    }

    @Test
    public void customerPageSavesRemark() throws Exception {
        MainActivity main = login("13800000001", "123456");
        final ListView list = clients(main);
        // Row 0 is the first A customer, user_101; the name field is filled asynchronously with
        // its server-side remark.
        list.performItemClick(null, 0, 0);
        Activity page = startNext(main);
        final TextView name = page.findViewById(R.id.friend_name);
        waitFor(() -> "老客户".equals(name.getText().toString()));
        page.findViewById(R.id.edit_remark).performClick();
        // Peeking leaves the intent queued for startNext, and the same intent is later needed to
        // hand the edit result back.
        Intent toEdit = shadowOf(page).peekNextStartedActivity();
        Activity edit = startNext(page);
        assertEquals("[修改备注, 完成, 老客户, 杭州市7号, 13700000101]", visibleTexts(edit.findViewById(R.id.toolbar).getRootView()).toString());
        ((TextView) edit.findViewById(R.id.change_edit)).setText("VIP安琪");
        edit.findViewById(R.id.right_text).performClick();
        // Robolectric does not deliver results between activities on its own, so the edit page's
        // result code and intent are passed to the detail page manually.
        shadowOf(page).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> "修改成功".equals(toast()));
        // A saved remark shows on the page, in the local database and in the Rong user-info cache.
        assertEquals("VIP安琪", name.getText().toString());
        assertEquals("VIP安琪", DBManager.getInstance().getFriend("user_101").getImFriendRemark());
        assertEquals("VIP安琪", RongUserInfoManager.getInstance().getUserInfo("user_101").getName());
        // 列表随广播刷新;清空本地库后从服务器拉取仍是新备注
        idle();
        assertTrue(rows(list).startsWith("[A, VIP安琪]"));
        // Clearing the database and pulling proves the new remark was stored on the server, not
        // only locally.
        DBManager.getInstance().clealerAllFriend();
        pullToRefresh(list.getRootView());
        waitFor(() -> rows(list).startsWith("[A, VIP安琪]"));
        page.findViewById(R.id.send_message).performClick();
        assertTrue(page.isFinishing());
        // The title parameter is the new remark URL-encoded as UTF-8.
        assertEquals("rong://com.android.tztguide/conversation/private?targetId=user_101&title=VIP%E5%AE%89%E7%90%AA",
                shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void editValue() {
        // EditActivity takes all its fields from these extras.
        Intent in = new Intent().putExtra("title", "修改备注").putExtra("type", Contents.NickName).putExtra("content", "旧")
                .putExtra("beizhu", "旧").putExtra("dizhi", "杭州").putExtra("dianhua", "137");
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, in).setup().get();
        TextView text = edit.findViewById(R.id.change_edit);
        assertEquals("旧", text.getText().toString());
        // An empty value is refused with a toast and the page stays open.
        text.setText("");
        edit.findViewById(R.id.right_text).performClick();
        assertEquals("内容不能为空", toast());
        assertFalse(edit.isFinishing());
        // Twenty digits are typed but only the first 16 come back in the result.
        text.setText("12345678901234567890");
        ((TextView) edit.findViewById(R.id.miaoshu_edit)).setText("沙发");
        edit.findViewById(R.id.right_text).performClick();
        Intent out = shadowOf(edit).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Address and phone return unchanged from the dizhi and dianhua extras; miaoshu comes from
        // the description field.
        assertEquals("1234567890123456 杭州 137 沙发", out.getStringExtra("content") + " " + out.getStringExtra("address")
                + " " + out.getStringExtra("phone") + " " + out.getStringExtra("miaoshu"));
    }

    /** 排序(# 最后)、字母分组位置、本地库按 imUserName 存取。 */
    @Test
    public void sortSectionsAndDao() {
        List<Friend> friends = new ArrayList<>();
        // Each friend gets the code as both a name field and its sort code, with ids u0 to u5 by
        // input index, so the "a" friend is u4.
        for (String code : new String[]{"#", "z", "", "B", "a", "1"}) {
            friends.add(new Friend(0, 0, 0, false, "", "u" + friends.size(), "", code, "", "", null, code));
        }
        Collections.sort(friends, PinyinComparator.getInstance());
        String order = "";
        for (Friend f : friends) {
            order += f.getSortCode() + ",";
        }
        // Letters sort first with case ignored, then the empty code, "#" and "1".
        assertEquals("a,B,z,,#,1,", order);
        FriendListAdapter adapter = new FriendListAdapter(null, friends);
        order = "";
        // Expected: A at 0, B at 1, Z at 2, # at 3, and -1 for C because no friend has that code.
        for (char c : "ABZ#C".toCharArray()) {
            order += adapter.getPositionForSection(c);
        }
        assertEquals("0123-1", order);
        DBManager db = DBManager.getInstance();
        // After sorting, index 0 is the "a" friend whose id is u4.
        Friend f = friends.get(0);
        db.addFriendorRepleace(f);
        f.setImFriendRemark("备注");
        // Adding the same id again replaces the stored row, as the remark read back below shows.
        db.addFriendorRepleace(f);
        assertEquals("备注", db.getFriend("u4").getImFriendRemark());
        db.delectFriend("u4");
        assertNull(db.getFriend("u4"));
    }
}
