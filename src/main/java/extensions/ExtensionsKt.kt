package extensions

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Receiver-first form of cd.add(this), returning exactly what that call returns.
 */
fun Disposable.isCancelledBy(cd: CompositeDisposable) = cd.add(this)
