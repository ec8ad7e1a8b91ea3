/*
 * Holds one member's settings record for a room as a plain mutable bean: private fields with
 * matching getter and setter pairs and no other logic. Setters store whatever they are given with
 * no range or consistency checks, and getters return the stored value unchanged. A freshly
 * constructed instance has 0 in every numeric field and null in nickname until a setter runs.
 * Nothing links one field to another, so the order of setter calls does not matter.
 */
package com.chat.mimessage.bean;

public class RoomMuteBean {

    private int role;
    private int active;
    /**
     * This is the only reference-typed field, so it is the only getter that can return null.
     */
    private String nickname;
    private int hiding;
    /**
     * talkTime is the only long field; every other time-like field below is an int.
     */
    private long talkTime;
    private int operationType;
    private int offlineNoPushMsg;
    /**
     * userId is held as an int, so ids beyond the int range cannot be stored here without loss.
     */
    private int userId;
    private int readNotice;
    private int isOpenTopChat;
    private int openTopChatTime;
    /**
     * modifyTime, createTime, loginTime and beginMsgTime are all plain ints with no unit
     * conversion applied on get or set.
     */
    private int modifyTime;
    private int sub;
    private int createTime;
    private int isBlack;
    private int beginMsgTime;
    private int joinSeqNo;
    private int loginTime;
    private int onlinestate;
    private int clearMaxSeqNo;
    private int inviteUserId;
    /**
     * The getter and setter pair for this field is the last one, and it has the same form as the
     * others.
     */
    private int  hideChatSwitch ;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getHiding() {
        return hiding;
    }

    public void setHiding(int hiding) {
        this.hiding = hiding;
    }

    public long getTalkTime() {
        return talkTime;
    }

    /**
     * The value is stored unchanged; negative or zero values are accepted.
     */
    public void setTalkTime(long talkTime) {
        this.talkTime = talkTime;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getOfflineNoPushMsg() {
        return offlineNoPushMsg;
    }

    public void setOfflineNoPushMsg(int offlineNoPushMsg) {
        this.offlineNoPushMsg = offlineNoPushMsg;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getReadNotice() {
        return readNotice;
    }

    public void setReadNotice(int readNotice) {
        this.readNotice = readNotice;
    }

    public int getIsOpenTopChat() {
        return isOpenTopChat;
    }

    public void setIsOpenTopChat(int isOpenTopChat) {
        this.isOpenTopChat = isOpenTopChat;
    }

    public int getOpenTopChatTime() {
        return openTopChatTime;
    }

    public void setOpenTopChatTime(int openTopChatTime) {
        this.openTopChatTime = openTopChatTime;
    }

    public int getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(int modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getSub() {
        return sub;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public int getBeginMsgTime() {
        return beginMsgTime;
    }

    public void setBeginMsgTime(int beginMsgTime) {
        this.beginMsgTime = beginMsgTime;
    }

    public int getJoinSeqNo() {
        return joinSeqNo;
    }

    public void setJoinSeqNo(int joinSeqNo) {
        this.joinSeqNo = joinSeqNo;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public int getOnlinestate() {
        return onlinestate;
    }

    public void setOnlinestate(int onlinestate) {
        this.onlinestate = onlinestate;
    }

    public int getClearMaxSeqNo() {
        return clearMaxSeqNo;
    }

    public void setClearMaxSeqNo(int clearMaxSeqNo) {
        this.clearMaxSeqNo = clearMaxSeqNo;
    }

    public int getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(int inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public int getHideChatSwitch() {
        return hideChatSwitch;
    }

    public void setHideChatSwitch(int hideChatSwitch) {
        this.hideChatSwitch = hideChatSwitch;
    }

}
