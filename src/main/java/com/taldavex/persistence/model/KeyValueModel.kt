/*
 * Defines a key-value record that Realm stores and kotlinx-serialization encodes, with snake_case
 * JSON names for multiword fields.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class KeyValueModel: RealmObject {
    /**
     * As the primary key, each key identifies at most one stored record.
     */
    @PrimaryKey
    var key: String = ""
    var value: String = ""

    @SerialName("mime_type")
    var mimeType: String = ""
    var sensitive: Boolean = false

    /**
     * Contextual means the Json instance needs a RealmInstant serializer registered in its
     * serializers module; the default is the instant the object is constructed.
     */
    @SerialName("created_at")
    @Contextual
    var createdAt: RealmInstant = RealmInstant.now()

    @SerialName("updated_at")
    @Contextual
    var updatedAt: RealmInstant = RealmInstant.now()

    // Realm and kotlinx-serialization both generate a Companion; declaring it settles which one
    companion object
}
