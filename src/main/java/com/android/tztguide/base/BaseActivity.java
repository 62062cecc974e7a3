/*
 * Supplies a common base for the app's activities. onCreate tints the system bars by API level,
 * registers the activity with the shared activity manager, inflates the subclass layout and then
 * calls initViews, setListener and initData in that order. ActionBarCommon (or initActionBar) must
 * run before the toolbar image, title and toolbarOver helpers, because they look up views inside
 * the toolbar it finds. A Handler bound to the creating thread carries the loading-dialog pair
 * chulizhong/endchuli, which share the aler field. Analytics resume and pause follow the
 * lifecycle, and onDestroy cancels network requests and unregisters the activity.
 */
package com.android.tztguide.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tztguide.R;
import com.android.tztguide.utils.AppDavikActivityMgr;
import com.android.tztguide.utils.DecodeResources;
import com.android.tztguide.utils.SPUtils;
import com.android.tztguide.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.HttpException;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView toolbarTitle;
    public SPUtils spUtils;
    public SystemBarTintManager mTintManager;
    public Toolbar mToolbar;
    private Bundle mySavedInstanceState;
    private Toast mToast;
    public TextView toobal_righttext;
    public ImageView toobal_rightimage;
    public ImageView toobal_leftimage;

    public AlertDialog aler;
    /**
     * Created with no Looper argument, so it posts to the thread that constructs the activity (the
     * main thread), which lets the dialog helpers be called from background callbacks.
     */
    public Handler mhandler = new Handler() {
    };

    //根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest: at density 1.5, 15dp gives 22.5 + 0.5
        // = 23 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //根据手机的分辨率从 px(像素) 的单位 转成为 dp
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same rounding: at density 1.5, 45 px gives 30 + 0.5, cast
        // down to 30 dp.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Returning 0 makes onCreate skip setContentView, leaving the subclass to supply its own
     * content.
     */
    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initData();


    @SuppressLint({"NewApi", "InflateParams"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        //友盟统计
        MobclickAgent.setDebugMode(true);

        // Window features must be requested before any content is set, so this call precedes
        // setContentView further down.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);

        //设置的是状态栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //透明状态栏

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Only on API 19 and 20 is the status bar made translucent, with a tint view painted
            // behind it; from API 21 the window colours the navigation bar itself below.
            mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(true);
            mTintManager.setTintColor(DecodeResources.Color(this, R.color.green));
            mTintManager.setStatusBarTintColor(DecodeResources.Color(this, R.color.green));
            mTintManager.setNavigationBarTintColor(Color.BLACK);
        }
        
        

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        // Registered on every creation; onDestroy removes the same instance again.
        AppDavikActivityMgr.getScreenManager().addActivity(this);


        super.onCreate(savedInstanceState);
        mySavedInstanceState = savedInstanceState;

        spUtils = new SPUtils();


        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Views are found first, listeners attached next and data loaded last, so initData may
        // rely on both.
        initViews();
        setListener();
        initData();

    }


    /**
     * Needs a layout containing toolbar and toolbar_title views; the built-in title is cleared so
     * only the custom TextView shows the text.
     */
    public void initActionBar(String title) {
        ActionBarCommon();
        toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
        mToolbar.setTitle("");
    }

    public void ActionBarCommon() {
        mToolbar = findViewById(R.id.toolbar);

        // On API 19 and lower the toolbar is pushed down by the status bar height so it does not
        // sit under a translucent status bar; only RelativeLayout and LinearLayout parents are
        // adjusted, and any other parent keeps its margins.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {

            if (mToolbar.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mToolbar.getLayoutParams();
                params.setMargins(0, Utils.getStatusBarHeight(this), 0, 0);
                mToolbar.setLayoutParams(params);
            } else if (mToolbar.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
                params.setMargins(0, Utils.getStatusBarHeight(this), 0, 0);
                mToolbar.setLayoutParams(params);
            }
        }

        mToolbar.setTitle("");

    }

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    public void leftImage_actionBar() {

        toobal_leftimage = mToolbar.findViewById(R.id.left_iamge_action);
        toobal_leftimage.setImageResource(R.mipmap.leftwhite_btn);
        toobal_leftimage.setVisibility(View.VISIBLE);

        // The back arrow only finishes the activity; no result is set.
        toobal_leftimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * id is a drawable resource; the right image slot is made visible and given the caller's
     * listener.
     */
    public void Right_actionBar(int id, View.OnClickListener onClickListener) {
        toobal_rightimage = mToolbar.findViewById(R.id.right_image);
        toobal_rightimage.setImageResource(id);
        toobal_rightimage.setVisibility(View.VISIBLE);
        toobal_rightimage.setOnClickListener(onClickListener);

    }

    /**
     * Looks the left image up lazily and caches it; this needs mToolbar to be set first, and it
     * returns null if the toolbar has no such view.
     */
    public ImageView getToobal_leftimage() {
        if (toobal_leftimage == null) {
            toobal_leftimage = mToolbar.findViewById(R.id.left_iamge_action);
        }
        return toobal_leftimage;
    }

    public ImageView getToobal_Rightimage() {
        if (toobal_rightimage == null) {
            toobal_rightimage = mToolbar.findViewById(R.id.right_image);
        }
        return toobal_rightimage;
    }

    public TextView getToobal_Righttext() {
        if (toobal_righttext == null) {
            toobal_righttext = mToolbar.findViewById(R.id.right_text);
        }
        return toobal_righttext;
    }

    /**
     * Makes the custom toolbar the support action bar and turns off the home/up button; it must
     * follow ActionBarCommon, since mToolbar is null before it.
     */
    public void toobarOver() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }


    /**
     * Unchecked cast: a wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    public <T> T finds(int views) {
        return (T) findViewById(views);
    }

    //去掉强转
    public <T> T finds(View v, int layoutId) {
        return (T) v.findViewById(layoutId);
    }


    public void setTitleStr(CharSequence title) {
        toolbarTitle.setText(title);
    }

    public void setListener() {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shows a progress dialog that touching outside cannot close, on the handler's thread. Each
     * call builds a new dialog and overwrites aler, so endchuli dismisses only the most recent
     * one.
     */
    public void chulizhong() {

        try {
            mhandler.post(new Runnable() {

                @Override
                public void run() {
                    aler = new AlertDialog.Builder(BaseActivity.this, R.style.dialog).create();
                    aler.setCanceledOnTouchOutside(false);
                    // The show is skipped once the activity is finishing, because showing a dialog
                    // on a finishing window can fail.
                    if (!isFinishing()) {
                        aler.show();
                    }
                    // Content is set after show, once the dialog window exists; when the show was
                    // skipped, the window is still set up but never displayed.
                    aler.getWindow().setContentView(R.layout.alerdiopldiog);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void endchuli() {


        // Posted to the same handler, so a dismiss queued after a show runs after it.
        mhandler.post(new Runnable() {

            @Override
            public void run() {
                try {


                    // If chulizhong never ran, aler is null and the resulting exception is caught
                    // and printed.
                    if (aler.isShowing()) {

                        aler.dismiss();

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * One Toast is reused, so rapid calls replace the text instead of queueing several toasts.
     */
    public void showToast(String str) {
        if (mToast == null) {
            mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(str);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }


    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel with no alpha, half the size of ARGB_8888.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Prints the trace, then maps connection, timeout and HTTP-status failures to short
     * user-facing messages; other exception types show nothing.
     */
    public void ThrowExetion(Throwable exception) {
        if (exception != null) {

            exception.printStackTrace();

            // The non-short-circuit | evaluates both instanceof tests, with the same result as ||.
            if (exception instanceof UnknownHostException | exception instanceof ConnectException) {

                showToast("网络连接失败");
            } else if (exception instanceof SocketTimeoutException) {
                showToast("网络连接超时");
            } else if (exception instanceof HttpException) {
                showToast("服务器404 405");
            } else if (exception instanceof IllegalStateException) {

            }

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of going through the default back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels every pending request on the shared OkGo instance, including requests started by
        // other screens.
        OkGo.getInstance().cancelAll();
        super.onDestroy();

        // Balances the addActivity call made in onCreate.
        AppDavikActivityMgr.getScreenManager().removeActivity(this);

    }
}
