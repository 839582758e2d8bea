/*
 * Checks the build step on a device: the zip download, its unpacking into the player's storage,
 * the launch of the player and the failure paths. clickWithBuild installs the player package,
 * serves the given bytes as /build64.zip, starts main, points its build link at the server and
 * clicks the button, recording every text that label1 shows. The last two tests call main's
 * helpers for the app list, folder deletion and file names directly.
 */
package kronos.wizard.downloader;

import static kronos.wizard.downloader.AppRun.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
	/**
	 * The player activity the launch test expects to be started.
	 */
	static final ComponentName PLAYER = new ComponentName("org.xbmc.kodi", "org.xbmc.kodi.Splash");
	AppRun.Web web;
	/**
	 * Every text label1 shows, in order; a concurrent list because the watcher can add while a
	 * test reads.
	 */
	final List<String> label1 = new CopyOnWriteArrayList<>();

	@After
	public void stop() {
		if (web != null)
			web.server.stop(0);
	}

	/**
	 * Registers a package with a plain label, so app lookups by name see it.
	 */
	static void install(String packageName, String label) {
		PackageInfo p = new PackageInfo();
		p.packageName = packageName;
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = packageName;
		p.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	/**
	 * Arguments alternate entry name and text: zip("a.txt", "a") gives one entry, "a.txt", holding
	 * "a".
	 */
	static byte[] zip(String... namesAndTexts) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(bytes)) {
			for (int i = 0; i < namesAndTexts.length; i += 2) {
				z.putNextEntry(new ZipEntry(namesAndTexts[i]));
				z.write(namesAndTexts[i + 1].getBytes());
			}
		}
		return bytes.toByteArray();
	}

	/** Starts on a 64-bit device with the player installed and clicks the button; the build is served as given (null: not found). */
	main clickWithBuild(byte[] build, boolean launchable) throws Exception {
		install("org.xbmc.kodi", "Kodi");
		// Without the launcher filter the package exists but has no launch intent, which is what
		// the toast test needs.
		if (launchable) {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(PLAYER);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(PLAYER,
					new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
		}
		// A null build serves nothing, so the request gets a 404.
		web = new AppRun.Web(build == null ? Map.of() : Map.of("/build64.zip", build));
		main m = AppRun.start(true, true).get();
		// Set after start, in case start assigns its own link.
		main._linkto64bitbuild = web.url("/build64.zip");
		m._label1.getObject().addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				label1.add(s.toString());
			}

			public void afterTextChanged(Editable s) {
			}
		});
		m._btndownload.getObject().performClick();
		return m;
	}

	@Test
	public void buildIsUnpackedIntoThePlayerAndThePlayerLaunched() throws Exception {
		// Two entries, one in a subfolder, to check that paths are kept on unpacking.
		byte[] build = zip("userdata/guisettings.xml", "<settings/>", "addons.txt", "skin");
		main m = clickWithBuild(build, true);
		until(m::isFinishing);
		// At least one progress text in the form "12KB / 34KB".
		assertTrue(label1.toString(), label1.stream().anyMatch(t -> t.matches("\\d+KB / \\d+KB")));
		// The downloaded file is kept as shared/package.zip under internal storage, byte for byte.
		assertArrayEquals(build, Files.readAllBytes(new File(m.getFilesDir(), "shared/package.zip").toPath()));
		File kodi = new File(Environment.getExternalStorageDirectory(), "Android/data/org.xbmc.kodi/files/.kodi");
		assertEquals("<settings/>", Files.readString(new File(kodi, "userdata/guisettings.xml").toPath()));
		assertEquals("skin", Files.readString(new File(kodi, "addons.txt").toPath()));
		// The progress counter is expected to end at 100.
		assertEquals(100, main._progresscount);
		assertTrue(label1.contains("Finishing..."));
		assertEquals("Completed...", m._label1.getText());
		assertEquals(PLAYER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
		// The app is also expected to kill its own process after the launch.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void buildThatIsNotAZipGivesTheErrorResult() throws Exception {
		main m = clickWithBuild("not a zip".getBytes(), true);
		// Waits for the error log line that main is expected to write for an unreadable zip.
		until(() -> ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.matches(" ERROR / ErrorMsg=.+")));
		AppRun.idle();
		assertFalse(label1.contains("Completed..."));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(m.isFinishing());
	}

	@Test
	public void failedBuildDownloadUnpacksNothing() throws Exception {
		main m = clickWithBuild(null, true);
		// A 404 ends the job unsuccessfully; the test waits for main to log that.
		until(() -> ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.contains("Job completed: false")));
		AppRun.idle();
		assertFalse(new File(m.getFilesDir(), "shared/package.zip").exists());
		// Nothing was unpacked, so no unpacking error was logged.
		assertTrue(ShadowLog.getLogsForTag("B4A").stream().noneMatch(l -> l.msg.contains("ErrorMsg")));
		assertFalse(m.isFinishing());
	}

	@Test
	public void playerWithoutLaunchIntentGivesToast() throws Exception {
		// The player is installed but cannot be launched.
		main m = clickWithBuild(zip("a.txt", "a", "b/c.txt", "c"), false);
		until(m::isFinishing);
		assertEquals("Failed to launch app!  Is it installed?", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void installedAppsAreListedByLabel() throws Exception {
		main m = AppRun.start(true, true).get();
		// Nothing is installed yet, so the flag starts false.
		assertFalse(main._kodiinstalledflag);
		install("org.xbmc.kodi", "Kodi");
		install("org.example.notes", "Notes");
		main._listinstalledapps();
		main._checkinstalledapps();
		// Both lists hold labels, not package names.
		assertTrue(m._initiallist.getObject().containsAll(List.of("Kodi", "Notes")));
		assertTrue(m._checklist.getObject().containsAll(List.of("Kodi", "Notes")));
		assertTrue(main._kodiinstalledflag);
	}

	@Test
	public void folderTreeIsDeletedAndFileNamesTaken() throws Exception {
		File root = Files.createTempDirectory("tree").toFile();
		new File(root, "a/b").mkdirs();
		Files.writeString(new File(root, "a/b/c.txt").toPath(), "c");
		Files.writeString(new File(root, "a/d.txt").toPath(), "d");
		Files.writeString(new File(root, "e.txt").toPath(), "e");
		main._deletefolderrecursive(root.getPath());
		// Only the root itself is kept, now empty.
		assertEquals(0, root.list().length);
		// The name is the part after the last slash.
		assertEquals("build_64bit.zip", main._getfilename("https://host/64bit/build_64bit.zip"));
	}
}
