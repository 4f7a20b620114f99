/*
 * An Exception that carries only a message; the interactor tests expect it when a request fails.
 */
package com.taldavex.common.exception

class InvalidException(message: String) : Exception(message)
