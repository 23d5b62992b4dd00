/*
 * Writes parsed ticket detail into the shared Room database. Files and links are saved under the
 * ticket id, members are saved as team users, and user groups are inserted.
 */
package com.evrovik.ship.model

import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.Link
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserGroup
import com.evrovik.base.model.sharedRoom
import com.evrovik.ship.model.data.TicketWithProps

internal suspend fun saveTicketDetail(
    attachments: MutableList<File>, ticketWithProps: TicketWithProps, links: MutableList<Link>, members:
    MutableList<User>, userGroups: MutableList<UserGroup>
) {
    // Each await suspends until the shared database is available. The four writes then run one
    // after another in this order.
    sharedRoom.await().fileDao().saveFiles(attachments, ticketWithProps.ticket.id)
    sharedRoom.await().linkDao().saveLinks(links, ticketWithProps.ticket.id)
    sharedRoom.await().userDao().saveTeamUsers(members)
    sharedRoom.await().userGroupDao().insertUserGroups(userGroups)
}
