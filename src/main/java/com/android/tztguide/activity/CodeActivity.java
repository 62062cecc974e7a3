/*
 * Displays a QR code for the "content" extra, with the "title" extra as the action-bar title.
 * initViews sizes the image view to a square two-thirds of the screen width and hides it. It then
 * starts a worker thread that encodes the content into a bitmap of that size. The thread stores
 * the bitmap in a shared field and posts message 111. The handler then shows the image on the main
 * thread and clears the field.
 */
package com.android.tztguide.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.tztguide.R;
import com.android.tztguide.base.BaseActivity;
import com.android.tztguide.utils.BitmapUtil;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class CodeActivity extends BaseActivity {
    private ImageView qr_image;
    private DisplayMetrics dm;
    private int wight;
    private String title, content;
    private static final int PADDING_SIZE_MIN = 20;
    /**
     * Shared encoding hints: UTF-8 text, level H error correction and a margin of 0, so the code
     * fills the whole bitmap edge to edge.
     */
    public static final Map<EncodeHintType, Object> HINTS = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);


    static {
        HINTS.put(EncodeHintType.CHARACTER_SET, "utf-8");
        HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);  //最高级别容错
        HINTS.put(EncodeHintType.MARGIN, 0);
    }

    private Bitmap bitmap;
    /**
     * Created during activity construction, so it runs on that thread's looper; it is the point
     * where the worker's bitmap is handed to the UI.
     */
    private Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // Only code 111 is acted on; overriding dispatchMessage means every message, whatever
            // its code, arrives here first.
            if (msg.what == 111) {

                qr_image.setImageBitmap(bitmap);
                qr_image.setVisibility(View.VISIBLE);
                // The field is cleared once the ImageView holds the bitmap, so the activity keeps
                // no second reference to it.
                bitmap=null;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_code;
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initViews() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        initActionBar(title);
        leftImage_actionBar();
        toobarOver();
        qr_image= finds(R.id.qr_image);
        dm = getResources().getDisplayMetrics();
        // Integer division happens before the multiply: a 1080 px wide screen gives 1080/3=360,
        // then 720; a 1000 px screen gives 333, then 666.
        wight = (dm.widthPixels)/3*2;
        ViewGroup.LayoutParams layoutParams = qr_image.getLayoutParams();
        layoutParams.width=wight;
        layoutParams.height=wight;
        qr_image.setLayoutParams(layoutParams);
        // INVISIBLE rather than GONE keeps the square's space reserved, so the layout does not
        // shift when the code appears.
        qr_image.setVisibility(View.INVISIBLE);
        loadErWeiCode(content);
    }

    @Override
    public void initData() {


    }

    private void  loadErWeiCode(final String message){
        new Thread(){
            @Override
            public void run() {
                // Black modules on white at the same pixel size as the view, so the bitmap needs
                // no scaling.
                bitmap = BitmapUtil.syncEncodeQRCode(message,wight,Color.BLACK, Color.WHITE,HINTS);
                handler.sendEmptyMessage(111);
            }
        }.start();
    }

}
