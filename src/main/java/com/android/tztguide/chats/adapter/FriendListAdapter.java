/*
 * Adapts a list of Friend rows for a ListView, showing each row's display name and avatar and a
 * letter header above the first row of each section. A row's section is the upper-cased first
 * character of its sort code, with '#' for anything outside A to Z. getPositionForSection scans
 * from the top for that section's first row, and getView shows the header only when the row is
 * that first row. updateListView swaps in a new list and redraws.
 */
package com.android.tztguide.chats.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tztguide.R;
import com.android.tztguide.chats.SelectableRoundedImageView;
import com.android.tztguide.chats.mode.Friend;
import com.android.tztguide.utils.glide.GlideUtils;

import java.util.List;

/**
 * 客户列表适配器：每个字母分组的第一行显示字母标题
 */
public class FriendListAdapter extends BaseAdapter {

    private Context context;
    private List<Friend> list;

    /**
     * The list is held as given, not copied, so later changes by the caller show on the next
     * redraw.
     */
    public FriendListAdapter(Context context, List<Friend> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 数据变化时刷新列表
     */
    public void updateListView(List<Friend> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friend, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = convertView.findViewById(R.id.catalog);
            holder.mImageView = convertView.findViewById(R.id.frienduri);
            holder.tvTitle = convertView.findViewById(R.id.friendname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Friend friend = list.get(position);
        //分组的第一行显示字母
        int section = getSectionForPosition(position);
        // Headers mark first occurrences only, so rows of one section must be adjacent; example:
        // sort codes b, a, b give headers B and A on the first two rows and none on the third.
        if (position == getPositionForSection(section)) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            // section holds a character code, so casting it back to char turns 65 into "A" and 35
            // into "#".
            holder.tvLetter.setText(String.valueOf((char) section));
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(friend.getImFriendRemark() == null ? friend.getNickName() : friend.getImFriendRemark());
        GlideUtils.getInstance().loadImageViewBitmap(context, friend.getUserIcon(), holder.mImageView);
        return convertView;
    }

    /**
     * 该位置所属分组的首字母（大写），不是 A-Z 的为 #
     */
    public int getSectionForPosition(int position) {
        String sortCode = list.get(position).getSortCode();
        // A null or empty sort code puts the row in the '#' section.
        if (sortCode == null || sortCode.length() == 0) {
            return '#';
        }
        char c = sortCode.toUpperCase().charAt(0);
        // Example: "zhang" becomes 'Z', while "3x" or a non-Latin first character becomes '#'.
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    /**
     * 某个字母分组第一次出现的位置，没有时返回 -1
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the result is the smallest matching index; -1 when no row
        // has that section.
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        SelectableRoundedImageView mImageView;
    }
}
