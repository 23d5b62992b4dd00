/*
 * Shared constants for the app: a default cover asset path, the log tag and base URLs for two
 * environments. They also name artifact types, the auth database and data initializers, plus an
 * extra key, a search deep link, a sign-out action and a package download URL.
 */
package com.evrovik.base.constants

const val DEFAULT_COVER = "/static/portal/assets/images/user-menu-bg.svg"

const val TAG = "DemoApp"

const val EVROVIK_BASE_URL = "https://app.example"

const val EVROVIK_LIVE_BASE_URL = "http://alpha.app.example"

const val ARTIFACT_TYPE_MODULE = "module"

const val ARTIFACT_TYPE_APP = "app"

const val AUTH_DATABASE_NAME = "auth"

const val APP_DATA_INITIALIZER_SOCKET_IO = "socketIO"

const val APP_DATA_INITIALIZER_GLOBAL_PERMISSIONS = "globalPermissions"

const val APP_DATA_INITIALIZER_TEAM_DATA = "teamData"

const val LOCATE_TO = "com.evrovik.base.Constants.locateTo"

const val GLOBAL_SEARCH = "evrovik://search"

const val SIGN_OUT_INTENT_ACTION = "com.evrovik.auth.signOutIntentAction"

const val X5_URL = "https://cdn.app.example/mobile/static/tbs_core_46011_arm64-v8a.apk"
