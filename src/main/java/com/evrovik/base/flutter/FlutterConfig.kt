package com.evrovik.base.flutter

//入口名称 main()函数. flutter默认
const val ENTRY_POINT_NAME = "main"
/**
 * Must match the channel name the Dart side listens on.
 */
const val DEFAULT_CHANNEL_NAME = "flutter.com/channel"
