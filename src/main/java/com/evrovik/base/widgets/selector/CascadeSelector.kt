/*
 * Opens a cascade selector fragment and hands it its adapter and result callback through
 * module-level maps. Each map entry is keyed by a random UUID string that is also passed as the
 * fragment's show tag. Single and multi selection differ only in which callback map receives the
 * entry and in the "CascadeSelector.multi" argument. The file also links a flat option list into
 * parent and child nodes by parentId, and builds clickable spannables for a close icon and for
 * plain text.
 */
package com.evrovik.base.widgets.selector

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import androidx.fragment.app.Fragment
import com.evrovik.base.R
import com.evrovik.base.model.data.Cascade
import com.evrovik.base.model.data.InheritCascadeOption
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.sp
import java.util.UUID

/**
 * Filled by selectCascade and selectMultiCascade, with one entry per launched selector under its
 * tag.
 */
internal val cascadeSelectorAdapters = mutableMapOf<String, CascadeSelectorAdapter>()

internal val cascadeSelectorCallbacks = mutableMapOf<String, (Cascade) -> Unit>()

internal val cascadeMultiSelectorCallbacks = mutableMapOf<String, (List<Cascade>) -> Unit>()

fun selectCascade(
    fragment: Fragment,
    selectAllLevel: Boolean,
    adapter: CascadeSelectorAdapter,
    callback: (cascade: Cascade) -> Unit
) {
    // A new random tag on every call keeps two open selectors from overwriting each other's
    // adapter or callback.
    val tag = UUID.randomUUID().toString()
    cascadeSelectorAdapters[tag] = adapter

    cascadeSelectorCallbacks[tag] = callback

    cascadeSelectorFragment(fragment, selectAllLevel, false, tag)
}

fun selectMultiCascade(
    fragment: Fragment,
    selectAllLevel: Boolean,
    adapter: CascadeSelectorAdapter,
    callback: (cascades: List<Cascade>) -> Unit
) {
    val tag = UUID.randomUUID().toString()

    cascadeSelectorAdapters[tag] = adapter

    cascadeMultiSelectorCallbacks[tag] = callback

    cascadeSelectorFragment(fragment, selectAllLevel, true, tag)
}

private fun cascadeSelectorFragment(
    fragment: Fragment,
    selectAllLevel: Boolean,
    isMulti: Boolean,
    tag: String
) {
    val f = CascadeSelectorFragment()
    val bundle = Bundle()
    // Keeps any arguments the new fragment already carries, so that the two flags are added to
    // them rather than replacing them.
    if (f.arguments != null) {
        bundle.putAll(f.arguments)
    }
    bundle.putBoolean("CascadeSelector.multi", isMulti)
    bundle.putBoolean("CascadeSelector.selectAllLevel", selectAllLevel)
    f.arguments = bundle

    // The same tag used as the key in the maps is passed here.
    f.show(fragment, tag, true)
}

/**
 * 将扁平的选项列表按 parentId 组织为带子节点的继承结构
 */
internal fun processCascadeOptionInheritance(options: List<Cascade>): List<InheritCascadeOption> {
    val result = ArrayList<InheritCascadeOption>()
    // Maps option id to node in insertion order, so the nodes can be looked up by parentId while
    // the links are built.
    val dp: LinkedHashMap<String, InheritCascadeOption> = LinkedHashMap()
    options.forEach {
        InheritCascadeOption(it, mutableListOf()).apply {
            result.add(this)

            dp[this.option.id] = this
        }
    }

    result.forEach {
        findParentAndAdd(dp, it)
    }

    // Returns every node, not only the roots, in the order in which each id first appeared;
    // children are reachable through each node's children list.
    return dp.values.toList()
}

/**
 * 递归向根找到自己所有的父节点，并将自己标记为子节点
 * todo 如果循环引用会死循环
 */
private fun findParentAndAdd(
    dp: LinkedHashMap<String, InheritCascadeOption>,
    current: InheritCascadeOption
) {
    // Recursion ends at a node whose parentId matches no id in the list, so roots and orphans stop
    // the walk.
    val parent = dp[current.option.parentId] ?: return
    // The walk reaches the same parent once for each of its descendants. For example, with A as
    // root, B under A and C under B, both B and C lead to B being offered to A. Without the id
    // check, B would be added twice.
    if (!parent.children.map { it.option.id }.contains(current.option.id)) {
        // 去重使用
        (parent.children as MutableList).add(current)
    }
    findParentAndAdd(dp, parent)
}

internal fun Context.removeIconSpan(remove: () -> Unit): SpannableString {
    // If iconMap has no "close" entry, the text is empty and the spans below cover zero
    // characters.
    val unicode = iconMap["close"]?.unicode ?: ""
    val fontSizeSpan = AbsoluteSizeSpan(sp(11))
    val s = spannableString(unicode, fontSizeSpan)
    val typeface = Typeface.createFromAsset(assets, "iconfont.ttf")
    s.setSpan(CompactTypefaceSpan(typeface), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    // The whole icon becomes clickable, calls remove and is coloured with base_5.
    s.setSpan(
        NormalClickableSpan(
            remove,
            colorRes(R.color.base_5)
        ), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return s
}


/**
 * Makes the whole content string one click target, coloured with textColor.
 */
internal fun contentClickSpan(content: String, textColor: Int, onClick: () -> Unit): SpannableString {
    val s = spannableString(content)
    s.setSpan(NormalClickableSpan(onClick, textColor), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return s
}
