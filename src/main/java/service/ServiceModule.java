/*
 * Keeps the Context given at construction and uses it to build an IntentNavigator as the Router,
 * which RouterCommandFactory then wraps as the RouteFactory.
 */
package service;

import android.content.Context;

import app.music.source.RouteFactory;
import app.routing2.RouterCommandFactory;
import navigation.IntentNavigator;
import navigation.Router;

public class ServiceModule {
    private Context context;

    public ServiceModule(Context context) {
        this.context = context;
    }

    Router provideStore() {
        return new IntentNavigator(context);
    }

    RouteFactory provideService(Router store) {
        return new RouterCommandFactory(store);
    }
}
