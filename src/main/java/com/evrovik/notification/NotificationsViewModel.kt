/*
 * Supplies the notifications pager with its tabs: a fixed list that pairs each notification
 * content type with its localized title, published through LiveData.
 */
package com.evrovik.notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.authScope
import androidx.lifecycle.liveData
import com.evrovik.MainViewModel
import com.evrovik.R
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerViewModel

class NotificationsViewModel(private val mainViewModel: MainViewModel) : PagerViewModel() {
    /**
     * The liveData block runs in authScope's coroutine context once the LiveData gains an observer
     * and emits just one list. The tabs are built lazily rather than at construction.
     */
    override val pagers: LiveData<List<PagerData>> = liveData(authScope.coroutineContext) {
        // List order is tab order. All 11 content types handled by the when in
        // NotificationsContentViewModel appear here exactly once, so a new type needs both a
        // branch there and a tab entry here.
        emit(
            listOf(
                PagerData(NotificationsContentType.ALL, stringRes(R.string.notification_tab_all)),
                PagerData(
                    NotificationsContentType.UNREAD,
                    stringRes(R.string.notification_tab_unread)
                ),
                PagerData(
                    NotificationsContentType.PENDING,
                    stringRes(R.string.notification_tab_pending)
                ),
                PagerData(NotificationsContentType.AT_ME, stringRes(R.string.notification_tab_at_me)),
                PagerData(
                    NotificationsContentType.ASSIGN_ME,
                    stringRes(R.string.notification_tab_assign_me)
                ),
                PagerData(
                    NotificationsContentType.NOTIFY_ME,
                    stringRes(R.string.notification_tab_notify_me)
                ),
                PagerData(
                    NotificationsContentType.STATE_CHANGED,
                    stringRes(R.string.notification_tab_state_changed)
                ),
                PagerData(NotificationsContentType.AGILE, stringRes(R.string.notification_tab_agile)),
                PagerData(NotificationsContentType.WIKI, stringRes(R.string.notification_tab_wiki)),
                PagerData(NotificationsContentType.SHIP, stringRes(R.string.notification_tab_ship)),
                PagerData(
                    NotificationsContentType.DISCUSS,
                    stringRes(R.string.notification_tab_discuss)
                )
            )
        )
    }
}
