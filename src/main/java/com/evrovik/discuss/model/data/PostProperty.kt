/*
 * Stores one keyed property of a post as a Room row, keyed by property key and postId, and reuses
 * the Property base for value conversion. The key is passed to the base for several slots, so
 * those base columns are skipped and only the key column and postId are written. Setting rawValue
 * keeps the base value in step with it, and copy builds a new property for the same key and post.
 */
package com.evrovik.discuss.model.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore

import com.evrovik.base.model.data.Property
import com.evrovik.base.model.data.PropertyType
import com.evrovik.base.model.data.toPropertyValue
import com.evrovik.base.model.data.toUser

import java.util.UUID

import kotlin.reflect.KClass

import org.json.JSONObject

@Entity(
    tableName = "post_property", primaryKeys = ["property_key", "postId"],
    // The key fills these and postId the owner, so they are not stored twice
    ignoredColumns = ["name", "propertyKey", "rawKey", "type", "foreignItemId", "_valueString", "value", "_value", "parsedValue"]
)
class PostProperty(
    key: String,
    val postId: String,
    id: String = UUID.randomUUID().toString()
) : Property(key, key, key, key, PropertyType.NATIVE_CUSTOM.value, id, postId) {

    /**
     * The key as stored for the post_property_relation join.
     */
    @ColumnInfo(name = "property_key")
    var propertyKeyColumn: String = key

    /**
     * Not persisted; the setter runs toPropertyValue on each assignment, so the base value always
     * follows the latest raw value.
     */
    @Ignore
    var rawValue: Any? = null
        set(value) {
            field = value
            this.value = value.toPropertyValue()
        }

    /**
     * Only the three user keys turn their JSON into a user; any other key gets the JSONObject back
     * unchanged.
     */
    override fun jsonToValue(jsonObject: JSONObject, expectedClass: KClass<*>?): Any? {
        return when (this.key) {
            PostKey.CreatedBy.value, PostKey.UpdatedBy.value, PostKey.BusinessUpdatedBy.value -> jsonObject.toUser()
            else -> jsonObject
        }
    }

    /**
     * The copy gets a new random id from the constructor default. Base fields are copied first and
     * rawValue is set last, so its setter writes value again from the raw value.
     */
    override fun copy(type: Int): Property {
        val newProperty = PostProperty(this.key, this.postId)
        this.copyVariablesIntoNew(newProperty)
        newProperty.rawValue = this.rawValue
        return newProperty
    }
}
