/*
 * Converts Realm timestamps to and from a single long of epoch seconds for kotlinx.serialization,
 * so they appear as plain numbers in encoded output.
 */
package com.taldavex.persistence.serializer

import io.realm.kotlin.types.RealmInstant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object RealmInstantSerializer: KSerializer<RealmInstant> {
    /**
     * Declared as a primitive LONG so formats write a bare number, matching the encodeLong and
     * decodeLong calls below.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("RealmInstant", PrimitiveKind.LONG)

    // Only whole seconds are stored; nanoseconds are dropped.
    override fun serialize(encoder: Encoder, value: RealmInstant) {
        encoder.encodeLong(value.epochSeconds)
    }

    override fun deserialize(decoder: Decoder): RealmInstant {
        // The nanosecond part is always rebuilt as zero, so an instant of 100 seconds plus 500
        // nanoseconds comes back as exactly 100 seconds.
        return RealmInstant.from(decoder.decodeLong(),0)
    }
}
