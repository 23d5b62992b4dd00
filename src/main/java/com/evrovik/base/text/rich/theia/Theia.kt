/*
 * Hosts a rich-text editor page inside a WebView and handles the data around it. Content strings
 * are classed as JSON or HTML, and a JSON node tree is walked recursively to collect image URIs.
 * Native code talks to the page by building `javascript:` URLs that call one dispatcher function.
 * The page reads its settings from `TheiaConfig` serialized to JSON. `theiaWebView` takes a view
 * from `TheiaPool` and, before returning it, replaces the view's config and event callback, so a
 * reused view does not keep an earlier caller's settings.
 */
package com.evrovik.base.text.rich.theia

import android.content.Context
import android.net.Uri
import android.webkit.WebView

import androidx.lifecycle.LifecycleOwner

import com.evrovik.base.image.ImageUriData
import com.evrovik.base.tools.forEach
import com.evrovik.base.webview.AssetHtmlLoader
import com.elnonia.common.kotlin.Var
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData

import org.json.JSONArray
import org.json.JSONObject

const val JS_INTERFACE_BRIDGE = "theiaJsBridge"
const val JS_INTERFACE_INIT = "androidInit"

private const val THEIA_BASE_URL = "file:///android_asset/input_theia/"
private const val THEIA_ASSET_PATH = "input_theia/index.html"

const val THEIA_URL = "${THEIA_BASE_URL}index.html"

private const val theiaCall = "__TO_THEIA_MOBILE__"

/**
 * 定义的获取TheiaData的类型判断
 * */
val String.theiaDataMode: DataMode
    get() {

        val mode = Var<DataMode?>()

        try {
            // Only text that parses as a JSON array counts as JSON. "[1]" gives JSON, while an
            // object string such as "{}" throws here and is classed as HTML.
            JSONArray(this)
            mode.value = DataMode.JSON
        } catch (ex: Exception) {
            mode.value = DataMode.HTML
        }

        return mode.value ?: DataMode.HTML
    }

/**
 * The call forms the callers use: getTheiaDataMode(content) and content.getTheiaDataMode().
 */
@JvmName("theiaDataModeOf")
fun getTheiaDataMode(content: String): DataMode = content.theiaDataMode

@JvmName("theiaDataModeOfReceiver")
fun String.getTheiaDataMode(): DataMode = theiaDataMode

/**
 * 获取Theia编辑器里面里面包含的图片
 * @param json TheiaJson，Theia输出的数据
 * @param images 取出来的图片
 * */
internal fun findImages(
    json: JSONObject, images: MutableSet<ImageUriData>
) {
    val parser = Parser(ParserData(JsonDsl(), json))
    // A missing "type" becomes "", so that node adds no image, but its children are still
    // searched.
    val type = parser.operation.directReturn("type", String::class) ?: ""

    if (type == "image") {

        val thumbUrl = parser.operation.directReturn("thumbUrl", String::class) ?: ""
        val originUrl = parser.operation.directReturn("originUrl", String::class) ?: ""

        // A node that has neither URL is skipped.
        if (thumbUrl.isNotEmpty() || originUrl.isNotEmpty()) {
            // With only thumbUrl set, all three URIs are thumbUrl. With both set, the list holds
            // thumbUrl and preview and download use originUrl.
            val image = when {
                thumbUrl.isEmpty() -> {
                    ImageUriData(listOf(Uri.parse(originUrl)), previewUri = Uri.parse(originUrl), downloadUri = Uri.parse(originUrl))
                }

                originUrl.isEmpty() -> {
                    ImageUriData(listOf(Uri.parse(thumbUrl)), previewUri = Uri.parse(thumbUrl), downloadUri = Uri.parse(thumbUrl))
                }

                else -> {
                    ImageUriData(listOf(Uri.parse(thumbUrl)), previewUri = Uri.parse(originUrl), downloadUri = Uri.parse(originUrl))
                }
            }
            images.add(image)
        }
    }

    // 递归查找子节点中的图片
    with(parser) {
        // Recurses into each JSONObject element of a "children" array. Non-object elements are
        // ignored, and recursion depth follows the tree's nesting.
        compareTo("children") { children ->
            (children as? JSONArray)?.forEach {
                if (it is JSONObject) {
                    findImages(it, images)
                }
            }
        }
    }
}

/**
 * 通过pool中取出来的TheiaWebView,可以直接节省资源!
 * 用于编辑器视图的获取.
 *
 * @param context Activity/Fragment 初始化视图的上下文
 * @param lifecycleOwner Activity/Fragment 初始化视图的生命周期管理
 * @param config WebView.TheiaConfig 初始化的配置条件.
 * @param jsEventCallback 初始化通信回调.
 * */
fun theiaWebView(
    context: Context, lifecycleOwner: LifecycleOwner,
    config: TheiaConfig = TheiaConfig(),
    jsEventCallback: JsEventCallback = JsEventCallback(context)
): TheiaWebView {
    // The pool may hand back a view used before, so the config and callback are set on every call.
    return TheiaPool.getWebView(
        context = context, lifecycleOwner = lifecycleOwner
    ).also {
        it.resetConfig(config)
        it.eventCallback = jsEventCallback
    }
}

/**
 * Theia编辑器基础API
 *
 * <pre>
 *     webView.theiaCall(BridgeMethod.METHOD_XXXX,...args)
 * </pre>
 *
 * */
fun WebView.theiaCall(bridgeMethod: BridgeMethod, vararg args: Any?) {
    // Args are joined by toString with no quoting, so callers must pass JavaScript literals. For
    // example, args "'a'" and 1 produce `__TO_THEIA_MOBILE__('<method>', 'a', 1)`, and a null arg
    // becomes `null`.
    val params = args.joinToString(separator = ", ")
    val call = StringBuilder()
        .append("javascript: $theiaCall('${bridgeMethod.value}'")

    when {
        // With no args, no trailing comma is written after the method name.
        args.isEmpty() -> {}
        else -> {
            call.append(", $params")
        }
    }

    call.append(")")
    val callString = call.toString()

    // A `javascript:` URL runs the script in the page already loaded and does not navigate.
    loadUrl(callString)
}

fun TheiaConfig.toJson(): JSONObject {
    // The key names are what the page reads through `config()`. `hint` is sent as "placeholder",
    // and the theme is sent as its value.
    return JSONObject(
        mapOf(
            "dataMode" to dataMode,
            "placeholder" to hint,
            "hideToolbar" to hideToolbar,
            "editable" to editable,
            "content" to content,
            "theme" to theme.value,
            "darkThemeColor" to darkThemeColor
        )
    )
}

internal fun WebView.loadEncryptedTheiaHtml(context: Context) {
    // The lambda loads the returned HTML under the asset base URL. If `load` returns false, the
    // page is loaded straight from `THEIA_URL`.
    AssetHtmlLoader.load(
        context = context,
        assetPath = THEIA_ASSET_PATH,
        baseUrl = THEIA_BASE_URL
    ) { html, baseUrl ->
        loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null)
    }.takeIf { !it }?.let {
        loadUrl(THEIA_URL)
    }
}
