/*
 * Shows the images of one case as a swipeable pager of zoomable photos, each with its caption. It
 * reads the case id and a starting page from the launching intent, then posts the case id to the
 * case-info endpoint. When the list arrives, the success callback stores it, builds a PagerAdapter
 * over that field and jumps to the requested page. Until the response arrives the pager has no
 * adapter and shows nothing.
 */
package com.android.tztguide.activity;

import android.os.Bundle;
import android.support.v4.app.SupportActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.tztguide.R;
import com.android.tztguide.https.Adress;
import com.android.tztguide.https.HttpUtil;
import com.android.tztguide.https.bean.AnLiDeteailBin;
import com.android.tztguide.https.callback.DialogCallback;
import com.android.tztguide.https.model.LzyResponse;
import com.android.tztguide.utils.glide.GlideUtils;
import com.bm.library.PhotoView;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnliViewpagerActivity extends SupportActivity {

    private ViewPager pager;
    private int caseId;
    private int item;
    /**
     * Filled only by the success callback; every adapter method below reads this field at call
     * time.
     */
    private List<AnLiDeteailBin>anliListBinList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anli_viewpager);
        // Both extras default to 0 when missing: caseId 0 is still sent in the request, and item 0
        // opens the first page.
        caseId = getIntent().getIntExtra("caseId",0);
        item = getIntent().getIntExtra("item",0);
        pager = findViewById(R.id.pager);
        // The page gap is 15 dp converted to pixels and truncated, e.g. density 2.0 gives 30 px
        // and density 1.5 gives 22 px.
        pager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));

        Map map = new HashMap<>();
        map.put("caseId",caseId);
        HttpUtil.Post(Adress.caseInfoList, map, new DialogCallback<LzyResponse<List<AnLiDeteailBin>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<AnLiDeteailBin>>> response) {
                super.onSuccess(response);
                anliListBinList = response.body().responseData;
                pager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        // The page count comes straight from the response list, one page per image
                        // entry.
                        return anliListBinList.size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object o) {
                        // Each page is keyed by its own root view, because instantiateItem returns
                        // the same view it adds, so this identity check must stay paired with that
                        // return value.
                        return view == o;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        // Inflated without a parent because the view is attached explicitly below
                        // and detached in destroyItem; both sides must stay in step.
                        View inflate = LayoutInflater.from(AnliViewpagerActivity.this).inflate(R.layout.item_anli_viewpager, null);
                        PhotoView photoView = inflate.findViewById(R.id.myPhotoView);
                        TextView textView= inflate.findViewById(R.id.text);
                        textView.setText(anliListBinList.get(position).getImageDesc());
                        photoView.enable();

                        GlideUtils.getInstance().loadImageViewBitmap(AnliViewpagerActivity.this, anliListBinList.get(position).getImageUrl(), photoView);
                        container.addView(inflate);
                        return inflate;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView((View) object);
                    }
                });

                // Set only after the adapter exists so the index has pages to land on; ViewPager
                // clamps an index past the end to the last page.
                pager.setCurrentItem(item);

            }

            @Override
            public void onError(Response<LzyResponse<List<AnLiDeteailBin>>> response) {
                super.onError(response);
            }
        });


    }
}
