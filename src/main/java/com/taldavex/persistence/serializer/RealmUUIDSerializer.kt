/*
 * Converts Realm UUIDs to and from their text form for kotlinx.serialization, so they appear as
 * plain strings in encoded output.
 */
package com.taldavex.persistence.serializer

import io.realm.kotlin.types.RealmUUID
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object RealmUUIDSerializer: KSerializer<RealmUUID> {
    /**
     * Declared as a primitive STRING so formats write a bare string, matching the encodeString and
     * decodeString calls below.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("RealmUUID", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: RealmUUID) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): RealmUUID {
        // This parses the text that serialize wrote with toString, so encoding and then decoding
        // gives back the same UUID value.
        return RealmUUID.from(decoder.decodeString())
    }
}
