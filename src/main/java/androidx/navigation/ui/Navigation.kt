/*
 * Links a NavigationRailView to a NavController in both directions. Selecting a rail item
 * navigates through NavigationUI, and each destination change checks the menu item whose id
 * matches the new destination. The view is held only weakly, so the controller's listener does not
 * keep it alive.
 */
package androidx.navigation.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.google.android.material.navigationrail.NavigationRailView
import java.lang.ref.WeakReference

/**
 * NavigationRailView Extensions for navigation component
 */
fun NavigationRailView.setupWithNavController(navController: NavController) {

    setOnItemSelectedListener { item: MenuItem ->
        NavigationUI.onNavDestinationSelected(item, navController)
    }

    val weakReference: WeakReference<NavigationRailView> = WeakReference<NavigationRailView>(this)
    navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(
            controller: NavController,
            destination: NavDestination,
            arguments: Bundle?
        ) {
            val view = weakReference.get()
            if (view == null) {
                // Once the view has been collected, the listener removes itself on the next
                // destination change and stops running.
                navController.removeOnDestinationChangedListener(this)
                return
            }
            val menu = view.menu
            val size = menu.size()
            for (h in 0 until size) {
                val item = menu.getItem(h)
                // Every matching item is checked, and items that do not match are left as they
                // are.
                if (NavigationUI.matchDestination(destination, item.itemId)) {
                    item.isChecked = true
                }
            }
        }
    })
}
