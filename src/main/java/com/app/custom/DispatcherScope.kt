/*
 * Gives coroutines a scope on a chosen dispatcher, Main by default, whose supervisor job stops one
 * failing child from cancelling the others.
 */
package com.app.custom

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

class DispatcherScope(dispatcher: CoroutineDispatcher = Dispatchers.Main) : CoroutineScope {
    override val coroutineContext: CoroutineContext = dispatcher + SupervisorJob()
}
