package com.android.tztguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tztguide.activity.MainActivity;
import com.android.tztguide.chats.db.DBManager;
import com.android.tztguide.chats.mode.CustomizeMessage;
import com.android.tztguide.chats.mode.Friend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

/** 会话标签、聊天、移交客户、移交通知、IM 用户信息。 */
public class ChatTest extends AppTestSupport {
    /**
     * The notice a conversation ends with once its customer counts as handed over; lastNotice
     * results are compared against it.
     */
    private static final String NOTICE = "您已将该用户移交其他导购，不能继续与该用户会话";
    private static final Conversation.ConversationType P = Conversation.ConversationType.PRIVATE;

    /** 按清单解析 intent 并打开那个页面。 */
    private static Activity open(Intent intent) throws Exception {
        // Resolving through the package manager lets the manifest's intent filters pick the
        // activity, as the system would for a link.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        idle();
        return a;
    }

    private static Activity chat(String id, String title) throws Exception {
        // The title parameter is taken literally; tests pass "null" to check that the toolbar
        // shows the user's stored name instead.
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.android.tztguide/conversation/private?targetId=" + id + "&title=" + title)));
    }

    private static View tab(MainActivity main, String tag) {
        // chat, client and my are the tags MainActivity adds its fragments under.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString();
    }

    private static String lastNotice(String id) {
        List<Message> all = RongIMClient.getInstance().getMessages(P, id);
        // Throws ClassCastException unless the newest message is an information notification, so
        // an unexpected last message fails the test.
        return ((InformationNotificationMessage) all.get(all.size() - 1).getContent()).getMessage();
    }

    @Test
    public void chatTitleDetailAndBlacklistNotice() throws Exception {
        login("13800000001", "123456");
        // The customer is blacklisted before the chat opens; the assertions below expect the
        // handed-over notice as the conversation's last message.
        RongIM.getInstance().addToBlacklist("user_106", null);
        Activity chat = chat("user_106", "null");
        assertEquals("赵雷", title(chat));
        assertEquals(NOTICE, lastNotice("user_106"));
        // The toolbar's right image starts the user details page for this conversation's target.
        chat.findViewById(R.id.right_image).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals("user_106", next.getStringExtra("TargetId"));
        Activity page = open(next);
        // Opened from the chat, Send only finishes the details page.
        page.findViewById(R.id.send_message).performClick();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity().getData()); // 只剩权限请求,没开新会话
        // 群组会话的菜单图标没有对应的详情页,点了不崩溃
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, starting an intent that no manifest entry resolves throws, so
        // this click passes only if the group menu starts nothing unresolvable.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.android.tztguide/conversation/group?targetId=g1")))
                .findViewById(R.id.right_image).performClick();
        // Checking is switched off again so the rest of the run starts activities without it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    @Test
    public void conversationsTab() throws Exception {
        MainActivity main = login("13800000001", "123456");
        // Inserting a notification makes this conversation the only row on the chat tab, whose
        // texts read tab title, contact name, then the message.
        RongIM.getInstance().getRongIMClient().insertMessage(P, "user_102", null, InformationNotificationMessage.obtain("你好"), null);
        idle();
        View root = tab(main, "chat");
        assertEquals("[会话, 白雪, 你好]", visibleTexts(root).toString());
        ((ListView) root.findViewById(R.id.rc_list)).performItemClick(null, 0, 0);
        // Clicking row 0 starts the conversation, and its toolbar shows the contact's name rather
        // than the raw id.
        assertEquals("白雪", title(open(shadowOf(main).getNextStartedActivity())));
    }

