package com.prirevex.jxs;

import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.stub.ApiServer;
import com.prirevex.jxs.utils.HttpUtil;

import android.os.Handler;
import android.os.Message;

import org.robolectric.Shadows;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in API server for tests: started once per JVM, since Url reads jxs.server once, and
 * loaded with each test's own data file from src/test/resources/data.
 */
public final class TestServer {

    /**
     * One server for the whole JVM. Later tests only reload its data, because the server property
     * is read once.
     */
    private static ApiServer server;

    /**
     * The first call starts the server and publishes its url. Later calls keep that url and swap
     * only the data file.
     */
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
        // Five-second limit. The condition is checked after each idle, so a condition met on the
        // last pass still counts.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            Shadows.shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test instead of looping forever when the answer never comes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs the action and holds the answers to the requests that it sends (HttpUtil's callbacks)
     * until the returned Runnable runs them, so that a test can let a later answer come first.
     */
    public static Runnable holdAnswers(Runnable action) throws ReflectiveOperationException {
        // Reaches HttpUtil's private members by name, so renaming getInstance, mOkHttpClient or
        // mHandler breaks this helper.
        Method instance = HttpUtil.class.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        Object httpUtil = instance.invoke(null);
        Field client = HttpUtil.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        Dispatcher dispatcher = ((OkHttpClient) client.get(httpUtil)).dispatcher();
        Field handler = HttpUtil.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        Object mainHandler = handler.get(httpUtil);
        List<Runnable> held = new CopyOnWriteArrayList<>();
        // Every message sent through mHandler lands in held instead of the main queue, in sending
        // order, and only its callback is kept.
        handler.set(httpUtil, new Handler(getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                return held.add(msg.getCallback());
            }
        });
        try {
            action.run();
            // Waits until OkHttp has no running calls, so every answer of the action has been
            // captured before the handler is put back.
            waitFor(() -> dispatcher.runningCallsCount() == 0);
        } finally {
            // Restored even when the action fails, so later tests get their answers delivered.
            handler.set(httpUtil, mainHandler);
        }
        // Runs the held callbacks in the order they were posted. Running the returned Runnable
        // twice runs them twice.
        return () -> held.forEach(Runnable::run);
    }

    /**
     * ButterKnife takes a click only after its re-enable post has run on the main looper; a test
     * that ended right after a click leaves clicks off for every later test of the JVM.
     */
    public static void allowClicks() throws ReflectiveOperationException {
        // The flag is static and shared by every ButterKnife listener, so setting it once
        // re-enables clicks everywhere.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
