/*
 * Carries one group room with its membership and notices as a plain Serializable bean with no
 * logic of its own. Every field is set and read through paired accessors. member is a single
 * MucRoomMember, while members and notices are lists that stay null until set. Java serialization
 * walks the whole graph, which works because MucRoomMember and the nested Notice are Serializable
 * as well.
 */
package com.chat.mimessage.im.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group room as the server sends it. jid is the room's conversation key and userId its creator.
 * talkTime is in epoch seconds, above 0 when all members are muted; the int flags are 1 for on.
 * member is the login user's own membership.
 */
public class MucRoom implements Serializable {

    /**
     * Without a declared serialVersionUID, Java computes one from the class shape, so adding or
     * renaming a member makes copies serialized earlier unreadable.
     */
    private String id;
    private String jid;
    private String userId;
    private String name;
    private String nickName;
    private String desc;
    private long talkTime;
    private int isNeedVerify;
    private int allowUploadFile;
    private int allowModifyCard;
    private int isAttritionNotice;
    private int allowSendCard;
    private int allowInviteFriend;
    /**
     * A double, unlike the int flags around it, so a fractional value is kept as received.
     */
    private double chatRecordTimeOut;
    /**
     * Nothing here keeps userSize at or below maxUserSize; both are stored as given.
     */
    private int userSize;
    private int maxUserSize;
    private int isSecretGroup;
    private MucRoomMember member;
    /**
     * The list must be of a serializable kind, such as ArrayList, for the room to serialize, and
     * each element is a MucRoomMember.
     */
    private List<MucRoomMember> members;
    private List<Notice> notices;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(long talkTime) {
        this.talkTime = talkTime;
    }

    public int getIsNeedVerify() {
        return isNeedVerify;
    }

    public void setIsNeedVerify(int isNeedVerify) {
        this.isNeedVerify = isNeedVerify;
    }

    public int getAllowUploadFile() {
        return allowUploadFile;
    }

    public void setAllowUploadFile(int allowUploadFile) {
        this.allowUploadFile = allowUploadFile;
    }

    public int getAllowModifyCard() {
        return allowModifyCard;
    }

    public void setAllowModifyCard(int allowModifyCard) {
        this.allowModifyCard = allowModifyCard;
    }

    public int getIsAttritionNotice() {
        return isAttritionNotice;
    }

    public void setIsAttritionNotice(int isAttritionNotice) {
        this.isAttritionNotice = isAttritionNotice;
    }

    public int getAllowSendCard() {
        return allowSendCard;
    }

    public void setAllowSendCard(int allowSendCard) {
        this.allowSendCard = allowSendCard;
    }

    public int getAllowInviteFriend() {
        return allowInviteFriend;
    }

    public void setAllowInviteFriend(int allowInviteFriend) {
        this.allowInviteFriend = allowInviteFriend;
    }

    public double getChatRecordTimeOut() {
        return chatRecordTimeOut;
    }

    public void setChatRecordTimeOut(double chatRecordTimeOut) {
        this.chatRecordTimeOut = chatRecordTimeOut;
    }

    public int getUserSize() {
        return userSize;
    }

    public void setUserSize(int userSize) {
        this.userSize = userSize;
    }

    public int getMaxUserSize() {
        return maxUserSize;
    }

    public void setMaxUserSize(int maxUserSize) {
        this.maxUserSize = maxUserSize;
    }

    public int getIsSecretGroup() {
        return isSecretGroup;
    }

    public void setIsSecretGroup(int isSecretGroup) {
        this.isSecretGroup = isSecretGroup;
    }

    /**
     * Returns the login user's membership as stored, or null until set.
     */
    public MucRoomMember getMember() {
        return member;
    }

    public void setMember(MucRoomMember member) {
        this.member = member;
    }

    public List<MucRoomMember> getMembers() {
        // Returns the stored list itself, so changes a caller makes to it change this room.
        return members;
    }

    public void setMembers(List<MucRoomMember> members) {
        this.members = members;
    }

    public List<Notice> getNotices() {
        return notices;
    }

    public void setNotices(List<Notice> notices) {
        this.notices = notices;
    }
    /** A room notice; time in epoch seconds. */
    public static class Notice implements Serializable {

        /**
         * Notice is static, so it holds no reference to an enclosing MucRoom and serializes on its
         * own.
         */
        private String userId;
        /**
         * Spelled nickname, whereas MucRoom and MucRoomMember use nickName, so JSON mapped by name
         * must use this exact key.
         */
        private String nickname;
        private String text;
        /**
         * Stored as sent; comparing it with System.currentTimeMillis() needs a factor of 1000, as
         * the room's talkTime does too.
         */
        private long time;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
