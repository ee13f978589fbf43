package host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubs.server.ApiStandIn;

/**
 * Robolectric with the host's part done before the app is created: the API stand-in runs and the
 * app's setting points at it, as it would before a device starts the app; and, as Android does, the
 * manifest's content providers are created before the Application's onCreate (androidx.startup's
 * provider then initializes WorkManager and the process lifecycle).
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        ApiStandIn.shared();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, java.lang.reflect.Method bootstrappedMethod)
            throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        java.util.List<Class<?>> shadows = new java.util.ArrayList<>(java.util.Arrays.asList(super.getExtraShadows(method)));
        shadows.add(SessionRouting.RealController.class);
        return shadows.toArray(new Class<?>[0]);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubs.server")
                .build();
    }
}
