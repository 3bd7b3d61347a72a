package com.mivinor.lib_common.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne

/**
 * Base of ObjectBox entities read from JSON with Gson. Gson fills the plain fields; the relations
 * (ToOne/ToMany) cannot be read that way, so a deserializer for the entity then calls fromJson with the same
 * JSON object, and the entity fills its relations there with filling.
 */
abstract class JsonBox {

    /**
     * Fills the relations from jo. The default has no relations to fill.
     */
    open fun fromJson(jo: JsonObject, context: JsonDeserializationContext) {
    }

    /**
     * Adds every element of a JSON array, read as cls, to the relation. Anything other than an
     * array (missing, null, an object) adds nothing.
     */
    protected fun <T> filling(
        relation: ToMany<T>,
        cls: Class<T>,
        element: JsonElement?,
        context: JsonDeserializationContext
    ) {
        if (element != null && element.isJsonArray) {
            for (item in element.asJsonArray) {
                relation.add(context.deserialize<T>(item, cls))
            }
        }
    }

    /**
     * Sets the relation's target to the JSON object read as cls. A missing or JSON null element
     * leaves the relation as it is.
     */
    protected fun <T> filling(
        relation: ToOne<T>,
        cls: Class<T>,
        element: JsonElement?,
        context: JsonDeserializationContext
    ) {
        if (element != null && !element.isJsonNull) {
            relation.target = context.deserialize<T>(element, cls)
        }
    }
}