    @Test
    public void transferNotice() throws Exception {
        MainActivity main = login("13800000001", "123456");
        // Each entry after the first is a title/value row. #from_guide_remark# and
        // #to_client_remark# are placeholders filled from the fields of the same names. The
        // value-less 商户 row is expected to show store_name.
        String json = "{'content':'客户移交通知','extra':{'message_json_list':[{'icon':'i.png','name':'系统消息'},"
                + "{'title':'内容','value':'客户已移交'},{'title':'商户'},{'title':'备注','value':'#from_guide_remark#转给#to_client_remark#,"
                + "请联系#to_client_remark#'}],'store_name':'时代家居','from_guide_remark':'小美','to_client_remark':'大力'}}";
        // Stored as coming from the system account, so the chat tab lists it under that sender's
        // name.
        RongIM.getInstance().getRongIMClient().insertMessage(P, "im_system_tzt_username", null, new CustomizeMessage(json.getBytes("UTF-8")), null);
        idle();
        View root = tab(main, "chat");
        assertEquals("[会话, 系统消息, 客户移交通知]", visibleTexts(root).toString());
        ListView list = chat("im_system_tzt_username", "系统消息").findViewById(R.id.rc_message_list);
        // Row 0 is built straight from the adapter to read the rendered message without scrolling.
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("[系统消息, 内容:客户已移交, 商户:时代家居, 备注:小美转给大力,请联系大力]", visibleTexts(item).toString());
        Spanned extra = (Spanned) ((TextView) item.findViewById(R.id.mExtraContent)).getText();
        // Each span is written as 红 when red or ? otherwise, then the text it covers; three red
        // spans are expected because to_client_remark appears twice and from_guide_remark once.
        String red = "";
        for (ForegroundColorSpan span : extra.getSpans(0, extra.length(), ForegroundColorSpan.class)) {
            red += (span.getForegroundColor() == Color.RED ? "红" : "?") + extra.subSequence(extra.getSpanStart(span), extra.getSpanEnd(span));
        }
        assertEquals("红小美红大力红大力", red);
    }

    @Test
    public void userInfoProvider() throws Exception {
        MainActivity main = login("13800000001", "123456");
        RongUserInfoManager users = RongUserInfoManager.getInstance();
        // The system account resolves to its fixed display name.
        assertEquals("系统消息", users.getUserInfo("im_system_tzt_username").getName());
        DBManager.getInstance().addFriendorRepleace(new Friend(9, 0, 0, false, "", "user_9", "", "小白", "", "https://guide.example/9.png", "白备注", "B"));
        // A friend in the local database resolves to its remark rather than its nickname.
        assertEquals("白备注", users.getUserInfo("user_9").getName());
        // 不认识的:从服务器取,存库、缓存,并广播刷新客户列表
        assertNull(users.getUserInfo("user_108"));
        // An unknown id returns null at once; the lookup then fetches it in the background, and
        // the test waits until it lands in the local database.
        waitFor(() -> DBManager.getInstance().getFriend("user_108") != null);
        idle();
        assertEquals("林峰", users.getUserInfo("user_108").getName());
        // The client tab's adapter reaching 9 rows shows the list reloaded after the fetched user
        // was stored.
        assertEquals(9, ((ListView) tab(main, "client").findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void handOverCustomer() throws Exception {
        MainActivity main = login("13800000002", "123456");
        RongIM.getInstance().addToBlacklist("user_109", null);
        ViewGroup bar = chat("user_109", "周杰").findViewById(R.id.rc_extension);
        // The input extension bar holds two items, location and transfer; child 1 is the transfer
        // button.
        assertEquals("[位置, 移交用户]", visibleTexts(bar).toString());
        bar.getChildAt(1).performClick();
        idle();
        // The blacklisted customer counts as already handed over, so the transfer is refused with
        // a toast.
        assertEquals("您已将对方转交其他导购,不能再次转交", toast());
        Activity chat = chat("user_110", "null");
        ((ViewGroup) chat.findViewById(R.id.rc_extension)).getChildAt(1).performClick();
        idle();
        // The transfer button starts the guide picker page, which is opened here.
        final Activity transfer = open(shadowOf(chat).getNextStartedActivity());
        final ListView guides = transfer.findViewById(R.id.mListView);
        // The guide list loads over the network, so the test waits for both entries before taking
        // row 1.
        waitFor(() -> guides.getAdapter().getCount() == 2);
        View row = guides.getAdapter().getView(1, null, guides);
        assertEquals("[张晓燕]", visibleTexts(row).toString());
        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog sends the transfer; the success toast is the signal it completed.
        waitFor(() -> "移交成功".equals(toast()));
        assertTrue(transfer.isFinishing());
        // After the transfer the customer is gone from local storage, the conversation ends with
        // the notice and the client list drops to 2 rows.
        assertNull(DBManager.getInstance().getFriend("user_110"));
        assertEquals(NOTICE, lastNotice("user_110"));
        assertEquals(2, ((ListView) tab(main, "client").findViewById(R.id.listview)).getAdapter().getCount());
        // 服务器上已归导购 3
        login("13800000003", "654321");
        // Logging in as the third guide fetches that account's clients again, and the handed-over
        // customer is now among them.
        assertNotNull(DBManager.getInstance().getFriend("user_110"));
    }
}
