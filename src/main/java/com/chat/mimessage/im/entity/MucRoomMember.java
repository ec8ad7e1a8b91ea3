package com.chat.mimessage.im.entity;

import java.io.Serializable;

/**
 * A member of a room. role is 1 for the owner, 2 for an admin and 3 for an ordinary member.
 */
public class MucRoomMember implements Serializable {

    private String userId;
    private String nickName;
    private int role;
    private String roleName;
    private int offlineNoPushMsg;
    private long openTopChatTime;
    private long joinSeqNo;
    /** Muted until this time (epoch seconds). */
    private long talkTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getOfflineNoPushMsg() {
        return offlineNoPushMsg;
    }

    public void setOfflineNoPushMsg(int offlineNoPushMsg) {
        this.offlineNoPushMsg = offlineNoPushMsg;
    }

    public long getOpenTopChatTime() {
        return openTopChatTime;
    }

    public void setOpenTopChatTime(long openTopChatTime) {
        this.openTopChatTime = openTopChatTime;
    }

    public long getJoinSeqNo() {
        return joinSeqNo;
    }

    public void setJoinSeqNo(long joinSeqNo) {
        this.joinSeqNo = joinSeqNo;
    }

    public long getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(long talkTime) {
        this.talkTime = talkTime;
    }
    /** Only the owner, admins and ordinary members may invite; other roles may not. */
    public boolean disallowInvite() {
        return role < 1 || role > 3;
    }

    /** Selection state in lists; not stored. */
    private transient boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
