package com.chat.mimessage.base
