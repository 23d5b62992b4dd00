package com.evrovik.share.wechat

/**
 * 音乐消息
 * @property musicUrl：音乐链接
 * @property musicLowBandUrl：音乐低带链接
 * @property musicDatUrl：音乐数据链接
 * @property musicLowBanDataUrl：音乐低带数据链接
 */
data class MusicMessage(
    val musicUrl: String,
    val musicLowBandUrl: String,
    val musicDatUrl: String,
    val musicLowBanDataUrl: String
)
