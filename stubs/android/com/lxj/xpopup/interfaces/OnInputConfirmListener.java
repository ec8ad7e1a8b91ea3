package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's input confirm callback (not served): the text typed. */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
