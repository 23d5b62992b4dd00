package com.evrovik.share.wechat

/**
 * 图片消息
 */
data class ImageMessage(
    /**
     * 图片路径
     */
    val imagePath: String
)
