package app.work;

import android.annotation.SuppressLint;

import androidx.work.multiprocess.c_2;

@SuppressLint("LambdaLast")
public interface RemoteCall<T> {

  void call(T service, c_2 callback) throws Throwable;
}
