/*
 * Loads one work item's detail, publishes it and stores it, then gathers its property options,
 * attachments and links from the same response data and saves them in the background. The item and
 * its properties go to the LiveData and the DAO first. Two parser callbacks then fill local lists,
 * and the launched job writes those lists out.
 */
package com.evrovik.agile.model

import org.json.JSONArray
import com.evrovik.agile.model.data.WorkItemWithProps
import com.evrovik.agile.model.data.parser.responseDataToFullWorkItem
import com.evrovik.agile.model.database.WorkItemDao
import com.evrovik.base.auth.framework.globalAuthScope
import com.evrovik.base.model.TransactionLiveData
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.Link
import com.evrovik.base.model.data.toLink
import com.evrovik.agile.model.data.FullWorkItem
import com.evrovik.base.network.currentJson
import com.evrovik.base.model.data.PropertyOptions
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

suspend fun loadWorkItemWithProperties(
    services: AgileServices,
    id: String,
    location: String,
    liveData: TransactionLiveData<WorkItemWithProps>,
    workItemDao: WorkItemDao
): Job {
    val item = services.getWorkItemDetail(id)
    val fullWorkItem = responseDataToFullWorkItem(item.data, location)
    // This is posted before the database write, so observers see the fetched item without waiting
    // for storage.
    liveData.postValue(
        WorkItemWithProps(
            workItem = fullWorkItem.workItem,
            properties = fullWorkItem.properties
        )
    )
    workItemDao.saveFullWorkItem(fullWorkItem)
    val options = mutableListOf<PropertyOptions>()
    val descriptions = hashMapOf<String, Any?>()
    val files = mutableListOf<File>()
    val links = mutableListOf<Link>()
    // Collect property options from the references, then attachments and links from the value
    val parser = Parser(ParserData(JsonDsl(), item.data))
    parser.invoke("references", referencesCallback(options, fullWorkItem, descriptions))
    parser.invoke("value", valueCallback(descriptions, files, links, fullWorkItem))
    // Relations are saved in a separate coroutine, so this function returns once that coroutine is
    // launched. Callers can join the returned Job to wait until the save is done.
    return globalAuthScope.launch {
        saveWorkItemRelations(files, fullWorkItem, links, workItemDao, options)
    }
}

/**
 * Keeps the options of each property the references list, by the property's id.
 */
private fun referencesCallback(
    options: MutableList<PropertyOptions>,
    fullWorkItem: FullWorkItem,
    descriptions: HashMap<String, Any?>
): (Parser) -> Unit = { parser ->
    parser.get("properties") {
        // A property without an _id is stored under an empty id.
        val propertyId = operation.directReturn("_id", String::class) ?: ""
        // One PropertyOptions entry is added per property that has options, holding the options
        // array as a string.
        compareTo("options") { options.add(PropertyOptions(propertyId, (it as? JSONArray).toString())) }
    }
}

/**
 * Collects the work item's attachments and links from its value, tied to its id.
 */
private fun valueCallback(
    descriptions: HashMap<String, Any?>,
    files: MutableList<File>,
    links: MutableList<Link>,
    fullWorkItem: FullWorkItem
): (Parser) -> Unit = { parser ->
    parser.get("attachments", AttachmentCollector(files))
    parser.get("links") { links.add(currentJson().toLink(fullWorkItem.workItem.id)) }
}
