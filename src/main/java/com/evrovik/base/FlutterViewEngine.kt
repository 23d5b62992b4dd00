package com.evrovik.base

import android.app.Activity
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine

/**
 * Joins a shared [FlutterEngine] to one activity and one FlutterView: the view shows the engine
 * only while both are attached, and is let go again when the activity detaches.
 */
class FlutterViewEngine(val engine: FlutterEngine) {
    private var activity: Activity? = null
    private var flutterView: FlutterView? = null

    fun attachToActivity(activity: Activity) {
        this.activity = activity
        hookActivityAndView()
    }

    fun detachActivity() {
        unhookActivityAndView()
        activity = null
    }

    fun attachFlutterView(flutterView: FlutterView) {
        this.flutterView = flutterView
        hookActivityAndView()
    }

    fun detachFlutterView() {
        unhookActivityAndView()
        flutterView = null
    }

    private fun hookActivityAndView() {
        if (activity == null) return
        flutterView?.attachToFlutterEngine(engine)
    }

    private fun unhookActivityAndView() {
        flutterView?.detachFromFlutterEngine()
    }
}
