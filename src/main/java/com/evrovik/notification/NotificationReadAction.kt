/*
 * Marks a notification read in the repository first. Then, on the main thread, it hides the unread
 * marker, sets is_read to 1 in the notification JSON and calls the model's onSetRead callback.
 */
package com.evrovik.notification

import com.evrovik.base.tools.gone
import com.evrovik.databinding.ItemNotificationBinding
import com.evrovik.model.AppRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationReadAction(
    private val model: NotificationItemViewModel,
    private val binding: ItemNotificationBinding,
) {

    suspend fun run() {

        AppRepository.setNotificationRead(model.id)

        withContext(Dispatchers.Main) {

            binding.read.gone()
            model.notificationJson.put("is_read", 1)

            model.onSetRead.invoke()
        }
    }
}
