package com.chat.mimessage.bean

class EncryptedData
