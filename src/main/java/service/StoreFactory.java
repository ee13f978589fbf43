package service;

import navigation.Router;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class StoreFactory implements xl.a_2 {
    public static Router provideStore(ServiceModule module) {
        return rk.b_2.e(module.provideStore());
    }
}
