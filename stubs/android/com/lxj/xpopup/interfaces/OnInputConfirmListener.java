package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's input callback (not served): the text typed when confirmed. */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
