package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's cancel callback (not served). */
public interface OnCancelListener {
    void onCancel();
}
