package com.evrovik.model.database

import androidx.room.TypeConverter
import com.evrovik.agile.model.data.Project
import com.evrovik.agile.model.data.toJson
import com.evrovik.agile.model.data.toProject
import org.json.JSONObject

/**
 * Stores a WidgetProject's project as its JSON text, with the template type and description that
 * Project.toJson leaves out, so toProject gives the same project back.
 */
class WidgetProjectConverter {

    @TypeConverter
    fun projectToString(project: Project): String =
        project.toJson()
            .put("template_type", project.templateType.value)
            .put("description", project.description)
            .toString()

    @TypeConverter
    fun stringToProject(string: String): Project = JSONObject(string).toProject()
}
