/*
 * Gson target for the transfer notification carried by CustomizeMessage: a summary string plus an
 * extra object holding a store name, two remarks and a list of display rows.
 */
package com.android.tztguide.chats.mode;

import java.util.List;

/**
 * 系统通知(客户移交)的内容
 */
public class System_notif {
    //会话列表里显示的摘要
    private String content;
    /**
     * Null when the JSON has no extra key, so callers must check it before reading.
     */
    private ExtraBean extra;

    public String getContent() {
        return content;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public static class ExtraBean {
        //依次为: 系统图标和名称, 内容, 商户, 备注说明
        private List<MessageJsonListBean> message_json_list;
        private String store_name;
        //移交方导购的备注
        private String from_guide_remark;
        //给客户的备注
        private String to_client_remark;

        /**
         * Returns Gson's list directly; it is null when the key is missing.
         */
        public List<MessageJsonListBean> getMessage_json_list() {
            return message_json_list;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getFrom_guide_remark() {
            return from_guide_remark;
        }

        public String getTo_client_remark() {
            return to_client_remark;
        }

        /**
         * One display row; its field names match the JSON keys because Gson maps by field name by
         * default.
         */
        public static class MessageJsonListBean {
            private String icon;
            private String name;
            private String title;
            private String value;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
