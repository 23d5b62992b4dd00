package com.evrovik.share

// WeChat
const val WeChat_App_Id = "YOUR_WECHAT_APP_ID"
