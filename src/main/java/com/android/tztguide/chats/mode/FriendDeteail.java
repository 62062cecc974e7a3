/*
 * Holds customer detail fields parsed from the detail response and converts them into a Friend for
 * local storage.
 */
package com.android.tztguide.chats.mode;

/**
 * 客户详情 (users_detial 接口返回)
 */
public class FriendDeteail {
    private int id;
    private String imUserName;
    //手机号
    private String userName;
    private String nickName;
    private String userIcon;
    //导购给客户的备注
    private String imRemark;
    private String address;
    private String phone;
    private String description;
    //首字母
    private String sortCode;

    public int getId() {
        return id;
    }

    public String getImUserName() {
        return imUserName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getImRemark() {
        return imRemark;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }

    /**
     * 转成本地数据库保存的好友, 备注即好友备注
     */
    public Friend toFriend(FriendDeteail d) {
        // Every value is read from the argument d, not from the receiver. Both timestamps get the
        // same current time, isDeleted is false, nickName also fills imFriendName, and address and
        // phone are not carried over.
        long now = System.currentTimeMillis();
        return new Friend(d.id, now, now, false, d.description, d.imUserName, d.userName, d.nickName,
                d.nickName, d.userIcon, d.imRemark, d.sortCode);
    }
}
