package com.chat.mimessage.bean;

import java.util.List;

/** The reply to a room invite: the invited user ids and a message for the room. */
public class InviteResult {

    private List<String> userIds;
    private String msg;

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
