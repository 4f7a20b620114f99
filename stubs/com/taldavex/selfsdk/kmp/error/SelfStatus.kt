// Stand-in for the maker's native SDK (not served by any registry): the status of a call.
package com.taldavex.selfsdk.kmp.error

class SelfStatus internal constructor(private val code: Int) {
    fun code(): Int = code

    fun success(): Boolean = code == SelfStatusName.Success.code
}

enum class SelfStatusName(val code: Int) {
    Success(0),
    NotFound(1),
    NotMember(2);

    internal fun status(): SelfStatus = SelfStatus(code)

    companion object {
        fun getName(code: Int): String = entries.firstOrNull { it.code == code }?.name ?: "Unknown($code)"
    }
}
