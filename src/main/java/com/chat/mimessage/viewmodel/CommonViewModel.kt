package com.chat.mimessage.viewmodel

import androidx.lifecycle.ViewModel
import com.chat.mimessage.net.RetrofitClient
import com.chat.mimessage.net.service.CommonService
import com.chat.mimessage.net.toResource

class CommonViewModel : ViewModel() {

    private val service = RetrofitClient.create(CommonService::class.java)

    suspend fun loadServiceConfig() = service.loadServiceConfig().toResource()

    suspend fun getUserRooms() = service.getUserRooms(emptyMap()).toResource()
}
