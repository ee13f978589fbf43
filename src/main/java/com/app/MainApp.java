/*
 * Application subclass that owns one app-wide coroutine scope on the main dispatcher, under a
 * supervisor job, so a failing child coroutine does not cancel its siblings.
 */
package com.app;

import android.app.Application;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Dispatchers;

public class MainApp extends Application {

    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));

    public final CoroutineScope getScope() {
        return scope;
    }
}
