package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** Stand-in for XPopup's popup callback (not served): told when the popup closes. */
public class SimpleCallback {
    public void onDismiss(BasePopupView popupView) {
    }
}
