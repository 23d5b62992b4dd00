package com.evrovik.start

import kotlin.system.exitProcess
import org.junit.runner.JUnitCore
import org.junit.runner.Request

/**
 * The start command: runs [StartRun] under Robolectric against the stand-in server. The seed file
 * is the first argument or the system property start.seed (default stubs/server/seed.json).
 */
object RunApp {
    @JvmStatic
    fun main(args: Array<String>) {
        args.firstOrNull()?.let { System.setProperty("start.seed", it) }
        val result = JUnitCore().run(Request.method(StartRun::class.java, "start"))
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
