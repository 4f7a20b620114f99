/*
 * Defines a record that Realm stores and kotlinx-serialization can encode, holding document
 * operations and a creation time.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SigningRequestModel : RealmObject {

    /**
     * Each new instance gets a fresh random UUID string as its primary key unless id is assigned.
     */
    @PrimaryKey
    var id: String = RealmUUID.random().toString()

    var operations: RealmList<DocumentOperationModel> = realmListOf()

    @SerialName("created_at")
    @Contextual
    var createdAt: RealmInstant = RealmInstant.now()

    // Realm and kotlinx-serialization both generate a Companion; declaring it settles which one
    companion object
}
