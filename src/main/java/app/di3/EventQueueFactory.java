package app.di3;

import android.content.Context;
import app.playback3.GridSpanProvider;

/**
 * Produces GridSpanProvider via createSubscriptionState from a Context. PlayerFactory takes it as
 * its last dependency.
 */
public final class EventQueueFactory implements xl.a_2<GridSpanProvider> {
  private final AppModule component;

  private final xl.a_2<Context> contextProvider;

  public EventQueueFactory(AppModule component, xl.a_2<Context> contextProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
  }

  public static EventQueueFactory create(AppModule component,
      xl.a_2<Context> contextProvider) {
    return new EventQueueFactory(component,contextProvider);
  }

  public static GridSpanProvider provideEventQueue(AppModule component, Context context) {
    return rk.b_2.<GridSpanProvider>e(component.createSubscriptionState(context));
  }

  @Override
  public GridSpanProvider get() {
    // The Context is resolved on every call.
    return provideEventQueue(component, contextProvider.get());
  }
}
