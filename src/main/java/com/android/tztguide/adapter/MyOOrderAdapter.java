/*
 * Binds each row of the order list to one OrderListBin, showing the nickname, the actual amount
 * and the message. The order state picks which of two views is visible: a status label, or a
 * five-star rating bar for orders that have been evaluated. States other than 0 to 3 change
 * neither view, so they keep whatever was set on them before.
 */
package com.android.tztguide.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.tztguide.R;
import com.android.tztguide.activity.MyOrderActivity;
import com.android.tztguide.https.bean.OrderListBin;
import com.example.xlhratingbar_lib.XLHRatingBar;

import java.util.List;

public class MyOOrderAdapter extends ListViewAdapter<OrderListBin> {

    /**
     * Set by the three-argument constructor, whose cast fails with a ClassCastException for any
     * other Activity type; the one-argument constructor leaves it null.
     */
    MyOrderActivity activity;
    public MyOOrderAdapter(int layoutId) {
        super(layoutId);
    }
    public MyOOrderAdapter(int layoutId, List<OrderListBin> datas, Activity activity) {
        super(layoutId, datas, activity);
        this.activity = (MyOrderActivity) activity;
    }

    @Override
    protected void onBindData(GodViewHolder viewHolder, int position, OrderListBin item) {

        TextView mState = (TextView) viewHolder.findViewById(R.id.state);
        TextView mTitle = (TextView) viewHolder.findViewById(R.id.title);
        TextView mMoney = (TextView) viewHolder.findViewById(R.id.final_money);
        TextView mContent = (TextView) viewHolder.findViewById(R.id.content);
        XLHRatingBar mStoreRatingBar = (XLHRatingBar) viewHolder.findViewById(R.id.mStoreRatingBar);
        mTitle.setText(item.getNickName());
        // Appending to a string turns the amount into text, so the text overload of setText is
        // used.
        mMoney.setText(item.getActualAmount()+"");
        mContent.setText(item.getMsg());
        // Each branch sets the visibility of both views, so only one of the label and the rating
        // bar ends up shown.
        if (item.getOrderState() == 0) {//订单状态 0 待付款, 1 待评价, 2 已过期, 3 已取消
                mState.setText("待付款");
                mState.setVisibility(View.VISIBLE);
                mStoreRatingBar.setVisibility(View.GONE);
        } else if (item.getOrderState() == 1) {
            // A nonzero evaluation state counts as evaluated: the bar gets five stars and the
            // guide's star count is selected, for example 3 of 5, and the label is hidden.
            if (item.getEvaluateState() != 0) {
                mStoreRatingBar.setCountNum(5);
                mStoreRatingBar.setCountSelected(item.getGuideStar()); //设置显示分数
                mState.setVisibility(View.GONE);
                mStoreRatingBar.setVisibility(View.VISIBLE);
            } else {
                mState.setText("待评价");
                mState.setVisibility(View.VISIBLE);
                mStoreRatingBar.setVisibility(View.GONE);
            }
        } else if (item.getOrderState() == 2) {
            mState.setText("已过期");
            mState.setVisibility(View.VISIBLE);
            mStoreRatingBar.setVisibility(View.GONE);
        } else if (item.getOrderState() == 3) {
            mState.setText("已取消");
            mState.setVisibility(View.VISIBLE);
            mStoreRatingBar.setVisibility(View.GONE);
        }
    }
}
