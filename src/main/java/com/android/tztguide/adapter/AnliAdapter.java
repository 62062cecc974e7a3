/*
 * RecyclerView adapter that shows a list of case entries as a caption with either a placeholder or
 * a center-cropped image. The list passed in is used directly; setDate swaps it, and callers must
 * notify afterwards. Each row's layout forwards taps, with the whole list and the tapped position,
 * to an optional listener.
 */
package com.android.tztguide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tztguide.R;
import com.android.tztguide.https.bean.AnliListBin;
import com.android.tztguide.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class AnliAdapter extends RecyclerView.Adapter<AnliAdapter.ViewHolder> {
    /**
     * Holds the row's views; the fields are filled in onCreateViewHolder, not in this constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView anliText_item;
        ImageView anliImage_item;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Receives the full list and the tapped index, so the handler can read any entry, not only the
     * tapped one.
     */
    public interface onItemClickLisner {
        public void onItemClick(List<AnliListBin> listBins, int postion);
    }
    private Context context;
    private List<AnliListBin> listBins;
    private LayoutInflater mInflater;
    private View view;
    private onItemClickLisner onItemClickLisner;

    public void setOnItemClickLister(onItemClickLisner itemClickLister) {
        this.onItemClickLisner = itemClickLister;
    }

    /**
     * Keeps the caller's list itself rather than a copy; it must not be null, since getItemCount
     * calls size on it.
     */
    public AnliAdapter(Context context, List<AnliListBin> listBin) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        listBins = listBin;
    }

    /**
     * In either branch listBins ends up as the passed list; the list held before is emptied first,
     * so a caller still holding that old list sees it emptied. No change is notified here.
     */
    public void setDate(List<AnliListBin> listBin) {
        if (listBins != null) {
            listBins.clear();
            listBins = listBin;
        } else {
            listBins = new ArrayList<>();
            listBins = listBin;
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = mInflater.inflate(R.layout.item_anli_listview, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.layout = view.findViewById(R.id.layout);
        viewHolder.anliImage_item = view.findViewById(R.id.anliImage_item);
        viewHolder.anliText_item = view.findViewById(R.id.anliText_item);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.anliText_item.setText(listBins.get(position).getImageDesc());
        holder.anliImage_item = holder.itemView.findViewById(R.id.anliImage_item);
        // Entries without more content show the fixed placeholder resource; the rest load their
        // main image center-cropped.
        if (!listBins.get(position).isHasMore()) {
            holder.anliImage_item.setImageResource(R.mipmap.zw);
        } else {
            GlideUtils.getInstance().loadImageViewCenterCrop(context, listBins.get(position).getImageMain(), holder.anliImage_item);
        }
        // The listener is set again on each bind so the captured position matches the row now
        // shown in a reused holder.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps with no listener set are ignored.
                if (onItemClickLisner != null) {
                    onItemClickLisner.onItemClick(listBins, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBins.size();
    }

}
