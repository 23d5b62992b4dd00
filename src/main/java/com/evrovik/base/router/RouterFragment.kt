/*
 * Hosts a navigation graph and sends the app's launch through a blank first page.
 * onCreateNavController swaps in a graph navigator. When a graph's start is not already the blank
 * page, that navigator makes EmptyStartFragment the new start and hands it the old start id and
 * the activity intent's Uri. EmptyStartFragment then opens that Uri or the old start, and clears
 * itself from the back stack. onCreate also attaches deep links to destinations whose classes
 * carry @DeepLink.
 */
package com.evrovik.base.router

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.evrovik.base.R

// 原起始页
private const val ORIGIN_START = "originStart"


// deeplink
private const val DEEP_LINK = "deepLink"

class RouterFragment : NavHostFragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs after super.onCreate so the graph is already set; every destination class in it is
    // scanned for @DeepLink.
    addDeepLink(navController.graph)
  }

  override fun onCreateNavController(navController: NavController) {
    super.onCreateNavController(navController)
    // Registering under the name "navigation" replaces the library's default NavGraphNavigator, so
    // all graph navigation goes through the proxy below.
    val navigatorProvider = navController.navigatorProvider.apply {
      addNavigator(
        navigatorName,
        ProxyNavGraphNavigator(
          this
        )
      )
    }
  }

  @Navigator.Name(navigatorName)
  inner class ProxyNavGraphNavigator(private val navigatorProvider: NavigatorProvider) :
      NavGraphNavigator(navigatorProvider) {
    override fun navigate(
      dest: NavGraph,
      args: Bundle?,
      navOptions: NavOptions?,
      navigatorExtras: Navigator.Extras?
    ): NavDestination? {
      // 插入空的起始页，由它跳转到原起始页或 deeplink
      val start = (dest as NavGraph).startDestination
      val extras = Bundle()
      args?.let { extras.putAll(it) }
      // Once inserted, the empty page is the start, so this check keeps it from being added twice;
      // later passes only copy args.
      if (start != R.id.fragment_empty_start) {
        FragmentNavigator.Destination(navigatorProvider).apply {
          className = EmptyStartFragment::class.java.canonicalName
          id = R.id.fragment_empty_start
          dest.addDestination(this)
          dest.setStartDestination(id)
        }
        // Lets EmptyStartFragment fall through to the graph's real first page when no Uri is
        // present.
        extras.putInt(ORIGIN_START, start)
        // Only the launching intent's Uri is passed; without intent data the key is absent and the
        // original start is used.
        requireActivity().intent.data?.let { extras.putParcelable(DEEP_LINK, it) }
      }
      return super.navigate(dest, extras, navOptions, navigatorExtras)
    }
  }

  private fun addDeepLink(navGraph: NavGraph) {
    // Walks the graph's direct children, recursing into nested graphs; destination types not
    // listed here are skipped.
    navGraph.forEach { navDestination ->
      when (navDestination) {
        is ActivityNavigator.Destination -> {
          addDeepLink(navDestination.component?.className, navDestination)
        }
        is FragmentNavigator.Destination -> {
          addDeepLink(navDestination.className, navDestination)
        }
        is DialogFragmentNavigator.Destination -> {
          addDeepLink(navDestination.className, navDestination)
        }
        is NavGraph -> {
          addDeepLink(navDestination)
        }
      }
    }
  }

  private fun addDeepLink(className: String?, navDestination: NavDestination) {
    // An activity destination without a component has no class to inspect.
    className ?: return
    // The name must load from the app's classes, otherwise Class.forName throws
    // ClassNotFoundException.
    val clz = Class.forName(className)
    clz.annotations.find { it is DeepLink }?.let { annotation ->
      (annotation as DeepLink).run {
        // Keys ["id", "name"] give "?id={id}&name={name}"; an empty array joins to the bare prefix
        // "?", which is dropped.
        val suffix = argumentKeys.joinToString("&", "?") { "$it={$it}" }
            .let { if ("?" == it) "" else it }
        navDestination.addDeepLink("evrovik://$routerHost$path$suffix")
      }
    }
  }

  companion object {
    private const val navigatorName = "navigation"
  }
}

/**
 * Blank start page that forwards at once, using the arguments the proxy navigator put in.
 */
class EmptyStartFragment : Fragment() {

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // 空页面，然后跳到具体页面

    val navController = findNavController()

    // 不序列化该页面
    val navOptions = NavOptions.Builder().setPopUpTo(navController.graph.id, true).build()

    // Falls back to 0 when there are no arguments or the key is missing.
    val originStart = arguments?.getInt(ORIGIN_START, 0) ?: 0
    // A deep link takes priority; the Uri must match a destination in the graph, or navigate
    // throws IllegalArgumentException.
    val deepLink = arguments?.getParcelable<Uri>(DEEP_LINK)?.run {
      navController.navigate(this, navOptions)
      true
    } ?: false
    if (deepLink.not()) {
      // The full arguments, including the two helper keys, are passed on to the original start
      // page.
      navController.navigate(originStart, arguments, navOptions)
    }

    // Fragment() is built with no layout, so this returns null and the page draws nothing.
    return super.onCreateView(inflater, container, savedInstanceState)
  }
}
