/*
 * Keeps Flutter engines by key. Each engine runs the Dart main entrypoint and has a method channel
 * that answers "getMeUid". init creates engines ahead of time and getEngine creates them on
 * demand. releaseEngine and clear destroy them. Both maps are changed under the enginePool lock.
 */
package com.evrovik.base.flutter

import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.elnonia.common.Elnonia
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.runBlocking

object FlutterEnginePool {
  private val enginePool = HashMap<String, FlutterEngine>()
  private val channelPool = HashMap<String, MethodChannel>()
  private const val DEFAULT_KEY = "com.evrovik.base.flutter.FlutterEnginePool.default"

  /**
   * Keys that already have an engine are skipped, so repeated calls create no duplicates.
   */
  fun init(engineKeys: List<String> = listOf(DEFAULT_KEY)) {
    synchronized(enginePool) {
      engineKeys.forEach {
        if (enginePool[it] == null) {
          val engine = createNewEngine()
          val channel = createMethodChannel(engine)
          enginePool[it] = engine
          channelPool[it] = channel
        }
      }
    }
  }

  fun getEngine(engineKey: String = DEFAULT_KEY): FlutterEngine {
    return synchronized(enginePool) {
      enginePool[engineKey] ?: run {
        val engine = createNewEngine()
        val channel = createMethodChannel(engine)
        enginePool[engineKey] = engine
        channelPool[engineKey] = channel
        engine
      }
    }
  }

  /**
   * Reads without the lock and throws unless init or getEngine has already created this key.
   */
  fun getMethodChannel(engineKey: String = DEFAULT_KEY): MethodChannel = channelPool[engineKey]
    ?: throw Exception()

  fun releaseEngine(engineKey: String) {
    synchronized(enginePool) {
      // The default engine is kept only while it is the sole entry. Any other key, or the default
      // alongside others, is removed and destroyed.
      if (engineKey == DEFAULT_KEY && enginePool.size == 1) return
      else {
        val engine = enginePool.remove(engineKey)
        channelPool.remove(engineKey)
        engine?.destroy()
      }
    }
  }

  private fun createNewEngine(): FlutterEngine {
    val flutterEngine = FlutterEngine(Elnonia.applicationContext)
    flutterEngine.dartExecutor.executeDartEntrypoint(
      DartExecutor.DartEntrypoint(
        FlutterInjector.instance().flutterLoader().findAppBundlePath(),
        ENTRY_POINT_NAME
      )
    )
    return flutterEngine
  }

  private fun createMethodChannel(engine: FlutterEngine): MethodChannel {
    val channel = MethodChannel(engine.dartExecutor, DEFAULT_CHANNEL_NAME)
    // Only "getMeUid" gets a reply. runBlocking holds the handler thread until the auth lookup
    // ends, and sends null when there is no record.
    channel.setMethodCallHandler { call, result ->
      when (call.method) {
        "getMeUid" -> {
          val meUid = runBlocking {
            tryGetCurrentAuthRecord()?.userId
          }
          result.success(meUid)
        }
        else -> {}
      }
    }
    return channel
  }

  /**
   * Destroys every engine, then empties both maps.
   */
  fun clear() {
    synchronized(enginePool) {
      enginePool.forEach {
        it.value.destroy()
      }
      enginePool.clear()
      channelPool.clear()
    }
  }
}
