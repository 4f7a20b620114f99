/*
 * Carries a read list and a delivered list of strings on a Message, and its Builder collects the
 * fields before constructing it. The constructor sets the to and from identifiers through the base
 * class and then stores both lists. build applies a message id afterwards, on the built object.
 */
package com.taldavex.kmp.models

class Receipt :
    Message {

    private val read: List<String>
    private val delivered: List<String>

    constructor(read: List<String>, delivered: List<String>, toIdentifier: String, fromIdentifier: String) : super() {
        this.setToIdentifier(toIdentifier)
        this.setFromIdentifier(fromIdentifier)
        this.read = read
        this.delivered = delivered
    }

    fun read(): List<String> = this.read

    fun delivered(): List<String> = this.delivered

    class Builder {
        /**
         * Empty by default, which build reads as no id having been given.
         */
        private var messageId = ""
        private var toIdentifier = ""
        private var fromIdentifier = ""
        /**
         * Both lists start empty, so build succeeds even if neither setRead nor setDelivered is
         * called.
         */
        private var read: List<String> = listOf()
        private var delivered: List<String> = listOf()

        fun setMessageId(messageId: String): Builder {
            this.messageId = messageId
            return this
        }

        fun setToIdentifier(toIdentifier: String): Builder {
            this.toIdentifier = toIdentifier
            return this
        }

        fun setFromIdentifier(fromIdentifier: String): Builder {
            this.fromIdentifier = fromIdentifier
            return this
        }

        fun setRead(read: List<String>): Builder {
            this.read = read
            return this
        }

        fun setDelivered(delivered: List<String>): Builder {
            this.delivered = delivered
            return this
        }

        fun build() = Receipt(this.read, this.delivered, this.toIdentifier, this.fromIdentifier).also {
            // An empty id leaves the id the Message base class already holds.
            if (this.messageId.isNotEmpty()) it.setMessageId(this.messageId)
        }
    }
}
