/*
 * Runs one runtime permission request for a suspended caller: the fragment finds its request in
 * permissionRequestDataMap by the "UUID" argument, resumes the stored continuation with the
 * granted flag, then removes itself.
 */
package com.evrovik.base.tools

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import kotlin.coroutines.resume

internal class PermissionRequestFragment : Fragment() {

    private val uuid by lazy {
        arguments?.getString("UUID") ?: ""
    }

    private val data by lazy {
        permissionRequestDataMap[uuid]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = data ?: return
        val fragment = this
        val launcher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            data.continuation.resume(it)
            fragment.activity?.supportFragmentManager?.let { fragmentManager ->
                val transaction = fragmentManager.beginTransaction()
                transaction.remove(fragment)
                transaction.commitAllowingStateLoss()
            }
        }
        // Only a fresh start launches the dialog; after recreation the re-registered launcher
        // still receives the pending result.
        if (savedInstanceState == null) launcher.launch(data.permission)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The entry is kept across configuration changes so the recreated fragment finds the same
        // request by its key.
        if (activity?.isChangingConfigurations != true) permissionRequestDataMap.remove(uuid)
    }

    companion object {
        const val TAG = "PermissionRequestFragment"
    }

}
