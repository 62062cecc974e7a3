/* Stand-in for the RongCloud IM kit (io.rong.imkit.fragment), not served by any registry:
 * the conversation list (newest first: title and last message summary); a tap opens the chat. */
package io.rong.imkit.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationListFragment extends Fragment {
    private final List<Conversation> conversations = new ArrayList<>();
    private final List<Map<String, Object>> rows = new ArrayList<>();
    private SimpleAdapter adapter;
    private RongIMClient client;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.rc_fr_conversationlist, container, false);
        ListView listView = root.findViewById(R.id.rc_list);
        listView.setEmptyView(root.findViewById(R.id.rc_empty));
        adapter = new SimpleAdapter(getActivity(), rows, R.layout.rc_item_conversation,
                new String[]{"title", "summary"}, new int[]{R.id.rc_conversation_title, R.id.rc_conversation_content});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getTargetId(), (String) rows.get(position).get("title"));
            }
        });
        return root;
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

    /** 重新读取会话：标题用缓存里的用户名（没有就用 id），摘要用消息模板的摘要 */
    private void refresh() {
        conversations.clear();
        // Every conversation is listed here, whatever its type. The real fragment lists only the
        // conversation types named in the Uri it is given.
        conversations.addAll(RongIMClient.getInstance().getConversationList());
        rows.clear();
        for (Conversation conversation : conversations) {
            UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
            Map<String, Object> row = new HashMap<>();
            row.put("title", userInfo != null && userInfo.getName() != null ? userInfo.getName() : conversation.getTargetId());
            row.put("summary", summaryOf(conversation.getLatestMessage().getContent()));
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private CharSequence summaryOf(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
        if (provider != null) {
            return provider.getContentSummary(content);
        }
        if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        }
        return content.getClass().getSimpleName();
    }
}
