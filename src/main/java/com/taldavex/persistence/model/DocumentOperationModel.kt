/*
 * Stores one document operation per address as a Realm object that kotlinx-serialization writes
 * under snake_case field names.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DocumentOperationModel : RealmObject {
    /**
     * As the primary key, the address allows at most one stored operation per document.
     */
    @PrimaryKey
    @SerialName("document_address")
    var documentAddress = ""

    @SerialName("operation_hash")
    var operationHash = ""

    @SerialName("operation_hex")
    var operationHex = ""

    /**
     * Defaults to construction time; Contextual requires a RealmInstant serializer registered in
     * the serializers module in use.
     */
    @SerialName("created_at")
    @Contextual
    var createdAt: RealmInstant = RealmInstant.now()

    // Realm and kotlinx-serialization both generate a Companion; declaring it settles which one
    companion object
}
