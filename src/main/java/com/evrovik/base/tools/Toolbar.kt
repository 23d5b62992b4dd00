/*
 * Sets up an AppCompat Toolbar's navigation icon and click handling from the navigation back
 * stack, and lets a NavigationRailView act as a toolbar built from a menu resource. The toolbar
 * setup shows a close icon or a back arrow based on the previous back stack entry. On click it
 * runs the given callback, or navigates up, or finishes the hosting Activity if navigating up
 * throws. The rail setup reads each item's action flag from a temporary Toolbar, puts action items
 * on the rail and groups the rest behind one popup item.
 */
package com.evrovik.base.tools

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.PopupMenu
import androidx.annotation.MenuRes
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.forEach
import androidx.navigation.findNavController
import com.google.android.material.navigationrail.NavigationRailView
import com.evrovik.base.R

fun Toolbar.init(onNavigationIconClick: (() -> Unit)? = null) {
    setContentInsetStartWithNavigation(0)
    setTitleTextAppearance(context, R.style.ToolbarTitle)
    // findNavController throws when the view has no NavController, so the arrow is the fallback.
    val icon = try {
        val previous = findNavController().previousBackStackEntry
        if (previous != null && previous.destination?.id == R.id.fragment_empty_start) {
            R.drawable.icon_close_bold
        } else {
            R.drawable.icon_arrow_backward
        }
    } catch (e: Exception) {
        R.drawable.icon_arrow_backward
    }
    // If getDrawable returns null, the navigation icon is cleared.
    navigationIcon = ContextCompat.getDrawable(context, icon)?.apply {
        setTint(colorRes(R.color.black))
    }
    setNavigationOnClickListener {
        if (onNavigationIconClick != null) {
            onNavigationIconClick()
        } else {
            try {
                findNavController().navigateUp()
            } catch (e: Exception) {
                // 找到承载的 Activity 并关闭
                var ctx: Context = context
                var activity: Activity? = null
                // Unwraps the ContextWrapper chain until it reaches an Activity; if none is found,
                // nothing is finished.
                while (ctx is ContextWrapper) {
                    if (ctx is Activity) {
                        activity = ctx
                        break
                    }
                    ctx = ctx.baseContext
                }
                activity?.finishAfterTransition()
            }
        }
    }
}

/**
 * 将navRail做为Toolbar来使用
 */
fun NavigationRailView.initAsToolbar(
    @MenuRes menuRes: Int,
    onBack: () -> Unit = {
        findNavController().navigateUp()
    },
    menuItemClickListener: MenuItem.OnMenuItemClickListener
) {
    val navigationIcon = ImageView(context).apply {
        setImageResource(R.drawable.icon_arrow_backward)
        imageTintList = ColorStateList.valueOf(colorRes(R.color.black))
        setOnClickListener { onBack() }
        // Deferred so it runs after addHeaderView below has attached the view, when layoutParams
        // is set.
        post {
            layoutParams = layoutParams.apply {
                this.width = dp(48)
                this.height = dp(48)
            }
            val padding = dp(12)
            setPadding(padding, padding, padding, padding)
        }
    }
    addHeaderView(navigationIcon)
    // Existing rail items are removed, so each call replaces them.
    val menu = menu.apply { clear() }
    // This Toolbar only inflates the menu; items are copied to the rail by id, title and icon.
    val toolbar = Toolbar(context)
    toolbar.inflateMenu(menuRes)
    val overflowMenus = mutableListOf<MenuItem>()
    toolbar.menu.forEach {
        // The cast assumes MenuItemImpl; requiresActionButton is true for showAsAction always, so
        // an ifRoom item goes to overflow.
        val menuItem = it as MenuItemImpl
        if (menuItem.requiresActionButton()) {
            menu.add(Menu.NONE, menuItem.itemId, Menu.NONE, menuItem.title).apply {
                setOnMenuItemClickListener(menuItemClickListener)
                icon = menuItem.icon
            }
        } else {
            overflowMenus.add(it)
        }
    }
    // Example: two always items and one ifRoom item give three rail items, the last being the
    // popup entry.
    if (overflowMenus.isNotEmpty()) {
        menu.add(Menu.NONE, R.id.more, Menu.NONE, R.string.more).apply {
            icon = drawableRes(R.drawable.icon_more_horiz)
            setOnMenuItemClickListener {
                // A new popup anchored at the R.id.more view is built on each click; its items
                // carry titles but no icons.
                PopupMenu(toolbar.context, findViewById(R.id.more)).apply {
                    overflowMenus.forEach {
                        this.menu.add(Menu.NONE, it.itemId, Menu.NONE, it.title).apply {
                            setOnMenuItemClickListener(menuItemClickListener)
                        }
                    }
                }.show()
                return@setOnMenuItemClickListener true
            }
        }
    }
}

/**
 * The extension and this wrapper both compile to static methods taking a Toolbar and a callback,
 * so JvmName keeps their JVM signatures apart.
 */
@JvmName("initOf")
fun init(toolbar: Toolbar, onNavigationIconClick: (() -> Unit)? = null) = toolbar.init(onNavigationIconClick)
