package um

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.Delay

/**
 * Base of the main-thread dispatcher; it also supports delayed execution through [Delay].
 */
sealed class c_2 : MainCoroutineDispatcher(), Delay
