package com.app;

import android.app.Application;

import tm.h0_2;
import tm.i0_2;
import tm.p2_2;
import tm.x0_2;

public class MainApp extends Application {

    /**
     * Created once with each application instance and returned unchanged by getScope.
     */
    private final h0_2 scope = i0_2.a(p2_2.b(null, 1, null).plus(x0_2.c()));

    public final h0_2 getScope() {
        return scope;
    }
}
