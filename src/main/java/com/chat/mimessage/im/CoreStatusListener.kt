/*
 * One no-argument callback, run when the core reports it is ready.
 */
package com.chat.mimessage.im

interface CoreStatusListener {
    fun onCoreReady()
}
