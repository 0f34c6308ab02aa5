package com.obdera.chinalawedu.pad;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.apache.harmony.security.provider.crypto.CryptoProvider;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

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

	/** The server stand-in is one class for the runner and the tests: the one that serves. */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("stubs.server").build();
	}

	/**
	 * Each test meets the server's seed data and a tablet with its card in (insertCard, before the
	 * Application is created); the tablet knows no SDK sandbox (noSdkSandbox). Both run in the test's sandbox,
	 * as does noteThreads, which tells settle the threads that were there before the test.
	 */
	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		StubServer.reset();
		inSandbox(bootstrappedMethod, "noteThreads");
		inSandbox(bootstrappedMethod, "insertCard");
		super.beforeTest(sandbox, method, bootstrappedMethod);
		inSandbox(bootstrappedMethod, "noSdkSandbox");
	}

	/** Each test's tasks end within it (settle, run in the test's sandbox), not on the next test's looper. */
	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		try {
			inSandbox(bootstrappedMethod, "settle");
		} finally {
			super.afterTest(method, bootstrappedMethod);
		}
	}

	/** calls the static method name of this class as the test's sandbox class loader has it */
	private static void inSandbox(Method bootstrappedMethod, String name) {
		try {
			Class.forName(PadTestRunner.class.getName(), true, bootstrappedMethod.getDeclaringClass().getClassLoader())
					.getMethod(name).invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * SDK 35 asks the SDK sandbox (through a system context Robolectric's ActivityThread lacks) whenever
	 * LocalActivityManager launches an embedded activity, as the main screen's tabs do; the flag is off.
	 */
	public static void noSdkSandbox() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/**
	 * The tablet's card, empty, mounted and with room, at the path the host gives it ($EXTERNAL_STORAGE,
	 * where the tablet's mount, stubs/bin/mount, lists it).
	 */
	public static void insertCard() throws IOException {
		Path card = new File(System.getenv("EXTERNAL_STORAGE")).toPath();
		if (Files.exists(card)) {
			try (Stream<Path> old = Files.walk(card)) {
				old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
		Files.createDirectories(card);
		ShadowEnvironment.setExternalStorageDirectory(card);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(card.toFile(), 1 << 20, 1 << 19, 1 << 19);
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

	/** What a test leaves running that must stop with it, such as a screen's timers. */
	public static final List<Runnable> AT_END = new ArrayList<>();

	/** the threads alive when the test started */
	private static final Set<Thread> BEFORE = new HashSet<>();

	public static void noteThreads() {
		BEFORE.clear();
		BEFORE.addAll(Thread.getAllStackTraces().keySet());
	}

	/**
	 * Waits for the tasks and the app's own threads a test started (a screen's load, a save, a submit), so
	 * that what they post goes with this test's looper, and what they write with this test's card, not the
	 * next test's. A thread of the app's that loops on its own looper (the exam's ResultSubmitThread) is
	 * ended.
	 */
	public static void settle() {
		for (Runnable stop : AT_END) {
			stop.run();
		}
		AT_END.clear();
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 15000;
		while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || appThreadWorking())
				&& System.currentTimeMillis() < end) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** whether a thread the test started still runs the app's code, not parked for good; an app looper is quit */
	private static boolean appThreadWorking() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper != Looper.getMainLooper() && startedInApp(looper.getThread())) {
				looper.quitSafely();
			}
		}
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (startedInApp(thread) && thread.getState() != Thread.State.WAITING) {
				return true;
			}
		}
		return false;
	}

	private static boolean startedInApp(Thread thread) {
		if (BEFORE.contains(thread) || thread.isDaemon() || !thread.isAlive()) {
			return false;
		}
		for (StackTraceElement frame : thread.getStackTrace()) {
			if (frame.getClassName().startsWith("com.obdera.")) {
				return true;
			}
		}
		return false;
	}
}
