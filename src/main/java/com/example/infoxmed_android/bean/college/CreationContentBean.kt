package com.example.infoxmed_android.bean.college

/**
 * 作品详情，data 为 DataBean
 */
data class CreationContentBean(
    val code: Int,
    val data: DataBean,
    val msg: String
)
