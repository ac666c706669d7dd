/*
 * One responseCache row: a response body string stored under its request url, which is the primary
 * key.
 */
package com.calvolin.mm.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "responseCache")
open class ResponseCacheEntity : Serializable {
    @PrimaryKey
    var url: String = ""

    var response: String = ""
}
