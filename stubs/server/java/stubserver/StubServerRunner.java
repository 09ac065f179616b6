/*
 * Robolectric runner for tests that talk to the backend stand-in (StubServer): the stand-in's classes
 * are loaded once, outside the sandboxes, so every test class of the JVM shares the one server and
 * its data on the fixed port.
 */
package stubserver;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class StubServerRunner extends RobolectricTestRunner {

    public StubServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
