package com.evrovik.share.wechat

/**
 * 音乐视频消息
 * @property musicUrl：音乐链接
 * @property musicDateUrl：音乐原始地址
 * @property singerName：歌手名称
 * @property duration：歌曲时长
 * @property songLyric：歌曲歌词
 * @property hdAlbumThumbFilePath：音乐封面图
 * @property albumName：专辑名称
 * @property musicGenre：音乐类型
 * @property issueDate：歌曲发行时间
 * @property identification：歌曲标识
 */
data class MusicVideoMessage(
    val musicUrl: String,
    val musicDateUrl: String,
    val singerName: String,
    val duration: Int,
    val songLyric: String,
    val hdAlbumThumbFilePath: String,
    val albumName: String,
    val musicGenre: String,
    val issueDate: Long,
    val identification: String,
)
