/*
 * Plain data holder for one customer record, filled either through the full constructor, as
 * FriendDeteail.toFriend does, or through the no-argument constructor and setters. Its sortCode
 * drives PinyinComparator ordering, and its nickName breaks ties there.
 */
package com.android.tztguide.chats.mode;

/**
 * 客户(好友), 本地数据库 FRIEND 表的实体, 主键 imUserName
 */
public class Friend {
    private int id;
    /**
     * toFriend fills both timestamps from System.currentTimeMillis, so they hold milliseconds when
     * a Friend is created that way.
     */
    private long updateTime;
    private long createTime;
    /**
     * Two accessor pairs, isDeleted/setDeleted and getIsDeleted/setIsDeleted, read and write this
     * one field.
     */
    private boolean isDeleted;
    private String description;
    private String imUserName;
    private String userName;
    private String nickName;
    private String imFriendName;
    private String userIcon;
    /**
     * toFriend fills this from the detail's imRemark.
     */
    private String imFriendRemark;
    /**
     * Only the first character matters for sorting: an upper-cased A-Z letter groups the entry by
     * that letter, while anything else, null or empty goes to the '#' group.
     */
    private String sortCode;

    /**
     * Arguments are stored as given with no checks; toFriend passes the customer's nickname twice,
     * once for nickName and once for imFriendName.
     */
    public Friend(int id, long updateTime, long createTime, boolean isDeleted, String description,
                       String imUserName, String userName, String nickName, String imFriendName,
                       String userIcon, String imFriendRemark, String sortCode) {
        this.id = id;
        this.updateTime = updateTime;
        this.createTime = createTime;
        this.isDeleted = isDeleted;
        this.description = description;
        this.imUserName = imUserName;
        this.userName = userName;
        this.nickName = nickName;
        this.imFriendName = imFriendName;
        this.userIcon = userIcon;
        this.imFriendRemark = imFriendRemark;
        this.sortCode = sortCode;
    }

    /**
     * Leaves all numbers at 0, isDeleted false and every String null until the setters run.
     */
    public Friend() {
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isDeleted() {
        return this.isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImUserName() {
        return this.imUserName;
    }

    public void setImUserName(String imUserName) {
        this.imUserName = imUserName;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImFriendName() {
        return this.imFriendName;
    }

    public void setImFriendName(String imFriendName) {
        this.imFriendName = imFriendName;
    }

    public String getUserIcon() {
        return this.userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getImFriendRemark() {
        return this.imFriendRemark;
    }

    public void setImFriendRemark(String imFriendRemark) {
        this.imFriendRemark = imFriendRemark;
    }

    public String getSortCode() {
        return this.sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public boolean getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
