/*
 * Holds one chat message as a mutable bean that round-trips through fastjson. toJsonString writes
 * it with a field-based SerializeConfig, and the String constructor reads it back with a
 * field-based ParserConfig. As a result the JSON keys are the raw field names, such as isMySend,
 * rather than bean names taken from getters. That also lets im.msg.ChatMessage build JSON with
 * Gson, which keys by field name, and pass it straight to the constructor. getSimpleContent turns
 * the type into a preview line, and equality and hashing rest on packetId alone.
 */
package com.chat.mimessage.im.entity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.chat.mimessage.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Objects;

/**
 * A chat message. type: 1 text, 2 image, 3 voice, 6 video, 8 card, 9 file, 10 tip, 85 merged
 * history, 94 reply. timeSend is in ms, deleteTime in epoch seconds (0 or -1: never). messageState
 * is 0 sending, 1 sent, 2 failed. Its JSON (toJsonString) is keyed by the field names.
 */
public class ChatMessage {

    public ChatMessage() {
    }

    /** Reads the fields from JSON written by toJsonString; an empty text leaves them unset. */
    public ChatMessage(String json) {
        // A constructor cannot replace this, so the JSON is parsed into a throwaway instance and
        // copied. The true argument binds JSON keys to fields directly, bypassing setters such as
        // setIsReadDel(int).
        ChatMessage m = JSON.parseObject(json, ChatMessage.class, new ParserConfig(true));
        if (m == null) return;
        try {
            // Only fields declared in ChatMessage itself are copied, transient isMoreSelected
            // included, so it takes the parsed copy's value rather than keeping its own.
            for (Field f : ChatMessage.class.getDeclaredFields()) {
                // The caller is ChatMessage itself, so reflection may read and write its private
                // fields without setAccessible; static fields are skipped because they belong to
                // no instance.
                if (!Modifier.isStatic(f.getModifiers())) f.set(this, f.get(m));
            }
        } catch (IllegalAccessException e) {
            // Rethrown unchecked so the constructor needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public String toJsonString() {
        return JSON.toJSONString(this, new SerializeConfig(true));
    }

    /** A one-line preview of the message, as the conversation list shows it. */
    public String getSimpleContent(Context context) {
        // Only media, card, file and merged-history types get a fixed label. Text (1), tip (10),
        // reply (94) and any unknown type show content as is, which may be null. For example, type
        // 3 gives the voice label whatever content holds.
        switch (type) {
            case 2:
                return context.getString(R.string.msg_picture);
            case 3:
                return context.getString(R.string.msg_voice);
            case 6:
                return context.getString(R.string.msg_video);
            case 8:
                return context.getString(R.string.msg_card);
            case 9:
                return context.getString(R.string.msg_file);
            case 85:
                return context.getString(R.string.msg_chat_history);
            default:
                return content;
        }
    }

    private int type;
    private String packetId;
    private String content;
    private String objectId;
    private String filePath;
    private int fileSize;
    private int timeLen;
    private String fromUserId;
    private String fromUserName;
    private String toUserId;
    private String toUserName;
    private long timeSend;
    private long deleteTime;
    /**
     * Set by im.msg.ChatMessage.toSkMessage when the sender equals the login user; its accessors
     * are isMySend and setMySend, but the JSON key is the field name.
     */
    private boolean isMySend;
    private boolean isGroup;
    private boolean isUpload;
    private boolean isSendRead;
    private boolean isDecrypted;
    private boolean isVerifySignatureFailed;
    private int uploadSchedule;
    private int messageState;
    private String fromId;
    private String toId;
    private int readPersons;
    private long seqNo;
    private int reSendCount;
    private String signature;
    private String serviceId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public long getTimeSend() {
        return timeSend;
    }

    public void setTimeSend(long timeSend) {
        this.timeSend = timeSend;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public boolean isMySend() {
        return isMySend;
    }

    public void setMySend(boolean isMySend) {
        this.isMySend = isMySend;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public boolean isSendRead() {
        return isSendRead;
    }

    public void setSendRead(boolean isSendRead) {
        this.isSendRead = isSendRead;
    }

    public boolean isDecrypted() {
        return isDecrypted;
    }

    public void setDecrypted(boolean isDecrypted) {
        this.isDecrypted = isDecrypted;
    }

    public boolean isVerifySignatureFailed() {
        return isVerifySignatureFailed;
    }

    public void setVerifySignatureFailed(boolean isVerifySignatureFailed) {
        this.isVerifySignatureFailed = isVerifySignatureFailed;
    }

    public int getUploadSchedule() {
        return uploadSchedule;
    }

    public void setUploadSchedule(int uploadSchedule) {
        this.uploadSchedule = uploadSchedule;
    }

    public int getMessageState() {
        return messageState;
    }

    public void setMessageState(int messageState) {
        this.messageState = messageState;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public int getReadPersons() {
        return readPersons;
    }

    public void setReadPersons(int readPersons) {
        this.readPersons = readPersons;
    }

    public long getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(long seqNo) {
        this.seqNo = seqNo;
    }

    public int getReSendCount() {
        return reSendCount;
    }

    public void setReSendCount(int reSendCount) {
        this.reSendCount = reSendCount;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
    /** Burn after reading. */
    private boolean isReadDel;

    public boolean isReadDel() {
        return isReadDel;
    }

    /**
     * Takes an int, not a boolean: only 1 sets the flag, so 0, 2 or -1 all clear it. JSON reading
     * bypasses this setter and fills the boolean field directly.
     */
    public void setIsReadDel(int readDel) {
        isReadDel = readDel == 1;
    }

    /** Selection state in the chat's multi-select mode; not stored. */
    private transient boolean isMoreSelected;

    public boolean isMoreSelected() {
        return isMoreSelected;
    }

    public void setMoreSelected(boolean moreSelected) {
        isMoreSelected = moreSelected;
    }

    /** Messages are the same when their packetId is. */
    @Override
    public boolean equals(Object o) {
        // Two messages that both lack a packetId count as equal, and a copy whose content differs
        // still equals the first, so sets and list lookups treat them as one.
        return o instanceof ChatMessage && Objects.equals(packetId, ((ChatMessage) o).packetId);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: a null packetId hashes to 0, so all such messages share a
        // bucket.
        return Objects.hashCode(packetId);
    }

    @Override
    public String toString() {
        // Gives the full JSON, content included, so logging a message prints everything it holds.
        return toJsonString();
    }
}
