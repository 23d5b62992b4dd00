/*
 * Lists the members of one product in the user selector and labels users who are not members.
 * onFetchMembersLiveData loads the member ids, stores them under the mutex, then emits the
 * repository's live member list filtered to those ids and kept in their order. onGetMemberLabel
 * reads the same stored ids, so until a fetch has run, every user other than the current one is
 * labelled a non-member.
 */
package com.evrovik.ship.selector

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map

import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.auth.framework.getCurrentAuthRecordOnMain
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.model.data.Application
import com.evrovik.base.model.data.MiniUser
import com.evrovik.base.model.data.toMiniUser
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.selector.UserSelectorAdapter
import com.evrovik.ship.R
import com.evrovik.ship.model.ShipRepository

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

open class ProductUserSelectorAdapter(private val productId: String, private val authScope: AuthScope = globalAuthScope) : UserSelectorAdapter() {
    private val mutex = Mutex()
    /**
     * Written by onFetchMembersLiveData and read by onGetMemberLabel, always under the mutex.
     */
    private val productMemberIds = mutableListOf<String>()
    override var application: Int = Application.SHIP.key

    override fun onFetchMembersLiveData(): LiveData<List<MiniUser>> {
        return liveData(authScope.coroutineContext) {
            val memberIds = ShipRepository.getProductMemberIds(productId)
            // The lock guards the id list that onGetMemberLabel reads from another call.
            mutex.withLock {
                productMemberIds.clear()
                productMemberIds.addAll(memberIds)
            }
            val ids = memberIds.toSet()
            // Re-mapped each time the live list changes: ids [b, a] with live users a, b, c give b
            // then a, and c is dropped.
            this.emitSource(ShipRepository.fetchLiveProductMembers(productId).map { liveList ->
                val miniUserList = liveList.map { it.toMiniUser() }.filter { ids.contains(it.uid) }
                // keep the order of the product's member ids
                memberIds.mapNotNull { id -> miniUserList.firstOrNull { it.uid == id } }
            })
        }
    }

    override suspend fun onGetAndSaveMembers() {
        ShipRepository.getProductMembers(productId)
    }

    override fun onGetMemberLabel(miniUser: MiniUser): String? {
        val myUserId = getCurrentAuthRecordOnMain().userId
        // Blocks the calling thread until the mutex is free, so a label waits for any id update
        // that is in progress.
        return runBlocking {
            mutex.withLock {
                when {
                    myUserId == miniUser.uid -> {
                        stringRes(R.string.user_selector_label_myself)
                    }
                    productMemberIds.contains(miniUser.uid) -> {
                        // Members other than the current user get no label.
                        null
                    }
                    else -> {
                        stringRes(R.string.product_user_selector_non_project_member)
                    }
                }
            }
        }
    }
}
