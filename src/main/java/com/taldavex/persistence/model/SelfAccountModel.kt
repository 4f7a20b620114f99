/*
 * Defines a Realm-stored, serializable account record whose fields all have defaults, so a new
 * instance is valid before any are set.
 */
package com.taldavex.persistence.model

import io.realm.kotlin.ext.realmDictionaryOf
import io.realm.kotlin.types.RealmDictionary
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class SelfAccountModel : RealmObject {
    @PrimaryKey
    var id: String = RealmUUID.random().toString()

    @SerialName("sdk_storage_key")
    var sdkStorageKey: String = ""

    /**
     * Values are nullable, so a key may map to null.
     */
    var selfies: RealmDictionary<String?> = realmDictionaryOf()
    var credentials: RealmDictionary<String?> = realmDictionaryOf()
    var hashes: RealmDictionary<String?> = realmDictionaryOf()

    @SerialName("is_verified")
    var isVerified: Boolean = false

    @SerialName("created_at")
    @Contextual
    var createdAt: RealmInstant = RealmInstant.now()

    enum class Type {
        BackupImage
    }

    // Realm and kotlinx-serialization both generate a Companion; declaring it settles which one
    companion object
}
