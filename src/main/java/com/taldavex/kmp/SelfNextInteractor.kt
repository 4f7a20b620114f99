package com.taldavex.kmp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * A plain Job: one failing child cancels the scope and all its other coroutines.
 */
val interactorScope: CoroutineScope = CoroutineScope(Job() + Dispatchers.IO)
