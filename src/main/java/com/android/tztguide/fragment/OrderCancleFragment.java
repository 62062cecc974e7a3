/*
 * Shows the orders returned by Adress.order_list with orderState 3 in a pull-to-refresh list.
 * Pulling down resets page to 1 and pulling up increments it. Each response either replaces the
 * rows (page 1) or appends them (any later page). The server's currentPage and hasMore values
 * update the counter and decide whether pull-up stays enabled. A failed request rolls page back by
 * one, but not below 1.
 */
package com.android.tztguide.fragment;

import android.view.View;
import android.widget.ListView;

import com.android.tztguide.R;
import com.android.tztguide.adapter.ListViewAdapter;
import com.android.tztguide.adapter.MyOOrderAdapter;
import com.android.tztguide.base.BaseFragment;
import com.android.tztguide.common.Contents;
import com.android.tztguide.https.Adress;
import com.android.tztguide.https.HttpUtil;
import com.android.tztguide.https.bean.OrderListBin;
import com.android.tztguide.https.callback.JsonCallback;
import com.android.tztguide.https.model.LzyResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCancleFragment extends BaseFragment {

    private PullToRefreshListView mListView;
    private MyOOrderAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_cancle;
    }

    @Override
    public void initViews(View view) {
        mListView = view.findViewById(R.id.listview);
    }

    @Override
    public void setListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getOrderList();
            }
        });
    }

    @Override
    public void initData() {
        // Creates the empty adapter before setAdapterListener and the first fetch, both of which
        // use it.
        mAdapter = new MyOOrderAdapter(R.layout.item_order, new ArrayList<OrderListBin>(), getMyActivity());
        mListView.setAdapter(mAdapter);
        setAdapterListener();
        getOrderList();
    }

    public void setAdapterListener() {
        mAdapter.setOnItemClickListener(new ListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ListViewAdapter adapter, int position) {

            }
        });
    }

    /**
     * 1-based page counter, changed by the pull listeners, the response callbacks and
     * refureshDate.
     */
    private int page = 1;
    private int pageSize = Contents.pageSize15;

    public void getOrderList() {
        Map<String, Object> map = new HashMap<>();
        map.put(Contents.currentPage, page);
        // The same endpoint as the all-orders list, narrowed to orderState 3.
        map.put("orderState", 3);
        map.put(Contents.pageSize, pageSize);
        HttpUtil.Post(Adress.order_list, map, new JsonCallback<LzyResponse<List<OrderListBin>>>() {
            @Override
            public void onSuccess(Response<LzyResponse<List<OrderListBin>>> response) {
                mListView.onRefreshComplete();
                // Takes the page number from the server, so the replace-or-append test below
                // matches the data received.
                page = response.body().currentPage;
                if (!response.body().hasMore) {
                    // When the server reports no more pages, pull-up is disabled until a later
                    // response sets BOTH again.
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // A first-page response replaces every row. For example, after pull-ups to page 2,
                // a pull-down clears the rows from pages 1 and 2 before showing the new page 1.
                if (page != 1) {
                    mAdapter.addItems(response.body().responseData);
                } else {
                    mAdapter.clear();
                    mAdapter.setDate(response.body().responseData);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<LzyResponse<List<OrderListBin>>> response) {
                super.onError(response);
                mListView.onRefreshComplete();
                // Reverses a failed pull-up's increment: a failure on page 4 sets page back to 3,
                // so the next pull-up requests 4 again.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Resets to the first page so the response replaces the list.
     */
    public void refureshDate(){
        page=1;
        getOrderList();
    }

}
