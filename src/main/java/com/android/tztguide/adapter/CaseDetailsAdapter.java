/*
 * RecyclerView adapter that shows one image per detail entry and reports taps with the row's view
 * and position. The adapter itself is the click listener for every item view, and each bind stores
 * the row's position in the view's tag so onClick can read it back.
 */
package com.android.tztguide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.tztguide.R;
import com.android.tztguide.https.bean.AnLiDeteailBin;
import com.android.tztguide.utils.glide.GlideUtils;

import java.util.List;

/**
 * Keeps the caller's list as given; the list must not be null because getItemCount reads its size.
 */
public class CaseDetailsAdapter extends RecyclerView.Adapter<CaseDetailsAdapter.ViewHolder> implements View.OnClickListener {
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView case_imageview;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    List<AnLiDeteailBin> listBins;
    private LayoutInflater mInflater;
    private Context context;
    private OnItemClickListener mOnItemClickListener = null;
    private View view;

    public CaseDetailsAdapter(Context context, List<AnLiDeteailBin> listBin) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        listBins = listBin;
    }
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public CaseDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = mInflater.inflate(R.layout.item_anli_xiangqing, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.case_imageview = view.findViewById(R.id.case_imageview);
        // A single listener instance serves all rows, so it tells rows apart only by the tag set
        // in onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(CaseDetailsAdapter.ViewHolder holder, final int position) {
        GlideUtils.getInstance().loadImageViewBitmap(context,listBins.get(position).getImageUrl(),holder.case_imageview);
        // Rewritten on every bind because holders are reused; for example a view first bound at
        // position 2 and later rebound at 7 then reports 7.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return listBins.size();
    }

    @Override
    public void onClick(View v){
        if (mOnItemClickListener != null){
            // The tag is an Integer boxed from the bound position, so the cast unboxes it; taps
            // with no listener set are ignored.
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
}
