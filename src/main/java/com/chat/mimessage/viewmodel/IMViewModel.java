package com.chat.mimessage.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.chat.mimessage.db.bean.Friend;
import com.chat.mimessage.im.entity.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM state of the activity: the open chat (its id, friend and messages) and the connection
 * state (1 connecting, 2 connected, otherwise not connected).
 */
public class IMViewModel extends ViewModel {
    private String mCurrentChatId = "";
    private Friend chatFriend;
    private final List<ChatMessage> currentChatList = new ArrayList<>();
    private final MutableLiveData<List<ChatMessage>> mCurrentMsgList = new MutableLiveData<>();
    private final MutableLiveData<Integer> mLoginState = new MutableLiveData<>();

    public String getMCurrentChatId() {
        return mCurrentChatId;
    }

    public void setMCurrentChatId(String mCurrentChatId) {
        this.mCurrentChatId = mCurrentChatId;
    }

    public Friend getChatFriend() {
        return chatFriend;
    }

    public void setChatFriend(Friend chatFriend) {
        this.chatFriend = chatFriend;
    }

    public List<ChatMessage> getCurrentChatList() {
        return currentChatList;
    }

    public LiveData<List<ChatMessage>> getMCurrentMsgList() {
        return mCurrentMsgList;
    }

    public MutableLiveData<Integer> getMLoginState() {
        return mLoginState;
    }

    /** Shows a copy of the list as the open chat's messages. */
    public void updateMsgList(List<ChatMessage> list) {
        mCurrentMsgList.setValue(new ArrayList<>(list));
    }

    public void addMsgAndNotifyChatPage(ChatMessage message) {
        currentChatList.add(message);
        updateMsgList(currentChatList);
    }

    /** Forgets the open chat before another one opens. */
    public void leaveChatPage() {
        mCurrentChatId = "";
        chatFriend = null;
        clearChatPage();
    }

    /** Empties the open chat's messages on screen (a new chat, or a cleared history). */
    public void clearChatPage() {
        currentChatList.clear();
        updateMsgList(currentChatList);
    }
}
