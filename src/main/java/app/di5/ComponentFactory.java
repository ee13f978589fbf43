/*
 * Dependency component that injects a MusicSetDetailFragment. The Builder collects an
 * EventLoggerFactory, which gets a default if never given, and a required AndroidContextModule,
 * and build hands both to ComponentImpl. On each inject, ComponentImpl makes an AnalyticsLogger
 * from the context module and a ClientBuilder client. It combines that logger with the
 * EventLoggerFactory into a ShareHelper and passes it to MusicSetDialogHelper.bindDialog for the
 * fragment.
 */
package app.di5;

import app.analytics.AnalyticsLogger;
import app.di.provider.EventLoggerFactory;
import app.di.provider.ShareHelperFactory;
import app.musicset2.MusicSetDetailFragment;
import app.musicset2.MusicSetDialogHelper;
import app.share.ShareHelper;
import app.di.modules.AndroidContextModule;
import app.di.modules.ClientBuilder;
import app.di.modules.AnalyticsLoggerFactory;
import dagger.internal.Preconditions;

public final class ComponentFactory {
   public static Builder builder() {
      return new Builder();
   }

   public static final class Builder {
      private EventLoggerFactory cache;
      private AndroidContextModule network;

      private Builder() {
      }

      /**
       * checkNotNull throws on a null argument; if the method is called twice, the last value
       * wins.
       */
      public ComponentFactory.Builder addModule(EventLoggerFactory cache) {
         this.cache = Preconditions.checkNotNull(cache);
         return this;
      }

      public ComponentFactory.Builder addContextModule(AndroidContextModule network) {
         this.network = Preconditions.checkNotNull(network);
         return this;
      }

      /**
       * checkBuilderRequirement throws IllegalStateException when addContextModule was never
       * called, so that call must come before build; addModule is optional.
       */
      public Injector build() {
         if (this.cache == null) {
            this.cache = new EventLoggerFactory();
         }

         Preconditions.checkBuilderRequirement(this.network, AndroidContextModule.class);
         return new ComponentImpl(this.cache, this.network);
      }
   }

   private static final class ComponentImpl implements Injector {
      private final EventLoggerFactory cache;
      private final ComponentFactory.ComponentImpl self;
      private final AndroidContextModule network;

      private ComponentImpl(EventLoggerFactory cache, AndroidContextModule network) {
         this.self = this;
         this.cache = cache;
         this.network = network;
      }

      private MusicSetDetailFragment injectMembers(MusicSetDetailFragment instance) {
         MusicSetDialogHelper.bindDialog(instance, this.provideRepository());
         return instance;
      }

      private AnalyticsLogger provideService() {
         return AnalyticsLoggerFactory.provide(this.network, ClientBuilder.provide(this.network));
      }

      /**
       * Nothing is cached: every inject calls ClientBuilder.provide,
       * AnalyticsLoggerFactory.provide and ShareHelperFactory.provideShareHelper again.
       */
      private ShareHelper provideRepository() {
         return ShareHelperFactory.provideShareHelper(this.cache, this.provideService());
      }

      @Override
      public void inject(MusicSetDetailFragment fragment) {
         this.injectMembers(fragment);
      }
   }
}
