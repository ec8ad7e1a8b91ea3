/*
 * Plain getter and setter pairs with no range checks, so any int can be stored in a flag.
 * getFriendFromListArray returns the stored list itself, so edits made through it change this
 * setting directly.
 */
package com.chat.mimessage.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The login user's privacy settings. The int flags are 1 for on. friendFromListArray holds the
 * allowed add-friend sources; all five means every source.
 */
public class PrivacySetting {

    private int isTyping;
    private int beInvitedJoinRoom;
    private int showLastLoginTime;
    /**
     * Starts as an empty list, so a fresh object reads as no sources allowed. The setter can
     * replace it with null.
     */
    private List<Integer> friendFromListArray = new ArrayList<>();
    private int multipleDevices;

    public int getIsTyping() {
        return isTyping;
    }

    public void setIsTyping(int isTyping) {
        this.isTyping = isTyping;
    }

    public int getBeInvitedJoinRoom() {
        return beInvitedJoinRoom;
    }

    public void setBeInvitedJoinRoom(int beInvitedJoinRoom) {
        this.beInvitedJoinRoom = beInvitedJoinRoom;
    }

    public int getShowLastLoginTime() {
        return showLastLoginTime;
    }

    public void setShowLastLoginTime(int showLastLoginTime) {
        this.showLastLoginTime = showLastLoginTime;
    }

    public List<Integer> getFriendFromListArray() {
        return friendFromListArray;
    }

    public void setFriendFromListArray(List<Integer> friendFromListArray) {
        this.friendFromListArray = friendFromListArray;
    }

    public int getMultipleDevices() {
        return multipleDevices;
    }

    public void setMultipleDevices(int multipleDevices) {
        this.multipleDevices = multipleDevices;
    }}
