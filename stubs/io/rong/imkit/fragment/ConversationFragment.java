/* Stand-in for the RongCloud IM kit (io.rong.imkit.fragment), not served by any registry:
 * one conversation's messages (drawn by the registered templates) and the plugin bar. */
package io.rong.imkit.fragment;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType conversationType = Conversation.ConversationType.NONE;
    private String targetId;
    private final List<Message> messages = new ArrayList<>();
    private BaseAdapter adapter;
    private RongIMClient client;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri data = getActivity().getIntent().getData();
        if (data != null) {
            targetId = data.getQueryParameter("targetId");
            conversationType = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.US));
        }
        View root = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        ((RongExtension) root.findViewById(R.id.rc_extension)).setConversation(this, conversationType);
        ListView listView = root.findViewById(R.id.rc_message_list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return messages.get(position).getMessageId();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return viewOf(position, parent);
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = messages.get(position);
                IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent().getClass());
                if (provider != null) {
                    provider.onItemClick(view, position, message.getContent(), new UIMessage(message));
                }
            }
        });
        return root;
    }

    /** 有模板的消息交给模板画；通知消息是居中的灰字；其他显示类名 */
    @SuppressWarnings("unchecked")
    private View viewOf(int position, ViewGroup parent) {
        Message message = messages.get(position);
        MessageContent content = message.getContent();
        IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
        if (provider != null) {
            View view = provider.newView(parent.getContext(), parent);
            provider.bindView(view, position, content, new UIMessage(message));
            return view;
        }
        TextView text = new TextView(parent.getContext());
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        if (content instanceof InformationNotificationMessage) {
            text.setText(((InformationNotificationMessage) content).getMessage());
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.GRAY);
        } else {
            text.setText(content.getClass().getSimpleName());
        }
        return text;
    }

    @Override
    public void onResume() {
        super.onResume();
        client = RongIMClient.getInstance();
        client.registerObserver(observer);
        refresh();
    }

    @Override
    public void onPause() {
        client.unregisterObserver(observer);
        super.onPause();
    }

    /**
     * Each change reloads the conversation's whole message list at once, where the library loads
     * history page by page.
     */
    private void refresh() {
        messages.clear();
        if (targetId != null) {
            messages.addAll(RongIMClient.getInstance().getMessages(conversationType, targetId));
        }
        adapter.notifyDataSetChanged();
    }
}
