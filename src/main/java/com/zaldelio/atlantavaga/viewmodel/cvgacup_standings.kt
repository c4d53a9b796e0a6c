/*
 * Holds one player's standing: names, a total, values named mar through nov, and pos. It can be
 * built from a string-keyed map or from JSON text. Both factories fill absent fields with empty
 * strings and zeros, but they read numbers with different strictness.
 */
package com.zaldelio.atlantavaga.viewmodel

import org.json.JSONException

data class cvgacup_standings(
    val id: String = "",
    val firstname: String = "",
    val lastname: String = "",
    val total: Int = 0,
    val mar: Int = 0,
    val apr: Int = 0,
    val may: Int = 0,
    val jun: Int = 0,
    val jul: Int = 0,
    val aug: Int = 0,
    val sep: Int = 0,
    val oct: Int = 0,
    val nov: Int = 0,
    val pos: Int = 0
) {
    companion object {
        /**
         * An Int field is set only when the map value is a boxed Int. A Long or Double, such as
         * 12L or 12.0, falls back to 0, as does a missing key.
         */
        fun fromMap(dictionary: Map<String, Any?>): cvgacup_standings {
            return cvgacup_standings(
                id = dictionary["id"] as? String ?: "",
                firstname = dictionary["firstname"] as? String ?: "",
                lastname = dictionary["lastname"] as? String ?: "",
                total = dictionary["total"] as? Int ?: 0,
                mar = dictionary["mar"] as? Int ?: 0,
                apr = dictionary["apr"] as? Int ?: 0,
                may = dictionary["may"] as? Int ?: 0,
                jun = dictionary["jun"] as? Int ?: 0,
                jul = dictionary["jul"] as? Int ?: 0,
                aug = dictionary["aug"] as? Int ?: 0,
                sep = dictionary["sep"] as? Int ?: 0,
                oct = dictionary["oct"] as? Int ?: 0,
                nov = dictionary["nov"] as? Int ?: 0,
                pos = dictionary["pos"] as? Int ?: 0
            )
        }

        /**
         * Only malformed JSON text throws, from the JSONObject constructor; absent fields never
         * do.
         */
        @Throws(JSONException::class)
        fun fromJson(json: String): cvgacup_standings {
            val jsonObject = org.json.JSONObject(json)
            // Unlike fromMap, optInt coerces other numbers and numeric strings, so 12.7 or "12"
            // becomes 12, and a non-numeric value gives 0.
            return cvgacup_standings(
                id = jsonObject.optString("id", ""),
                firstname = jsonObject.optString("firstname", ""),
                lastname = jsonObject.optString("lastname", ""),
                total = jsonObject.optInt("total", 0),
                mar = jsonObject.optInt("mar", 0),
                apr = jsonObject.optInt("apr", 0),
                may = jsonObject.optInt("may", 0),
                jun = jsonObject.optInt("jun", 0),
                jul = jsonObject.optInt("jul", 0),
                aug = jsonObject.optInt("aug", 0),
                sep = jsonObject.optInt("sep", 0),
                oct = jsonObject.optInt("oct", 0),
                nov = jsonObject.optInt("nov", 0),
                pos = jsonObject.optInt("pos", 0)
            )
        }
    }
}
