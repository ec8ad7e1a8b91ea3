package com.chat.mimessage.im.entity

class CollectionEvery
