/*
 * Holds one key/value setting as a Realm object that kotlinx.serialization can also encode,
 * writing the timestamps as created_at and updated_at through contextual serializers for
 * RealmInstant.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SettingModel: RealmObject {
   @PrimaryKey
   var key = ""
   var value = ""

   @SerialName("created_at")
   @Contextual
   var createdAt = RealmInstant.now()
   @SerialName("updated_at")
   @Contextual
   var updatedAt = RealmInstant.now()

   override fun toString(): String {
      return "SettingModel key:${key} - value:${value}"
   }

   // Realm and kotlinx-serialization both generate a Companion; declaring it settles which one
   companion object
}
