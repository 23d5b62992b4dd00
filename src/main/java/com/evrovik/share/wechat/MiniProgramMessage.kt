package com.evrovik.share.wechat

/**
 * 小程序消息
 * @property webpageUrl：兼容低版本的网页链接
 * @property userName：小程序原始id
 * @property path：小程序页面路径
 * @property withShareTicket：是否使用带 shareTicket 的分享
 * @property miniProgramType：小程序版本类型
 */
data class MiniProgramMessage(
    val webpageUrl: String,
    val userName: String,
    val path: String,
    val withShareTicket: Boolean,
    val miniProgramType: Int
)
