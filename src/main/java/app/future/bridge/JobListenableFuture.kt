/*
 * Exposes a coroutine Job as a Guava ListenableFuture by delegating every future call to a
 * SettableFuture that setResult fills, while the job's end cancels the future on cancellation or
 * fails it on error.
 */
package app.future.bridge

import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

class JobListenableFuture<R>(
    private val job: Job,
    private val future: SettableFuture<R> = SettableFuture.create()
) : ListenableFuture<R> by future {

    init {
        job.invokeOnCompletion { e ->
            when {
                e == null -> {
                    // setResult must have run before the job completes normally, or this require
                    // throws inside the completion handler.
                    require(future.isDone)
                }
                e is CancellationException -> {
                    future.cancel(true)
                }
                else -> {
                    future.setException(e.cause ?: e)
                }
            }
        }
    }

    fun setResult(result: R) {
        future.set(result)
    }
}
