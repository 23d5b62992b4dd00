/*
 * Declares the editor events a host can react to, each taking the event payload as a JSONObject.
 * Every hook defaults to a no-op, so a subclass overrides only the events it handles. onChange is
 * the one fixed entry point: it wraps a change event in a Parser and splits it into two
 * notifications. It first sends an actives notification with the parser's top-level JSON, then a
 * focus notification with the JSON from its "data" block.
 */
package com.evrovik.base.text.rich.wiki

import com.evrovik.base.network.currentJson
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONObject

/**
 * Open so callers can subclass it; an instance reaches WikiWebView through its eventCallback
 * property.
 */
open class WikiJsEventCallback {
    /**
     * 网络断开
     */
    open fun onOffline(jsonObject: JSONObject) = Unit

    /**
     * 网络连接
     */
    open fun onOnline(jsonObject: JSONObject) = Unit

    /**
     * 焦点变化时触发
     */
    open fun onFocusChange(jsonObject: JSONObject) = Unit

    /**
     * actives 变化时触发
     */
    open fun onActivesChange(jsonObject: JSONObject) = Unit

    /**
     * 打开工作项
     */
    open fun onOpenWorkItem(jsonObject: JSONObject) = Unit

    /**
     * 预览图片
     */
    open fun onPreviewImage(jsonObject: JSONObject) = Unit

    /**
     * 执行保存
     */
    open fun onPageSaved(jsonObject: JSONObject) = Unit

    /**
     * 执行发布
     */
    open fun onPagePublished(jsonObject: JSONObject) = Unit


    /**
     * 打开工单
     */
    open fun onOpenTicket(jsonObject: JSONObject) = Unit

    /**
     * 打开测试用例
     */
    open fun onOpenTestCase(jsonObject: JSONObject) = Unit

    /**
     * 用户选中table
     */
    open fun onTableSelect(jsonObject: JSONObject) = Unit

    /**
     * 用户取消table选中
     */
    open fun onTableDeselect(jsonObject: JSONObject) = Unit

    /**
     * 选中table行
     */
    open fun onTableRowSelect(jsonObject: JSONObject) = Unit

    /**
     * 选中table列
     */
    open fun onTableColSelect(jsonObject: JSONObject) = Unit

    /**
     * 打开目标
     */
    open fun onOpenObjective(jsonObject: JSONObject) = Unit

    /**
     * 打开点子
     */
    open fun onOpenIdea(jsonObject: JSONObject) = Unit

    /**
     * 打开页面
     */
    open fun onOpenPage(jsonObject: JSONObject) = Unit

    /**
     * Order is fixed: onActivesChange always fires before onFocusChange for the same event.
     * onFocusChange gets whatever currentJson() returns inside the "data" block rather than the
     * whole event.
     */
    fun onChange(event: JSONObject) {
        val parse = Parser(ParserData(JsonDsl(), event))
        onActivesChange(parse.currentJson())
        parse("data") {
            onFocusChange(currentJson())
        }
    }
}
