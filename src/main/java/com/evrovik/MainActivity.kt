package com.evrovik

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import com.evrovik.base.BaseActivity
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.auth.framework.tokenInvalidateIntentFilter
import com.evrovik.databinding.ActivityMainBinding
import kotlinx.coroutines.launch

/**
 * Getter form, so the navigation graph resource id is read on every access.
 */
val appNavGraph get() = R.navigation.nav_app

/**
 * Hosts nav_app. Without an auth record, asking for one sends the auth broadcast, which opens
 * AuthActivity on top.
 */
class MainActivity : BaseActivity() {

    private val binding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * A token found invalid has already deleted the record; the restarted activity asks for a new
     * one, and the restart extra tells MainFragment not to restore the last page.
     */
    private val tokenInvalidateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
            startActivity(Intent(context, MainActivity::class.java).putExtra(EXTRA_RESTART, true))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            val navHostFragment = NavHostFragment.create(appNavGraph)
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, navHostFragment)
                .setPrimaryNavigationFragment(navHostFragment)
                .commit()
        }
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(tokenInvalidateReceiver, tokenInvalidateIntentFilter())
        lifecycleScope.launch {
            getCurrentAuthRecord(this@MainActivity.applicationContext, true)
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenInvalidateReceiver)
        super.onDestroy()
    }

    companion object {
        const val EXTRA_RESTART = "com.evrovik.MainActivity.restart"
    }
}
