package com.evrovik.share.wechat

/**
 * 视频消息
 * @property videoUrl：视频链接
 * @property videoLowBandUrl：视频低带链接
 */
data class VideoMessage(
    val videoUrl: String,
    val videoLowBandUrl: String,
)
