/*
 * Lists the images of one case vertically and opens a full-screen pager at the tapped image.
 * initViews reads the case id and prepares the RecyclerView; initData calls listData, which posts
 * the id and attaches a fresh adapter once the list returns. A tap passes only the case id and the
 * tapped position to AnliViewpagerActivity, which requests the same list again and opens at that
 * position.
 */
package com.android.tztguide.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.tztguide.R;
import com.android.tztguide.adapter.CaseDetailsAdapter;
import com.android.tztguide.base.BaseActivity;
import com.android.tztguide.https.Adress;
import com.android.tztguide.https.HttpUtil;
import com.android.tztguide.https.bean.AnLiDeteailBin;
import com.android.tztguide.https.callback.DialogCallback;
import com.android.tztguide.https.model.LzyResponse;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseDetailsActivity extends BaseActivity {


    private int caseId;
    private RecyclerView case_listvew;
    private CaseDetailsAdapter adapter;
    /**
     * Starts empty and is replaced by the server list on success; the RecyclerView has no adapter
     * before then.
     */
    private List<AnLiDeteailBin>anliListBinList=new ArrayList<>();

    @Override
    public void initViews() {
        initActionBar("详情");
        leftImage_actionBar();
        toobarOver();

        // Defaults to 0 when the extra is missing, and that 0 is still sent to the server.
        caseId = getIntent().getIntExtra("caseId",0);
        case_listvew = finds(R.id.case_listvew);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        //设置布局管理器
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        case_listvew.setLayoutManager(llm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_case_details;
    }

    @Override
    public void initData() {

        listData();

    }


    /**
     * Posts the case id to the case-info endpoint; the adapter and its click listener are created
     * only inside the success callback, so clicks cannot fire before data exists.
     */
    private void listData() {
        Map map=new HashMap<>();
        map.put("caseId",caseId);
        HttpUtil.Post(Adress.caseInfoList, map, new DialogCallback<LzyResponse<List<AnLiDeteailBin>>>(this) {
            @Override
            public void onSuccess(Response<LzyResponse<List<AnLiDeteailBin>>> response) {
                super.onSuccess(response);
                anliListBinList = response.body().responseData;
                // A new adapter is built on every successful response instead of updating an
                // existing one.
                adapter = new CaseDetailsAdapter(CaseDetailsActivity.this, anliListBinList);
                case_listvew.setAdapter(adapter);
                adapter.setOnItemClickListener(new CaseDetailsAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int item) {
                        // The list itself is not passed on; the position only lines up with the
                        // viewer's pages if its own request returns the entries in the same order.
                        Intent intent = new Intent(CaseDetailsActivity.this, AnliViewpagerActivity.class);
                        intent.putExtra("caseId",caseId);
                        intent.putExtra("item",item);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onError(Response<LzyResponse<List<AnLiDeteailBin>>> response) {
                super.onError(response);
            }
        });
    }
}
