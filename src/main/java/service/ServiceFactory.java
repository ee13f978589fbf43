package service;

import app.music.source.RouteFactory;
import navigation.Router;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ServiceFactory implements xl.a_2 {
    public static RouteFactory provideService(ServiceModule module, Router store) {
        return rk.b_2.e(module.provideService(store));
    }
}
