/*
 * Clickable span that is also a NoCopySpan, so it is not copied along with text.
 */
package com.chat.mimessage.utils

import android.text.NoCopySpan
import android.text.style.ClickableSpan

abstract class NoCopyClickableSpan : ClickableSpan(),
    NoCopySpan
