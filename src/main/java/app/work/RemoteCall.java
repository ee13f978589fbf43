/*
 * One call on a remote WorkManager service of type T that reports through the callback. It may
 * throw any Throwable.
 */
package app.work;

import android.annotation.SuppressLint;

import androidx.work.multiprocess.IWorkManagerImplCallback;

@SuppressLint("LambdaLast")
public interface RemoteCall<T> {

  void call(T service, IWorkManagerImplCallback callback) throws Throwable;
}
