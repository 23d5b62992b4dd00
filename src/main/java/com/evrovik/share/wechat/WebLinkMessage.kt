package com.evrovik.share.wechat

import androidx.annotation.DrawableRes

/**
 * 链接信息
 * @property webpageUrl：链接地址
 * @property media_tile：媒体数据标题
 * @property media_description：媒体数据描述
 * @property media_thumb：媒体缩略图资源
 */
data class WebLinkMessage(
    var webpageUrl: String? = "",
    var media_tile: String? = "",
    var media_description: String? = "",
    @DrawableRes
    var media_thumb: Int
)
