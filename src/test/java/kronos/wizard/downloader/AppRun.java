/*
 * Test helpers that start main in Robolectric as a fresh process, advance the paused main looper
 * and serve files over local HTTP. start clears the static state that the app and FileProvider
 * keep between tests, sets up the device, then creates and idles the activity. until polls a
 * condition while idling the looper, and Web records each path it is asked for and can hold one
 * path back.
 */
package kronos.wizard.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Launches main as Android does in a new process: storage mounted, install requests allowed. */
final class AppRun {
	/**
	 * Both storage permissions, used for granting at start and as the permission list in StartApp
	 * and StartTest.
	 */
	static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	/**
	 * is64 picks the reported ABIs; storageGranted decides whether the storage permissions are
	 * granted before the activity starts.
	 */
	static ActivityController<main> start(boolean is64, boolean storageGranted) throws ClassNotFoundException {
		// FileProvider keeps each authority's roots for the process; each test has new folders
		((Map<?, ?>) ReflectionHelpers.getStaticField(Class.forName("androidx.core.content.FileProvider"), "sCache")).clear();
		// Clearing these makes setup run main's process globals again, as in a new process.
		ReflectionHelpers.setStaticField(main.class, "processGlobalsRun", false);
		main.processBA = null;
		main.isFirst = true;
		// An empty list means a device that reports no 64-bit ABI.
		ShadowBuild.setSupported64BitAbis(is64 ? new String[] {"arm64-v8a"} : new String[0]);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
		if (storageGranted)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// setup takes the activity through create, start and resume. The idle afterwards runs the
		// events those steps posted.
		ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
		idle();
		return c;
	}

	static void idle() {
		// Advances the looper clock by 500 ms and runs everything posted or due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Idles the main looper until done holds; fails when it does not within a few seconds. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of a 10 ms sleep plus an idle, about 5 s of wall time, letting worker
		// threads progress between rounds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		org.junit.Assert.assertTrue("timed out", done.getAsBoolean());
	}

	/** Serves the given files from 127.0.0.1 (404 for others), recording each path asked; /held answers once hold opens. */
	static final class Web {
		final List<String> asked = new CopyOnWriteArrayList<>();
		final CountDownLatch hold = new CountDownLatch(1);
		final HttpServer server;

		Web(Map<String, byte[]> files) throws IOException {
			// Port 0 makes the system pick a free port, which url reads back.
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", ex -> {
				String path = ex.getRequestURI().getPath();
				asked.add(path);
				try {
					// Blocks this request's handler until the test counts hold down; other paths
					// answer at once.
					if (path.equals("/held"))
						hold.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				byte[] body = files.get(path);
				// A response length of -1 means no body, as used for the 404.
				ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null)
					ex.getResponseBody().write(body);
				ex.close();
			});
			server.start();
		}

		String url(String path) {
			return "http://127.0.0.1:" + server.getAddress().getPort() + path;
		}
	}
}
