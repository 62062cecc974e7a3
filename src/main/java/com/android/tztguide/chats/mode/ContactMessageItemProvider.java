/*
 * Renders CustomizeMessage system notifications in a conversation as a centered card without a
 * portrait, filling an item_system_message layout from the notification's extra data. newView
 * inflates the layout and caches its text views in a ViewHolder tag. bindView fills those views
 * for each message, and getContentSummary supplies the conversation-list preview text.
 */
package com.android.tztguide.chats.mode;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.tztguide.MyApplication;
import com.android.tztguide.R;
import com.android.tztguide.utils.StringUtils;
import com.android.tztguide.utils.glide.GlideUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.List;

/**
 * Tag options: centered horizontally, no avatar or send progress, read state shown, and the
 * summary is not prefixed with a sender name.
 */
@ProviderTag(messageContent = CustomizeMessage.class,showProgress = false,showReadState = true,centerInHorizontal = true,showSummaryWithName = false,showPortrait = false)
public class ContactMessageItemProvider extends IContainerItemProvider.MessageProvider<CustomizeMessage> {


    @Override
    public void onItemClick(View view, int position, CustomizeMessage contactMessage, UIMessage uiMessage) {

    }

    @Override
    public void bindView(View view, int position, CustomizeMessage contactMessage, UIMessage uiMessage) {
        // The holder comes from the tag set in newView, so the view passed here must have been
        // created by this provider.
        ViewHolder holder = (ViewHolder) view.getTag();

        // The list is read by position: index 0 gives icon and name, 1 the content line, 2 the
        // store line title, and 3 the extra line template, so it needs at least four entries or
        // get throws IndexOutOfBoundsException.
        List<System_notif.ExtraBean.MessageJsonListBean> messageJsonListBeen=  contactMessage.getSystem_notif().getExtra().getMessage_json_list();
        System_notif.ExtraBean extraBean=contactMessage.getSystem_notif().getExtra();
        // mSystemImage is not cached in newView, so it is looked up here on every bind.
        holder.mSystemImage= view.findViewById(R.id.mSystemImage);
        GlideUtils.getInstance().loadImageViewBitmap(MyApplication.getInstane(),messageJsonListBeen.get(0).getIcon(),holder.mSystemImage);
        holder.mSystemName.setText(messageJsonListBeen.get(0).getName());
        holder.mContent.setText(messageJsonListBeen.get(1).getTitle()+":"+messageJsonListBeen.get(1).getValue());
        String store_name=contactMessage.getSystem_notif().getExtra().getStore_name();
        // Only the title comes from entry 2; the store name shown comes from the extra's
        // store_name field.
        holder.mStore_name.setText(messageJsonListBeen.get(2).getTitle()+":"+store_name);
        String from_guide_exteamString=messageJsonListBeen.get(3).getTitle()+":"+messageJsonListBeen.get(3).getValue();
        from_guide_exteamString=from_guide_exteamString.trim();
        // Without a guide remark the template text is shown as it is, placeholders included.
        if (StringUtils.isEmpty(extraBean.getFrom_guide_remark())){
            holder.mExtraContent.setText(from_guide_exteamString);
        }else {
            from_guide_exteamString = from_guide_exteamString.replace("#from_guide_remark#", extraBean.getFrom_guide_remark());
            from_guide_exteamString  = from_guide_exteamString.replace("#to_client_remark#", extraBean.getTo_client_remark());
            // Example: template "X #from_guide_remark# to #to_client_remark#" with remarks "Ann"
            // and "Bo" becomes "X Ann to Bo", giving start1 2 and both start2 and end2 9, so the
            // client remark is colored twice over the same range; each remark must be found in the
            // text for setSpan to get a valid range.
            int start1  = from_guide_exteamString.indexOf(extraBean.getFrom_guide_remark());
            int start2  = from_guide_exteamString.indexOf(extraBean.getTo_client_remark());
            // lastIndexOf catches a second occurrence of the client remark, so a template that
            // uses it twice gets both occurrences colored.
            int end2  = from_guide_exteamString.lastIndexOf(extraBean.getTo_client_remark());//第二次出线的位置
            SpannableStringBuilder spannable = new SpannableStringBuilder(from_guide_exteamString);
            // EXCLUSIVE_INCLUSIVE lets text inserted right after a span take its red color, while
            // text inserted right before it does not.
            spannable.setSpan(new ForegroundColorSpan(Color.RED), start1, start1 + extraBean.getFrom_guide_remark().length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.RED), start2, start2 + extraBean.getTo_client_remark().length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);//第一次出线的位置
            spannable.setSpan(new ForegroundColorSpan(Color.RED), end2, end2   + extraBean.getTo_client_remark().length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            holder.mExtraContent.setText(spannable);
        }
    }

    @Override
    public Spannable getContentSummary(CustomizeMessage contactMessage) {
        // The conversation-list preview uses the notification's top-level content, not the
        // formatted card text.
        return new SpannableString(contactMessage.getSystem_notif().getContent());
    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Inflated with a null parent, so layout params on the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_system_message, null);
        ViewHolder holder = new ViewHolder();
        holder.mContent = view.findViewById(R.id.mContent);
        holder.mSystemName = view.findViewById(R.id.mSystemName);
        holder.mStore_name = view.findViewById(R.id.mStore_name);
        holder.mExtraContent = view.findViewById(R.id.mExtraContent);

        view.setTag(holder);
        return view;
    }


    class ViewHolder {
        TextView mContent;
        TextView mSystemName;
        TextView mStore_name;
        TextView mExtraContent;
        ImageView mSystemImage;

    }




}
