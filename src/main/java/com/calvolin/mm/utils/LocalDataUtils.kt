/*
 * Reads the school_abbr.txt asset, which holds one "#"-separated pair per line, and maps a name
 * through it. getSchoolName reloads the file on each call.
 */
package com.calvolin.mm.utils

import androidx.appcompat.app.AppCompatActivity

object LocalDataUtils {
    fun getSchoolAbbr(mContext: AppCompatActivity): MutableMap<String, String> {
        val inputStream = mContext.assets.open("school_abbr.txt")
        val reader = inputStream.bufferedReader()
        val map = mutableMapOf<String, String>()
        reader.forEachLine {
            val parts = it.split("#")
            // The text after "#" becomes the key and the text before it becomes the value, so
            // "X#a|b" maps "a|b" to "X".
            map[parts[1]] = parts[0]
        }
        return map
    }

    fun getSchoolName(mContext: AppCompatActivity, name: String): String {
        val map = getSchoolAbbr(mContext)
        var result = name
        try {
            for (key in map.keys) {
                // A key may list several "|"-separated names. An exact match returns the value,
                // for example "b" gives "X"; with no match, the input comes back unchanged.
                key.split("|").forEach {
                    if (it == name) {
                        result = map[key].toString()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
