/*
 * Builds the tree for a user selector with a team root over the parsed department hierarchy,
 * followed by guest roots when an application is given. The guest response is parsed in two parts:
 * "references" feeds GuestUserCollector, which fills the users and locations lists, and "value"
 * builds the guest root, whose groups come from addGuestRelationToList. findGroupUsers attaches
 * user leaves to each group by matching uids against those collected users, so the leaves depend
 * on the users list being filled. The collected users and locations are then saved through the
 * shared Room user DAO.
 */
package com.evrovik.base.model

import com.evrovik.base.R
import com.evrovik.base.auth.framework.getCurrentAuthRecord
import com.evrovik.base.components.tree.InheritanceRelation
import com.evrovik.base.lifecycle.TeamData
import com.evrovik.base.model.data.DepartmentNode
import com.evrovik.base.model.data.DepartmentNodeType
import com.evrovik.base.model.data.User
import com.evrovik.base.model.data.UserWithLocation
import com.evrovik.base.network.ApiException
import com.evrovik.base.network.currentJson
import com.evrovik.base.tools.stringRes
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import org.json.JSONArray
import org.json.JSONObject

suspend fun BaseServices.userSelectorDepartmentsTree(teamData: TeamData, application: Int?): List<InheritanceRelation<DepartmentNode>> {
    val currentRelation = mutableListOf<InheritanceRelation<DepartmentNode>>()
    val departmentRes = getUserSelectorDepartmentsTree()
    // The team root takes the current auth record's team id, has no avatar or parent, and counts
    // all of the team's members.
    val department = DepartmentNode(
        getCurrentAuthRecord().teamId,
        teamData.name,
        null,
        DepartmentNodeType.DEPARTMENT.value,
        null,
        teamData.members.size
    )
    // currentRelation is still empty here, but it is the same mutable list that the next line
    // fills, so the root sees those children.
    val sum = InheritanceRelation(department, currentRelation)
    addInheritanceRelationToList(currentRelation, departmentRes.data, "value")
    val guestRelation = mutableListOf<InheritanceRelation<DepartmentNode>>()
    // Guests are only loaded for a concrete application
    if (application != null && application != 0) {
        try {
            val res = getGuestGroupUsers(application, 1)
            val json = res.data
            val users = mutableListOf<User>()
            val locations = mutableListOf<UserWithLocation>()
            Parser(ParserData(JsonDsl(), json)).apply {
                "references"(GuestUserCollector(users, locations, application))
                "value" {
                    val guestDepartment = DepartmentNode(
                        "guest",
                        stringRes(R.string.all_guest),
                        null,
                        DepartmentNodeType.DEPARTMENT.value,
                        null,
                        operation.directReturn("guest_count", Int::class) ?: 0
                    )
                    val guestChildren = mutableListOf<InheritanceRelation<DepartmentNode>>()
                    val guestMain = InheritanceRelation(guestDepartment, guestChildren)
                    guestRelation.add(guestMain)
                    addGuestRelationToList(users, guestChildren, currentJson(), "guest_groups")
                }
            }
            val userDao = sharedRoom.await().userDao()
            userDao.insertUsers(users)
            userDao.saveUserWithLocationList(locations, "guest_$application")
        } catch (e: ApiException) {
            e.printStackTrace()
        }
    }
    val combineList = mutableListOf<InheritanceRelation<DepartmentNode>>()
    // The team root always comes first, followed by any guest roots.
    combineList += sum
    combineList += guestRelation
    return combineList
}

// 递归解析部门节点，每个节点的子节点放入该节点自己的列表中
private fun addInheritanceRelationToList(
    list: MutableList<InheritanceRelation<DepartmentNode>>,
    jsonObject: JSONObject,
    prop: String,
) {
    // For each node under prop, missing fields fall back: id, title and avatar to "", type to
    // DEPARTMENT, parent to null and member count to 0.
    Parser(ParserData(JsonDsl(), jsonObject)).get(prop) {
        val dest = ArrayList<InheritanceRelation<DepartmentNode>>()
        val id = operation.directReturn("id", String::class) ?: ""
        val title = operation.directReturn("title", String::class) ?: ""
        val type = operation.directReturn("type", Int::class) ?: DepartmentNodeType.DEPARTMENT.value
        val avatar = operation.directReturn("addition.avatar", String::class) ?: ""
        val parent = operation.directReturn("parent", String::class)
        val memberCount = operation.directReturn("addition.member_count", Int::class) ?: 0
        val node = DepartmentNode(id, title, avatar, type, parent, memberCount)
        list.add(InheritanceRelation(node, dest))
        // Recursion goes into the node's "children" and adds the results to that node's own list,
        // so the depth follows the JSON.
        addInheritanceRelationToList(dest, currentJson(), "children")
    }
}

private fun addGuestRelationToList(
    guestUsers: List<User>,
    relationList: MutableList<InheritanceRelation<DepartmentNode>>,
    json: JSONObject,
    listKey: String
) {
    Parser(ParserData(JsonDsl(), json)).apply {
        listKey.get {
            val uids = mutableListOf<String>()
            // Uids are read only when "uids" is a JSONArray; otherwise the group's member count is
            // 0.
            compareTo("uids") { uidArray ->
                if (uidArray is JSONArray) {
                    for (i in 0 until uidArray.length()) {
                        uids.add(uidArray.get(i) as String)
                    }
                }
            }
            // Parent "guest" matches the id of the guest root built by the caller.
            val sub = DepartmentNode(
                operation.directReturn("_id", String::class) ?: "",
                operation.directReturn("name", String::class) ?: "",
                null,
                DepartmentNodeType.DEPARTMENT.value,
                "guest",
                uids.size
            )
            val subRelationList = mutableListOf<InheritanceRelation<DepartmentNode>>()
            relationList.add(InheritanceRelation(sub, subRelationList))
            findGroupUsers(guestUsers, uids, subRelationList, operation.directReturn("_id", String::class) ?: "")
        }
    }
}

private fun findGroupUsers(
    users: List<User>,
    uids: List<String>,
    children: MutableList<InheritanceRelation<DepartmentNode>>,
    groupId: String
) {
    // The filter keeps the order of users, not of uids. A uid with no collected user gives no
    // leaf, so uids ["a", "b"] with only "a" collected shows a count of 2 but a single leaf.
    val userList = mutableListOf<User>()
    users.forEach {
        if (uids.contains(it.id)) {
            userList.add(it)
        }
    }
    userList.forEach {
        // Each guest leaf is typed GUEST, points to its group id, has a count of 0 and no
        // children.
        val department = DepartmentNode(
            it.id,
            it.displayName,
            it.avatar,
            DepartmentNodeType.GUEST.value,
            groupId,
            0
        )
        children.add(InheritanceRelation(department, mutableListOf()))
    }
}
