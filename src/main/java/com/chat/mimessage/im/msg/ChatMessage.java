package com.chat.mimessage.im.msg;

import com.google.gson.Gson;

/**
 * A message as the server keeps it (the JSON body it was sent with), read with Gson. The field
 * names are those of im.entity.ChatMessage.
 */
public class ChatMessage {

    private int type;
    private String packetId;
    private String content;
    private String objectId;
    private int fileSize;
    private int timeLen;
    private String fromUserId;
    private String fromUserName;
    private String toUserId;
    private String toUserName;
    private long timeSend;
    private long deleteTime;
    private boolean isReadDel;

    /** The local message; isMySend when loginUserId sent it. */
    public com.chat.mimessage.im.entity.ChatMessage toSkMessage(String loginUserId) {
        com.chat.mimessage.im.entity.ChatMessage message =
                new com.chat.mimessage.im.entity.ChatMessage(new Gson().toJson(this));
        message.setMySend(loginUserId.equals(fromUserId));
        return message;
    }
}
