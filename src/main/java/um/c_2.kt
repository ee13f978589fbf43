package um

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi

/**
 * Base of the main-thread dispatcher; it also supports delayed execution through [Delay].
 */
@OptIn(InternalCoroutinesApi::class)
sealed class c_2 : MainCoroutineDispatcher(), Delay
