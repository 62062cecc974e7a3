/*
 * Generic base adapter for ListView rows built from a single item layout. It owns its own copy of
 * the data, reuses row views through a GodViewHolder kept in each view's tag, and leaves filling a
 * row to subclasses via onBindData. Every bind also attaches a click handler that reports the
 * adapter and row position to one optional listener. The add and remove helpers notify the list,
 * while clear and setDate do not, so callers of those two must call notifyDataSetChanged
 * themselves.
 */
package com.android.tztguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ListViewAdapter<D> extends BaseAdapter {
    private int mItemLayoutId;
    /**
     * Final and owned by the adapter; callers' lists are copied in, never kept, so changes to a
     * caller's list do not show until setDate or an add method runs.
     */
    public final List<D> mDataSet = new ArrayList();
    protected OnItemClickListener mOnItemClickListener;
    private int headerheight = 0;
    private int height;
    public interface OnItemClickListener {
        void onItemClick(ListViewAdapter adapter, int postion);
    }
    public ListViewAdapter(int layoutId) {
        this.mItemLayoutId = layoutId;
    }

    /**
     * A null list leaves the adapter empty; the context argument is not stored here.
     */
    public ListViewAdapter(int layoutId, List<D> datas, Context context) {
        mItemLayoutId = layoutId;
        if (datas != null) {
            mDataSet.addAll(datas);
        }
    }
    public void addItem(D item) {
        if (item != null) {
            mDataSet.add(item);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<D> mLists) {
        if (mLists != null) {
            mDataSet.addAll(mLists);
            notifyDataSetChanged();
        }
    }
    public void addItemToHead(D item) {
        if (item != null) {
            mDataSet.add(0, item);
            notifyDataSetChanged();
        }
    }

    public void addItemsToHead(List<D> items) {
        if (items != null) {
            mDataSet.addAll(0, items);
            notifyDataSetChanged();
        }
    }
    /**
     * Throws IndexOutOfBoundsException when position is outside the current data.
     */
    public void remove(int position) {
        mDataSet.remove(position);
        notifyDataSetChanged();
    }
    /**
     * Removes only the first element equal to item.
     */
    public void remove(D item) {
        if (item != null) {
            mDataSet.remove(item);
            notifyDataSetChanged();
        }
    }
    public void clear() {
        mDataSet.clear();
    }

    public List<D> getDate() {
        return mDataSet;
    }

    /**
     * A null argument keeps the current data; otherwise the data is replaced by a copy of dataSet.
     */
    public void setDate(List<D> dataSet) {
        if (dataSet != null) {
            mDataSet.clear();
            mDataSet.addAll(dataSet);
        }
    }

    @Override
    public int getCount() {
        return mDataSet != null ? mDataSet.size() : 0;
    }

    @Override
    public D getItem(int i) {
        return mDataSet.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they change when items are inserted or removed.
        return i;
    }
    /**
     * Ignores the view type and always returns the constructor's layout; subclasses can override
     * it to vary layouts per type.
     */
    protected int getItemLayout(int type) {
        return mItemLayoutId;
    }

    public ListViewAdapter<D> getAdapter() {
        return this;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        GodViewHolder viewHolder;
        // A new row is inflated and its holder stored in the tag; a recycled row gets its holder
        // back from that tag, so every row view passed in must have come from this method.
        if (convertView == null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayout(viewType),
                    parent, false);
            viewHolder = new GodViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (GodViewHolder) convertView.getTag();
        }
        onBindData(viewHolder, position, getItem(position));
        // The handler is reattached on every bind so a recycled row reports its new position.
        setupItemClickListener(viewHolder, position);
        return viewHolder.getItemView();
    }

    protected abstract void onBindData(GodViewHolder viewHolder, final int position, D item);

    public void onBindHeight(int height){

    }
    protected void setupItemClickListener(final GodViewHolder viewHolder, final int position) {
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(getAdapter(), position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Parses str as JSON and returns the "Response" string inside the "result" object, for example
     * {"result":{"Code":"0","Msg":"ok","Response":"x"}} gives "x".
     */
    public String getResponse(String str) {
        String response="";
        try {
            // Code and Msg are read with getString too, so if any of the three keys is missing or
            // str is not valid JSON, the exception is printed and "" is returned.
            JSONObject jsonob = new JSONObject(str).getJSONObject("result");
            String code = jsonob.getString("Code");
            String msg = jsonob.getString("Msg");
            response = jsonob.getString("Response");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

}
