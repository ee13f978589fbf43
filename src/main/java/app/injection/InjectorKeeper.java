package app.injection;

import app.component.AppComponent;

/**
 * Keeps the app graph that injects the screens.
 */
public interface InjectorKeeper {
    AppComponent getSource();
}
