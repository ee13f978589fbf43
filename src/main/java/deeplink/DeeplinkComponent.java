/*
 * Dependency component that wires deep-link routing into a ConductorActivity. The Builder needs a
 * ServiceModule and creates a default RouterModule if none is set; build returns the
 * implementation as a ConductorInjector. On each inject call the implementation builds a fresh
 * chain in order: a route table from the service module and its router, then a Router from the
 * RouterModule, then a NavigationListener. DeepLinkRouter.route then receives that listener
 * together with the activity. Nothing is cached between inject calls.
 */
package deeplink;

import app.deeplink.DeepLinkRouter;
import app.deeplink.NavigationListener;
import app.music.source.RouteFactory;
import app.routing.Router;
import dagger.internal.Preconditions;
import com.app.deeplinks.ui.ConductorActivity;
import service.RouteFactoryFactory;
import service.ServiceModule;
import service.RouterFactory;

public final class DeeplinkComponent {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private ServiceModule dependencies;
        private RouterModule module;

        private Builder() {}

        public ConductorInjector build() {
            if (module == null) module = new RouterModule();
            // Fails if setDependencies was never called, so the ServiceModule must be supplied
            // before build.
            Preconditions.checkBuilderRequirement(dependencies, ServiceModule.class);

            return new DeeplinkComponentImpl(module, dependencies);
        }

        public Builder setDependencies(ServiceModule serviceModule) {
            // A null module is rejected here, when it is set, rather than later at build time.
            this.dependencies = Preconditions.checkNotNull(serviceModule);
            return this;
        }
    }

    private static final class DeeplinkComponentImpl implements ConductorInjector {
        private final DeeplinkComponentImpl self = this;
        private final RouterModule module;
        private final ServiceModule dependencies;

        private DeeplinkComponentImpl(RouterModule module, ServiceModule dependencies) {
            this.module = module;
            this.dependencies = dependencies;
        }

        private RouteFactory createRouteTable() {
            return RouteFactoryFactory.provideRouteFactory(dependencies, RouterFactory.provideRouter(dependencies));
        }

        private Router createRouter() {
            return RouterProvider.provideRouter(module, createRouteTable());
        }

        private NavigationListener createNavigator() {
            return NavigationListenerFactory.provideNavigationListener(module, createRouter());
        }

        private ConductorActivity injectActivity(ConductorActivity activity) {
            DeepLinkRouter.route(activity, createNavigator());
            return activity;
        }

        @Override
        public void inject(ConductorActivity activity) {
            injectActivity(activity);
        }
    }
}
