/*
 * Converts stored KeyValueModel records into KeyValue objects; the file annotations register Realm
 * dictionary and list serializers for kotlinx serialization.
 */
@file:UseSerializers(RealmDictionaryKSerializer::class, RealmListKSerializer::class)
@file:JvmName("KeyValueModelKt")

package com.taldavex.persistence.model

import com.taldavex.kmp.models.KeyValue
import io.realm.kotlin.serializers.RealmDictionaryKSerializer
import io.realm.kotlin.serializers.RealmListKSerializer
import kotlinx.serialization.UseSerializers

/**
 * Copies the four fields unchanged through KeyValue.Builder, with the model's mimeType going to
 * setMime.
 */
public fun KeyValueModel.toKeyValue(): KeyValue =
  KeyValue.Builder()
    .setKey(key)
    .setValue(value)
    .setMime(mimeType)
    .setSensitive(sensitive)
    .build()
