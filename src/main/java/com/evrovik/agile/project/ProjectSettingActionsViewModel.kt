/*
 * Binds a settings-screen list item holding save, delete and archive buttons, showing each button
 * only when the project's permissions allow that action. Save first reads the form through
 * getRequestData on the main thread. It then sends the member list and basic settings to
 * AgileRepository and fires settingFinishEvent. Delete removes the project and fires
 * projectFinishEvent. Whoever builds this item supplies the two callbacks and observes both
 * events.
 */
package com.evrovik.agile.project

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrovik.agile.AgilePermission
import com.evrovik.agile.R
import com.evrovik.agile.databinding.ItemProjectSettingActionsBinding
import com.evrovik.agile.model.AgileRepository
import com.evrovik.agile.model.data.Project
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.visible
import com.elnonia.common.arch.livedata.EventLiveData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProjectSettingActionsViewModel(val project: Project?, val getRequestData: () -> Map<String, Any>?,
                                     val getNewMembers: () -> List<String>) : ItemDefinition {


    /**
     * The four permission flags are computed once, when the item is built, so later changes to
     * project.permissions are not reflected.
     */
    val basicSetting = AgilePermission.PROJECT_BASIC_SETTING.isPermitted(project?.permissions)
    val memberSetting = AgilePermission.PROJECT_MEMBER_SETTING.isPermitted(project?.permissions)

    private val canDelete = AgilePermission.PROJECT_DELETE.isPermitted(project?.permissions)
    private val canArchive = AgilePermission.PROJECT_ARCHIVE.isPermitted(project?.permissions)

    val settingFinishEvent: EventLiveData<Any> = EventLiveData<Any>()

    val projectFinishEvent: EventLiveData<Any> = EventLiveData<Any>()

    override fun bind(itemView: View) {
        val binding = ItemProjectSettingActionsBinding.bind(itemView)
        val save = binding.save
        // Save is hidden only when both setting permissions are missing; holding either one shows
        // it.
        if (!basicSetting && !memberSetting) {
            save.gone()
        } else {
            save.visible()
        }
        save.setOnClickListener {
            // Runs on globalAuthScope rather than the main thread, so every change to the button,
            // and the form's read (its checks show a toast), is wrapped in withContext(Dispatchers.Main).
            globalAuthScope.launch {
                try {
                    withContext(Dispatchers.Main) {
                        save.text = stringRes(R.string.please_wait)
                        save.isEnabled = false
                    }
                    val map = withContext(Dispatchers.Main) { getRequestData() }
                    // When getRequestData returns null, both repository calls are skipped, but
                    // settingFinishEvent still fires because it sits outside those checks.
                    if (memberSetting) {
                        if (project != null && map != null) {
                            // The members are sent before the basic settings, and only when the
                            // form map is non-null, even though the map itself isn't passed here.
                            AgileRepository.setProjectMembers(project.id, getNewMembers())
                        }
                    }
                    if (basicSetting) {
                        if (project != null && map != null) {
                            AgileRepository.basicProjectSetting(project.id, map)
                        }
                    }
                    settingFinishEvent.update()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    withContext(Dispatchers.Main) {
                        save.text = stringRes(R.string.project_setting_save)
                        save.isEnabled = true
                    }
                }
            }
        }

        val delete = binding.delete
        if (canDelete) {
            delete.visible()
        } else {
            delete.gone()
        }
        delete.setOnClickListener {
            alter("是否确定删除项目") {
                globalAuthScope.launch {
                    // Deletion and projectFinishEvent both require a non-null project id;
                    // otherwise the callback does nothing.
                    if (project != null && project.id != null) {
                        AgileRepository.deleteProject(project.id)
                        projectFinishEvent.update()
                    }
                }
            }
        }

        val archive = binding.archive
        if (canArchive) {
            archive.visible()
        } else {
            archive.gone()
        }
        archive.setOnClickListener {
            // Archiving is handed to ArchiveProjectAction, built with this view model and invoked
            // inside alter's callback.
            alter("是否确定归档项目") { ArchiveProjectAction(this)() }
        }
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
                ContentItem(key())
        )
    }

    override fun viewCreator(): (ViewGroup) -> View = ProjectSettingActionItemCreator

    /**
     * This constant key is also the only ContentItem that content() returns.
     */
    override fun key(): Any {
        return "actions"
    }


}
