/*
 * Registers with androidx.startup to initialise Bugly crash reporting, first marking the device as
 * not a development device; with no dependencies declared, startup does not order it after other
 * initializers.
 */
package com.evrovik.update

import android.content.Context
import androidx.startup.Initializer
import com.tencent.bugly.Bugly
import com.tencent.bugly.crashreport.CrashReport

// BUGLY: 初始化作为 AndroidStartup 的模块执行
class UpdateInitializer : Initializer<UpdateInitializer> {
    override fun create(context: Context): UpdateInitializer {
        // 隐藏debug信息
        CrashReport.setIsDevelopmentDevice(context, false)
        // 初始化 Bugly
        Bugly.init(context, "YOUR_BUGLY_APP_ID", false)
        return this
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}
