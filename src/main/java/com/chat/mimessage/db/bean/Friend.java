/*
 * A plain bean for one row of the friend table. SQLiteHelper.values and SQLiteHelper.list read and
 * write its private fields by reflection, so each non-transient field below is a column of the
 * same name. Because the class is Serializable, a row can also travel as one object. isCheck is
 * transient, so it is left out of both the table and serialization.
 */
package com.chat.mimessage.db.bean;

import java.io.Serializable;

/**
 * One row of the conversation and contact list of the login user ownerId. userId is a user id
 * for a one-to-one chat, the room jid for a group (roomFlag 1) and "10001" for the new-friends
 * conversation. content, timeSend and unReadNum describe the last message.
 */
public class Friend implements Serializable {

    /**
     * Together with userId, this forms the table's unique key, so createOrUpdateFriend updates the
     * row matching both or inserts a new one.
     */
    private String ownerId;
    private String userId;
    private String nickName;
    private String remarkName;
    private int roomFlag;
    /**
     * For a group, this is the room id kept beside the jid in userId; FriendDao matches a friend
     * id against either.
     */
    private String roomId;
    private int roomRole;
    private String roomMyNickName;
    private int roomTalkTime;
    private String roomCreateUserId;
    private int isDevice;
    private int status;
    /**
     * This is the table's only REAL column; FriendDao stores here the number of days after which
     * messages expire.
     */
    private double chatRecordTimeOut;
    /**
     * addUnReadNum raises this by one in SQL, so a bean read earlier holds a stale count.
     */
    private int unReadNum;
    /**
     * FriendDao orders rows with topTime > 0 first, so any positive value pins the conversation
     * and 0 unpins it.
     */
    private long topTime;
    private long timeSend;
    /**
     * FriendDao lists a conversation only while this is neither null nor empty; resetFriendMessage
     * sets it to NULL.
     */
    private String content;
    private int offlineNoPushMsg;
    private String description;
    private int isSecretGroup;
    private long joinSeqNo;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * userId and ownerId select the row that createOrUpdateFriend writes, so changing either here
     * points the next save at another row.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public int getRoomFlag() {
        return roomFlag;
    }

    public void setRoomFlag(int roomFlag) {
        this.roomFlag = roomFlag;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getRoomRole() {
        return roomRole;
    }

    public void setRoomRole(int roomRole) {
        this.roomRole = roomRole;
    }

    public String getRoomMyNickName() {
        return roomMyNickName;
    }

    public void setRoomMyNickName(String roomMyNickName) {
        this.roomMyNickName = roomMyNickName;
    }

    public int getRoomTalkTime() {
        return roomTalkTime;
    }

    public void setRoomTalkTime(int roomTalkTime) {
        this.roomTalkTime = roomTalkTime;
    }

    public String getRoomCreateUserId() {
        return roomCreateUserId;
    }

    public void setRoomCreateUserId(String roomCreateUserId) {
        this.roomCreateUserId = roomCreateUserId;
    }

    public int getIsDevice() {
        return isDevice;
    }

    public void setIsDevice(int isDevice) {
        this.isDevice = isDevice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getChatRecordTimeOut() {
        return chatRecordTimeOut;
    }

    public void setChatRecordTimeOut(double chatRecordTimeOut) {
        this.chatRecordTimeOut = chatRecordTimeOut;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOfflineNoPushMsg() {
        return offlineNoPushMsg;
    }

    public void setOfflineNoPushMsg(int offlineNoPushMsg) {
        this.offlineNoPushMsg = offlineNoPushMsg;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsSecretGroup() {
        return isSecretGroup;
    }

    public void setIsSecretGroup(int isSecretGroup) {
        this.isSecretGroup = isSecretGroup;
    }

    public long getJoinSeqNo() {
        return joinSeqNo;
    }

    public void setJoinSeqNo(long joinSeqNo) {
        this.joinSeqNo = joinSeqNo;
    }
    /** The remark name when one is set, else the nickname. */
    public String getShowName() {
        // An empty remark counts as unset: remarkName "" with nickName "nick" gives "nick", while
        // remarkName "boss" gives "boss".
        return remarkName == null || remarkName.isEmpty() ? nickName : remarkName;
    }

    /** Selection state in lists; not stored. */
    private transient boolean isCheck;

    /**
     * Always false on a bean read by SQLiteHelper.list or deserialized, since transient fields are
     * neither stored nor serialized.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
