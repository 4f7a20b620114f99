/*
 * Stores a named record with three address strings as a Realm object that kotlinx-serialization
 * can also encode under snake_case keys.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ConnectionModel : RealmObject {
    /**
     * Each new instance gets a random UUID string as its key unless one is assigned.
     */
    @PrimaryKey
    var id: String = RealmUUID.random().toString()
    var name: String = ""
    @SerialName("group_address") var groupAddress: String = ""
    @SerialName("my_identifier_address") var myIdentifierAddress: String = ""
    @SerialName("their_identifier_address") var theirIdentifierAddress: String = ""
    @SerialName("created_at") @Contextual
    var createdAt: RealmInstant = RealmInstant.now()

    // Realm and kotlinx-serialization both generate a Companion; declaring it settles which one
    companion object
}
