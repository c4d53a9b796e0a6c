// Part of the stand-ins for Firebase Cloud Firestore and Realtime Database (com.google.firebase:firebase-firestore,
// firebase-database): how their object mapping turns values into stored field maps and back. Own code, written from
// the app's calls; the mapping itself is handed to gson.
package com.google.firebase

import com.google.firebase.firestore.PropertyName
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date

internal object Mapping {
    // A java.util.Date goes through gson as {"__date__": millis}, so it comes back as a Date
    private const val DATE = "__date__"

    private object DateAdapter : JsonSerializer<Date>, JsonDeserializer<Date> {
        override fun serialize(src: Date, type: Type, context: JsonSerializationContext) =
            JsonObject().apply { addProperty(DATE, src.time) }

        override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext) =
            Date(json.asJsonObject[DATE].asLong)
    }

    private val gson: Gson = GsonBuilder()
        .serializeNulls()
        .registerTypeHierarchyAdapter(Date::class.java, DateAdapter)
        .setFieldNamingStrategy { it.getAnnotation(PropertyName::class.java)?.value ?: it.name }
        .create()

    /** An object, map or value as it is stored: maps, lists, String, Boolean, Long, Double, Date or null. */
    fun normalize(value: Any?): Any? = plain(gson.toJsonTree(value))

    /** A stored value as an object of [valueType]; fields missing from the value keep their defaults. */
    fun <T> toObject(value: Any?, valueType: Class<T>): T? = gson.fromJson(gson.toJsonTree(value), valueType)

    private fun plain(json: JsonElement): Any? = when {
        json.isJsonNull -> null
        json.isJsonArray -> json.asJsonArray.map(::plain)
        json.isJsonObject -> json.asJsonObject.let { o ->
            if (o.keySet() == setOf(DATE)) Date(o[DATE].asLong)
            else o.entrySet().associateTo(LinkedHashMap()) { (key, v) -> key to plain(v) }
        }
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        // Whole numbers come back as Long and the others as Double, decided by the number's text
        json.asJsonPrimitive.isNumber -> json.asString.let { if (it.any { c -> c in ".eE" }) it.toDouble() else it.toLong() }
        else -> json.asString
    }
}
