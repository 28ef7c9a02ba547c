/*
 * Holds one record as an immutable Kotlin data class, so equality, hashing, copy and toString all
 * come from its constructor properties.
 */
package com.example.infoxmed_android.bean.college

/**
 * Every property is a non-null val, so an instance cannot change after construction, and a changed
 * record needs copy.
 */
data class DataBean(
    val collectCount: Int,
    val content: String,
    val createdTime: Long,
    val ext1: String,
    val ext2: String,
    val ext3: String,
    val ext4: String,
    val header: String,
    val iconImg: String,
    val id: Int,
    val ifCollect: Int,
    val ifLike: Int,
    val introduction: String,
    val label: String,
    val likeCount: Int,
    val modifiedTime: Long,
    val name: String,
    val pageView: Int,
    val status: Boolean,
    val title: String,
    val type: Int,
    val typeValue: String,
    val userId: Int,
    val verify: Int,
    val verifyReason: String
)
