/*
 * Reuses web views across screens by keeping idle ones in a stack and tracking every view the pool
 * still owns. Each view is built on a MutableContextWrapper, so getWebView points it at the
 * caller's context and recycle points it back at the application context. init pre-creates one
 * view, getWebView pops one or creates one, and recycle either returns the view to the stack or
 * destroys it. All entry points must run on the main thread, and views handed out with a lifecycle
 * owner are recycled automatically when that owner is destroyed.
 */
package com.evrovik.base.webview

import android.app.Application
import android.content.Context
import android.content.MutableContextWrapper
import android.os.Build
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Stack

/**
 * WebView池类
 * */
abstract class WebViewPool<T : BaseWebView> {

    //池的容量
    private var maxSize = 1

    /**
     * Set only by init; getWebView and recycle call init lazily through checkInitialized.
     */
    private var initialized = false

    //池子创建的全部BaseWebView
    private val allPoolWebViews = LinkedHashSet<T>()
    /**
     * Holds only idle views, and each of them is also in allPoolWebViews.
     */
    private val pool = Stack<T>()

    //设置容量
    fun setMaxPoolSize(size: Int) {
        maxSize = size
    }

    /**
     * The returned view must keep the given context as its context, because getWebView and recycle
     * cast it to MutableContextWrapper.
     */
    abstract fun createWebView(context: Context): T

    private fun innerCreateWebView(context: Context): T {
        return createWebView(MutableContextWrapper(context)).apply {
            //这里给BaseWebView随便设置一个ID
            id = View.generateViewId()
        }
    }

    fun init(context: Context) {
        if (initialized) return

        // The data directory suffix must be set before the first WebView in the process is
        // created; the file-level flag makes this happen at most once per process, across all
        // pools.
        if (!webViewInitialized && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            if (context.packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
            webViewInitialized = true
        }

        // Pre-creates one idle view on the context passed to init.
        innerCreateWebView(context).apply {
            allPoolWebViews.add(this)
            pool.push(this)
        }
        initialized = true
    }

    /**
     * 从池中取出一个WebView，池子为空时创建一个新的WebView
     * @param context 这个是Activity或者Fragment的上下文
     * */
    open fun getWebView(
        context: Context,
        lifecycleOwner: LifecycleOwner? = null
    ): T {
        checkMainThread()
        checkInitialized(context)

        // Example with maxSize 4: one idle view and one owned in total; popping it empties the
        // stack and 1 < 4, so a spare is created on the application context and the total becomes
        // 2.
        val webView = if (pool.size > 0) {
            pool.pop().also {
                //如果最后一个被取出之后，补一个新的放在池子里
                if (pool.isEmpty() && allPoolWebViews.size < maxSize) {
                    innerCreateWebView(context.applicationContext).apply {
                        allPoolWebViews.add(this)
                        pool.push(this)
                    }
                }
            }
        } else {
            // Reached only when the stack was already empty; this view is tracked but not pushed,
            // and it can only enter the stack through recycle.
            innerCreateWebView(context).also {
                allPoolWebViews.add(it)
            }
        }

        (webView.context as MutableContextWrapper).apply {
            baseContext = context
        }

        webView.isUsing = true
        webView.lifecycleOwner = lifecycleOwner
        webView.reset()

        // Every AutoReleaseLifecycleObserver compares equal, so removing before adding leaves at
        // most one observer on this lifecycle however many views it checks out.
        lifecycleOwner?.lifecycle?.apply {
            removeObserver(AutoReleaseLifecycleObserver(lifecycleOwner))
            addObserver(AutoReleaseLifecycleObserver(lifecycleOwner))
        }
        return webView
    }

    fun recycle(webView: T) {
        checkMainThread()
        val context = webView.context.applicationContext
        checkInitialized(context)
        // Returns early for a view that is not in use, so an explicit recycle and the onDestroy
        // auto-recycle do not release it twice.
        if (!webView.isUsing) return
        Log.e("WebViewPool", "recycle: $webView")
        webView.release()
        webView.lifecycleOwner = null
        (webView.context as MutableContextWrapper).apply {
            baseContext = webView.context.applicationContext
        }
        // With maxSize 4 and four views already idle, the returned view is destroyed and forgotten
        // instead of being stacked.
        if (pool.size < maxSize)
            pool.push(webView)
        else {
            allPoolWebViews.remove(webView)
            webView.destroy()
        }

        webView.isUsing = false
    }

    private fun checkMainThread() {
        if (Looper.getMainLooper().thread.id != Thread.currentThread().id) {
            throw RuntimeException("只能在主线程使用WebViewPool")

        }
    }

    private fun checkInitialized(context: Context) {
        if (!initialized) {
            init(context)
        }
    }

    inner class AutoReleaseLifecycleObserver(private val lifecycleOwner: LifecycleOwner) :
        DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // Iterates over a copy because recycle may remove entries from allPoolWebViews.
            allPoolWebViews.toList().forEach {
                if (it.lifecycleOwner == lifecycleOwner)
                    recycle(it)
            }
            owner.lifecycle.removeObserver(this)
        }

        /**
         * The hash and equals ignore lifecycleOwner, which gives the remove-then-add deduplication
         * in getWebView.
         */
        override fun hashCode(): Int {
            return AutoReleaseLifecycleObserver::class.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            return other is WebViewPool<*>.AutoReleaseLifecycleObserver
        }
    }
}
