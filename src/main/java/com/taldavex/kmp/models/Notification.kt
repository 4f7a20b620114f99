/*
 * An immutable notification holding an id, a type, message text and a sender identifier. It is
 * created either directly through the constructor or through the nested Builder.
 */
package com.taldavex.kmp.models

class Notification(
    private val id: String,
    private val type: String,
    private val message: String,
    private val fromIdentifier: String
) {
    fun id(): String {
        return this.id
    }

    fun type(): String {
        return this.type
    }

    fun message(): String {
        return this.message
    }

    fun fromIdentifier(): String {
        return this.fromIdentifier
    }

    /**
     * Performs no validation, so any field left unset stays an empty string and build never
     * throws. A notification with a blank id or type is therefore possible.
     */
    class Builder {

        private var id: String = ""
        private var type: String = ""
        private var message: String = ""
        private var fromIdentifier: String = ""

        fun setId(id: String): Builder {
            this.id = id
            return this
        }

        fun setFromIdentifier(fromIdentifier: String): Builder {
            this.fromIdentifier = fromIdentifier
            return this
        }

        fun setType(type: String): Builder {
            this.type = type
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        /**
         * Each call creates a new Notification from the current values, so one builder can produce
         * several notifications, with fields changed between calls.
         */
        fun build(): Notification {
            return Notification(id, type, message, fromIdentifier)
        }
    }
}
