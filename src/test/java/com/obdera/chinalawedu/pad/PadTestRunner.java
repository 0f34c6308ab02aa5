package com.obdera.chinalawedu.pad;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.apache.harmony.security.provider.crypto.CryptoProvider;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.os.AsyncTask;

import stubs.server.StubServer;

/**
 * Robolectric with what the tablet and the outside give the app: the platform's "Crypto" provider,
 * registered before the app runs as the platform did, and the server stand-in of stubs/.
 */
public class PadTestRunner extends RobolectricTestRunner {
	static {
		CryptoProvider.install();
		StubServer.start();
	}

	public PadTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	/** Runs the main looper (and its delayed messages) until the condition holds, for up to 15 s. */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Lets the tasks a test started end on this test's main looper, not on the next test's. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
	}
}
