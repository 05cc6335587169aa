package com.prirevex.jxs;

import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.stub.ApiServer;

import org.robolectric.Shadows;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in API server for tests: started once per JVM, since Url reads jxs.server once, and
 * loaded with each test's own data file from src/test/resources/data.
 */
public final class TestServer {

    private static ApiServer server;

    public static ApiServer use(String dataFile) throws IOException {
        File file = new File("src/test/resources/data", dataFile);
        if (server == null) {
            server = ApiServer.start(file);
            System.setProperty(Url.SERVER_PROPERTY, server.url());
        } else {
            server.load(file);
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds: server answers arrive from OkHttp's threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            Shadows.shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * ButterKnife takes a click only after its re-enable post has run on the main looper; a test
     * that ended right after a click leaves clicks off for every later test of the JVM.
     */
    public static void allowClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
