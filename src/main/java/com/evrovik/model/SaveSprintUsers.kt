/*
 * Stores sprint members as team users through the DAO.
 */
package com.evrovik.model

import com.evrovik.base.model.UserDao
import com.evrovik.base.model.data.User

internal fun saveSprintUsers(userDao: UserDao, members: List<User>) {
    userDao.saveTeamUsers(members)
}
