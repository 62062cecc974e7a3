/*
 * Robolectric tests for the My tab: its entries while logged out, the guide's name, score and
 * avatar, the profile page, the QR code, the store detail and case pictures, and the paged order
 * lists. Most tests log in, switch to the tab, click an entry and continue in the page startNext
 * launches. Image loads are checked by reading the address from the Glide request stored in a
 * view's tag, and lists inside scrolling views are forced to a tall size so every row is laid out
 * and countable. The order test drives pull-to-refresh with synthetic touch drags and checks page
 * number, row count and mode after load-more, failure and reload.
 */
package com.android.tztguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tztguide.activity.AnliViewpagerActivity;
import com.android.tztguide.activity.CaseDetailsActivity;
import com.android.tztguide.activity.CodeActivity;
import com.android.tztguide.activity.LoginActivity;
import com.android.tztguide.activity.MainActivity;
import com.android.tztguide.activity.MyMessageActivity;
import com.android.tztguide.https.Adress;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;

/** 我的:未登录入口、资料、我的资料页、二维码、商户详情、案例图片、我的订单。 */
public class MyTabTest extends AppTestSupport {

    /** 登录后切到“我的”标签。 */
    private static Activity myTab(Activity main) {
        // Idling lets the tab switch and any fragment loading it triggers settle before callers
        // look up views.
        main.findViewById(R.id.tab_my).performClick();
        idle();
        return main;
    }

    /** 登录后从“我的”打开 entry 指向的页面。 */
    private static Activity open(String phone, int entry) throws Exception {
        Activity main = myTab(login(phone, "123456"));
        main.findViewById(entry).performClick();
        return startNext(main);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Glide 请求里加载的地址。 */
    private static Object glideModel(Object request) throws Exception {
        // Walks the request's class and superclasses for a field named model and returns its
        // value; a field named full holds a nested request, which is searched the same way.
        // Returns null when neither name appears.
        for (Class<?> c = request.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                if (f.getName().equals("model")) return f.get(request);
                if (f.getName().equals("full")) return glideModel(f.get(request));
            }
        }
        return null;
    }

