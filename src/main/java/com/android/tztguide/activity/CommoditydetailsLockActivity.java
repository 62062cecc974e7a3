/*
 * Merchant detail screen: it fetches the store's details, fills the banner and the text fields,
 * and then requests that store's cases for a two-column grid. The calls are chained:
 * getstoreDetail's success runs succress to fill the views and then getanliDate with the returned
 * store id. An empty or null case list is replaced by a single placeholder entry with hasMore
 * false. Tapping any entry opens CaseDetailsActivity only when hasMore is true; otherwise it shows
 * a toast, so tapping the placeholder gives the toast.
 */
package com.android.tztguide.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tztguide.R;
import com.android.tztguide.adapter.AnliAdapter;
import com.android.tztguide.base.BaseActivity;
import com.android.tztguide.https.Adress;
import com.android.tztguide.https.HttpUtil;
import com.android.tztguide.https.bean.AnliListBin;
import com.android.tztguide.https.bean.StoreDetails;
import com.android.tztguide.https.callback.DialogCallback;
import com.android.tztguide.https.callback.JsonCallback;
import com.android.tztguide.https.model.LzyResponse;
import com.android.tztguide.utils.GlideImageLoader;
import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommoditydetailsLockActivity extends BaseActivity {
    private Banner banner;
    private List<StoreDetails.StoreImageListBean> binner_images;
    private TextView shanghu_name;
    private TextView comment_number;
    private TextView telephone_number;
    private LinearLayout phone_layout;
    private TextView jingyingfanwei;
    private TextView jingyingTime;
    private TextView store_adress;
    private RecyclerView anli_listView;
    private AnliAdapter anliAdapter;
    /**
     * Replaced wholesale by the server list when the case request returns entries.
     */
    private List<AnliListBin> anliBinList;

    @Override
    public void initViews() {
        initActionBar("商户详情");
        leftImage_actionBar();
        toobarOver();
        banner = finds(R.id.banner);
        shanghu_name = finds(R.id.shanghu_name);
        comment_number = finds(R.id.comment_number);
        jingyingfanwei = finds(R.id.jingyingfanwei);
        jingyingTime = finds(R.id.jingyingTime);
        store_adress = finds(R.id.store_adress);
        phone_layout = finds(R.id.phone_layout);
        telephone_number = finds(R.id.telephone_number);
        anli_listView = finds(R.id.anli_listView);
        anliBinList = new ArrayList<>();

        // Vertical scrolling is switched off in the grid, so the grid never scrolls its own
        // content.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        anli_listView.setLayoutManager(gridLayoutManager);

        // The banner advances every 3000 ms, i.e. 3 seconds.
        banner.setDelayTime(3000);
        // 指示器靠右
        banner.setIndicatorGravity(7);


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_commoditydetails_lock;
    }

    @Override
    public void initData() {
        // The store request starts first; case data reaches anliAdapter only through that
        // request's success callback, which feeds the adapter created just below.
        getstoreDetail();
        anliBinList = new ArrayList<>();

        anliAdapter = new AnliAdapter(this, anliBinList);
        anli_listView.setAdapter(anliAdapter);
        anliAdapter.setOnItemClickLister(new AnliAdapter.onItemClickLisner() {
            @Override
            public void onItemClick(List<AnliListBin> listBin, int pos) {
                // hasMore decides the tap: true opens the case's image list, false shows
                // "该商户暂无案例展示" (this merchant has no cases to show).
                if (listBin.get(pos).isHasMore()){
                    Intent intent = new Intent(CommoditydetailsLockActivity.this, CaseDetailsActivity.class);
                    // The case's own id is passed as caseId and becomes the key
                    // CaseDetailsActivity posts to the server.
                    intent.putExtra("caseId",listBin.get(pos).getId());
                    startActivity(intent);
                }else{
                    showToast("该商户暂无案例展示");
                }

            }
        });
    }

    //获取商户详情
    public void getstoreDetail() {
        // On success this fills the header views first and only then issues the case request with
        // the returned store id; if it fails, no case request is made.
        HttpUtil.Post(Adress.storedetail, null, new DialogCallback<LzyResponse<StoreDetails>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<StoreDetails>> response) {
                StoreDetails storeDetaillist = response.body().responseData;
                succress(storeDetaillist);
                //获取案例
                getanliDate(storeDetaillist.getId());

            }

            @Override
            public void onError(Response<LzyResponse<StoreDetails>> response) {
                super.onError(response);
                response.message();

            }
        });
    }

    //获取案例
    public void getanliDate(String id) {
        // The store id goes in as "storeId", the only request parameter.
        Map map = new HashMap<>();
        map.put("storeId", id);
        HttpUtil.Post(Adress.caseList, map, new JsonCallback<LzyResponse<List<AnliListBin>>>() {
            @Override
            public void onSuccess(Response<LzyResponse<List<AnliListBin>>> response) {
                // A non-null, non-empty list is shown as is.
                if (response.body().responseData != null && response.body().responseData.size() != 0) {
                    anliBinList = response.body().responseData;
                    anliAdapter.setDate(anliBinList);
                    anliAdapter.notifyDataSetChanged();
                } else {
                    // Example: a null or empty response becomes a one-item list whose caption
                    // reads "暂无案例" (no cases) and whose hasMore is false, so the grid shows one
                    // cell and tapping it shows the toast.
                    AnliListBin anliListBin = new AnliListBin();
                    anliListBin.setHasMore(false);
                    anliListBin.setImageDesc("暂无案例");
                    // An empty non-null response list is reused for the placeholder; only a null
                    // one needs a new list.
                    List<AnliListBin> emptyList = response.body().responseData;
                    if (emptyList == null) {
                        emptyList = new ArrayList<>();
                    }
                    emptyList.add(anliListBin);
                    anliAdapter.setDate(emptyList);
                    anliAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Response<LzyResponse<List<AnliListBin>>> response) {
                super.onError(response);

            }
        });

    }

    //商户详情接口取值
    public void succress(StoreDetails storeDetaillist) {
        //设置bannner
        //将要显示的图片装进集合

        binner_images = storeDetaillist.getStoreImageList();
        // Image URLs are collected in response order; a null image list leaves this empty, so the
        // banner starts with no images.
        ArrayList<String> imglist = new ArrayList<String>();
        if (binner_images != null) {
            for (int i = 0; i < binner_images.size(); i++) {
                imglist.add(binner_images.get(i).getImageUrl());
            }
        }
        //设置图片集合
        banner.setImages(imglist).setImageLoader(new GlideImageLoader()).start();

        //商家信息相关
        comment_number.setText("" + storeDetaillist.getStoreScore());
        // Name and phone are set directly from the response fields, with no prefix.
        shanghu_name.setText(storeDetaillist.getStoreName());
        telephone_number.setText(storeDetaillist.getStoreTel());
        //经营范围
        jingyingfanwei.setText("经营范围：" + storeDetaillist.getCategoryName());
        //商户地址
        store_adress.setText("商家地址：" + storeDetaillist.getStoreAddress());
        // Business hours are shown only when present; otherwise the row keeps whatever visibility
        // the layout gave it.
        if(storeDetaillist.getBusinessHours() != null){
            jingyingTime.setVisibility(View.VISIBLE);
            jingyingTime.setText("营业时间：" + storeDetaillist.getBusinessHours());
        }

    }


}
