/*
 * The base for messages. Each instance gets an id from Platform.UUID, blank recipient and sender
 * identifiers, and an empty string property map. Code in the same module can replace these through
 * the internal setters, while outside code only reads them.
 */
package com.taldavex.kmp.models

import com.taldavex.common.Platform

abstract class Message {

    private var messageId : String

    protected var toIdentifier : String

    protected var fromIdentifier : String

    protected var properties : MutableMap<String, String>

    /**
     * Runs before any subclass init, so a subclass that assigns toIdentifier in its own init
     * overwrites these defaults.
     */
    init {
        this.messageId = Platform.UUID
        this.toIdentifier = ""
        this.fromIdentifier = ""
        this.properties = mutableMapOf()
    }

    internal fun setMessageId(messageId : String) {
        this.messageId = messageId
    }

    internal fun setToIdentifier(toIdentifier : String) {
        this.toIdentifier = toIdentifier
    }

    internal fun setFromIdentifier(fromIdentifier : String) {
        this.fromIdentifier = fromIdentifier
    }

    /**
     * Merges into the existing map: keys already present are overwritten, other keys are kept, and
     * an empty map changes nothing.
     */
    internal fun setProperties(values : Map<String, String>) {
        this.properties.putAll(values)
    }

    fun id() : String {
        return this.messageId
    }

    fun toIdentifier(): String {
        return this.toIdentifier
    }

    fun fromIdentifier(): String {
        return this.fromIdentifier
    }

    /**
     * Returns the live backing map typed as read-only, so later setProperties calls show through a
     * map obtained earlier.
     */
    fun properties() : Map<String, String> {
        return this.properties
    }
}