    @Test
    public void loggedOutEntriesLeadToLogin() throws Exception {
        // Without a login, every entry below should send the user to the login page.
        Activity main = myTab(Robolectric.setupActivity(MainActivity.class));
        assertEquals("登录/注册", text(main, R.id.user_name));
        for (int id : new int[]{R.id.user_iamge, R.id.user_name, R.id.my_message, R.id.my_QR_code, R.id.my_order,
                R.id.shanghu_details, R.id.logout}) {
            main.findViewById(id).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass checks only
            // the intent its own click started.
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void loggedInShowsNameScoreAvatar() throws Exception {
        Activity main = myTab(login("13800000001", "123456"));
        assertEquals("李小美", text(main, R.id.user_name));
        assertEquals("4.9", text(main, R.id.comment_number));
        // The avatar's tag holds the Glide request, from which glideModel reads the loaded
        // address.
        assertEquals("https://guide.example/img/guide1.png", glideModel(main.findViewById(R.id.user_iamge).getTag()));
    }

    @Test
    public void myDataShowsGuide() throws Exception {
        Activity my = open("13800000001", R.id.my_message);
        assertTrue(my instanceof MyMessageActivity);
        assertEquals("李小美", text(my, R.id.my_nickname));
        assertEquals("13800000001", text(my, R.id.my_phone));
        assertEquals("4.9", text(my, R.id.my_score));
    }

    @Test
    public void qrCodeHoldsShareUrl() throws Exception {
        Activity code = open("13800000001", R.id.my_QR_code);
        assertTrue(code instanceof CodeActivity);
        final ImageView qr = code.findViewById(R.id.qr_image);
        waitFor(() -> qr.getVisibility() == View.VISIBLE);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // ZXing's RGBLuminanceSource takes packed ARGB ints, so the bitmap's pixels are copied out
        // row by row.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Decoding the shown bitmap proves the code holds the guide's share address rather than
        // just that an image appeared.
        assertEquals("https://guide.example/share/guide_1001", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());

        // The second guide has no share link, so the entry shows an error toast instead of the
        // code page.
        Activity main = myTab(login("13800000002", "123456"));
        main.findViewById(R.id.my_QR_code).performClick();
        assertEquals("分享链接是null,请联系管理员", toast());
    }

    private static Activity store(String phone) throws Exception {
        final Activity s = open(phone, R.id.shanghu_details);
        final RecyclerView grid = s.findViewById(R.id.anli_listView);
        // The case grid fills after the store request returns; at least one child means it has
        // loaded.
        waitFor(() -> grid.getChildCount() > 0);
        return s;
    }

    /** 撑高布局,所有条目都露出来。 */
    private static void tall(View v) {
        // Exact specs of 480 by 5000 pixels give the view room to lay out all of its rows at once.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 5000);
    }

    /** 手指从 from 竖直拖到 to 后抬起。 */
    private static void drag(View v, int from, int to) {
        // Sends down, a move to the midpoint, a move to the end, then up, all at x 100; drag(v,
        // 400, 100) visits 400, 250, 100, an upward drag that loads more.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, (from + to) / 2},
                {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
    }

    private static int count(PullToRefreshListView ptr) {
        return ptr.getRefreshableView().getAdapter().getCount();
    }

    /** 每条订单显示的状态文字,评价过的显示亮星数(复用上一条的视图)。 */
    private static String states(PullToRefreshListView ptr) {
        ListView list = ptr.getRefreshableView();
        StringBuilder sb = new StringBuilder();
        View item = null;
        for (int i = 0; i < count(ptr); i++) {
            // Passing the previous row as convertView reuses it, so these checks also catch an
            // adapter that does not reset visibility or star selection per row.
            item = list.getAdapter().getView(i, item, list);
            TextView state = item.findViewById(R.id.state);
            ViewGroup stars = item.findViewById(R.id.mStoreRatingBar);
            int on = 0;
            for (int k = 0; k < stars.getChildCount(); k++) {
                // Counts selected children of the rating bar as lit stars.
                on += stars.getChildAt(k).isSelected() ? 1 : 0;
            }
            // A row gives its state text if visible and "★" plus lit stars if the rating bar is
            // visible.
            sb.append(state.getVisibility() == View.VISIBLE ? state.getText() : "")
                    .append(stars.getVisibility() == View.VISIBLE ? "★" + on : "").append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void storeShowsDetailsAndCases() throws Exception {
        Activity s = store("13800000001");
        assertTrue(visibleTexts(s.getWindow().getDecorView()).containsAll(Arrays.asList("时代家居旗舰店", "4.8",
                "0571-88886666", "经营范围：家居建材", "商家地址：杭州市西湖区文三路 188 号", "营业时间：09:00-21:00",
                "现代简约客厅", "北欧风卧室", "新中式书房")));
        // The banner's first child is the ViewPager holding one page per store picture.
        ViewPager banner = (ViewPager) ((ViewGroup) s.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals("https://guide.example/img/store1_1.png", glideModel(banner.getChildAt(0).getTag()));

        s = store("13900000004");
        assertEquals(View.GONE, s.findViewById(R.id.jingyingTime).getVisibility());
        RecyclerView grid = s.findViewById(R.id.anli_listView);
        // A store with no cases shows one placeholder cell, whose click only shows a toast.
        assertEquals(1, grid.getChildCount());
        assertTrue(visibleTexts(grid).contains("暂无案例"));
        grid.getChildAt(0).performClick();
        assertEquals("该商户暂无案例展示", toast());
    }

    @Test
    public void caseShowsPicturesAndPager() throws Exception {
        Activity s = store("13800000001");
        ((RecyclerView) s.findViewById(R.id.anli_listView)).getChildAt(0).performClick();
        // The first case passes caseId 1 to the detail page.
        assertEquals(1, shadowOf(s).peekNextStartedActivity().getIntExtra("caseId", 0));
        Activity c = startNext(s);
        assertTrue(c instanceof CaseDetailsActivity);
        final RecyclerView list = c.findViewById(R.id.case_listvew);
        waitFor(() -> list.getAdapter() != null);
        // Laying the list out tall makes all three pictures into child views so they can be
        // counted and clicked.
        tall(list);
        assertEquals(3, list.getChildCount());
        // Clicking the third picture opens the pager at index 2.
        list.getChildAt(2).performClick();
        Activity p = startNext(c);
        assertTrue(p instanceof AnliViewpagerActivity);
        final ViewPager pager = p.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void ordersByTabWithPaging() throws Exception {
        Activity o = open("13800000001", R.id.my_order);
        assertTrue(visibleTexts(o.getWindow().getDecorView()).containsAll(Arrays.asList("全部", "待支付", "已完成", "已取消")));
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) o.findViewById(R.id.order_pager)).getAdapter();
        final PullToRefreshListView[] lists = new PullToRefreshListView[4];
        for (int i = 0; i < 4; i++) {
            lists[i] = tabs.getItem(i).getView().findViewById(R.id.listview);
        }
        // A product above zero means every one of the four tabs has loaded at least one row.
        waitFor(() -> count(lists[0]) * count(lists[1]) * count(lists[2]) * count(lists[3]) > 0);
        assertEquals("待评价 待付款 ★2 已取消 待付款 待付款 已过期 待付款 ★5 ★3 待付款 待评价 已过期 待评价 已取消", states(lists[0]));
        assertEquals("已过期 已过期 已过期 已过期 已过期", states(lists[1]));
        assertEquals("待评价 ★2 ★5 ★3 待评价 待评价 ★5 ★4", states(lists[2]));
        assertEquals("已取消 已取消 已取消 已取消 已取消", states(lists[3]));
        // The all-orders tab can load more, while the cancelled tab, with its five rows, can only
        // pull down.
        assertEquals(PullToRefreshBase.Mode.BOTH, lists[0].getMode());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, lists[3].getMode());
        tall(lists[0]);
        // 上拉时网络断开:页码退回,再上拉仍是第 2 页
        String url = Adress.order_list;
        // A failing load-more must roll the page number back so the next drag asks for page 2
        // again.
        Adress.order_list = "http://127.0.0.1:1/";
        drag(lists[0], 400, 100);
        // Reads the list's private refreshing flag to know the failed load has finished.
        waitFor(() -> !(Boolean) ReflectionHelpers.getField(lists[0], "refreshing"));
        Adress.order_list = url;
        // 上拉加载第 2 页,没有更多后只能下拉;下拉重新加载第 1 页
        drag(lists[0], 400, 100);
        // 24 rows are the first page's 15 plus 9 from page 2; a short page switches the list to
        // pull-down only.
        waitFor(() -> count(lists[0]) == 24);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, lists[0].getMode());
        // A downward drag reloads from page 1, leaving 15 rows and re-enabling load-more.
        drag(lists[0], 100, 400);
        waitFor(() -> count(lists[0]) == 15);
        assertEquals(PullToRefreshBase.Mode.BOTH, lists[0].getMode());
        // 第 2 页之后返回 111 OK(如支付后):从第 1 页重新加载
        tall(lists[0]);
        drag(lists[0], 400, 100);
        waitFor(() -> count(lists[0]) == 24);
        // Request code 111 with RESULT_OK makes the fragment reload from page 1.
        tabs.getItem(0).onActivityResult(111, Activity.RESULT_OK, null);
        waitFor(() -> count(lists[0]) == 15);
    }
}
