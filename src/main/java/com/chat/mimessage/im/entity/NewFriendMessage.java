package com.chat.mimessage.im.entity;

import com.chat.mimessage.db.bean.Friend;
import com.chat.mimessage.db.bean.User;

import java.util.UUID;

/**
 * A friend-system message and the row it keeps in the new-friends list of the login user ownerId
 * about the user userId. type: 500 say hello, 501 agree, 505 delete, 507/509 blacklist add/remove,
 * 508 direct add. state (10 to 27) is what the new-friends list shows.
 */
public class NewFriendMessage {

    /** A message from me to the friend to, not yet saved. */
    public static NewFriendMessage createWillSendMessage(User me, int type, String content, Friend to) {
        return create(me, type, content, to.getUserId(), to.getNickName());
    }

    /** A message from me answering the new-friends row to, not yet saved. */
    public static NewFriendMessage createWillSendMessage(User me, int type, String content, NewFriendMessage to) {
        return create(me, type, content, to.getUserId(), to.getNickName());
    }

    private static NewFriendMessage create(User me, int type, String content, String userId, String nickName) {
        NewFriendMessage msg = new NewFriendMessage();
        msg.ownerId = me.getUserId();
        msg.userId = userId;
        msg.nickName = nickName;
        msg.packetId = UUID.randomUUID().toString().replace("-", "");
        msg.type = type;
        msg.content = content;
        msg.timeSend = System.currentTimeMillis();
        return msg;
    }

    private String ownerId;
    private String userId;
    private String nickName;
    private String packetId;
    private int type;
    private String content;
    private int state;
    private long timeSend;
    private boolean isRead;
    private int unReadNum;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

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

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }}
