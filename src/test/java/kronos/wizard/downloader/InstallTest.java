/*
 * Checks the player install flow: the player download, the installer intent with a content URI
 * from the FileProvider, storage and install-permission checks, the return from the installer, and
 * cancelled or failed downloads. startServing serves the same random bytes as both the player APK
 * and the build, starts main and points its links at the local server. assertInstallerFor reads
 * the file back through the content resolver to prove the URI reaches the downloaded bytes.
 */
package kronos.wizard.downloader;

import static kronos.wizard.downloader.AppRun.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.Button;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallTest {
	/**
	 * 40967 bytes, 40 KB plus a remainder, which the progress label shows as 40KB.
	 */
	static final byte[] APK = new byte[40 * 1024 + 7];
	static {
		// A fixed seed gives the same bytes in every run.
		new java.util.Random(1).nextBytes(APK);
	}
	AppRun.Web web;

	@After
	public void stop() {
		// Releases any held /held request so that the server can stop.
		web.hold.countDown();
		web.server.stop(0);
	}

	static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	static void assertInstallerFor(byte[] expected) throws Exception {
		Intent i = app().getNextStartedActivity();
		assertEquals("android.intent.action.INSTALL_PACKAGE", i.getAction());
		// The installer must be allowed to read the content URI.
		assertTrue((i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertEquals("content", i.getData().getScheme());
		assertEquals("kronos.wizard.downloader.provider", i.getData().getAuthority());
		try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(i.getData())) {
			assertArrayEquals(expected, in.readAllBytes());
		}
	}

	ActivityController<main> startServing() throws Exception {
		web = new AppRun.Web(Map.of("/kodi64.apk", APK, "/build64.zip", APK));
		ActivityController<main> c = AppRun.start(true, true);
		// The chained assignment sets both the 64-bit player link and the current link.
		main._linktokodi64bit = main._link1 = web.url("/kodi64.apk");
		main._linkto64bitbuild = web.url("/build64.zip");
		return c;
	}

	@Test
	public void buttonDownloadsThePlayerAndStartsItsInstaller() throws Exception {
		main m = startServing().get();
		m._btndownload.getObject().performClick();
		// Peeks so that assertInstallerFor can still take the same intent.
		until(() -> app().peekNextStartedActivity() != null);
		assertTrue(m._label1.getText(), m._label1.getText().matches("Downloading Kodi 64 Bit\\.\\.\\. \\d+KB / 40KB"));
		// The progress bar is expected to end at 100.
		assertEquals(100, m._progressbar1.getObject().getProgress());
		assertInstallerFor(APK);
		assertTrue(main._installingflag);
	}

	@Test
	public void installationChecksStopOrAskFirst() throws Exception {
		ActivityController<main> c = startServing();
		main m = c.get();
		// With storage removed, the click should stop at a dialog and start nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		m._btndownload.getObject().performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Storage card not available."));
		AppRun.idle();
		assertNull(app().peekNextStartedActivity());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With storage back, install permission is taken away, so the click should ask for it
		// first.
		shadowOf(m.getPackageManager()).setCanRequestPackageInstalls(false);
		ShadowAlertDialog.reset();
		m._btndownload.getObject().performClick();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please allow me to install applications.", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		Intent settings = app().getNextStartedActivity();
		assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
		assertEquals("package:kronos.wizard.downloader", settings.getDataString());
		shadowOf(m.getPackageManager()).setCanRequestPackageInstalls(true);
		// On resume main is expected to see the permission and go on to the installer.
		c.pause().resume();
		AppRun.idle();
		assertInstallerFor(APK);
	}

	@Test
	public void backFromTheInstallerStartsTheBuildOnlyWhenThePlayerIsThere() throws Exception {
		ActivityController<main> c = startServing();
		main m = c.get();
		// Pretends the installer was started, so that the resume acts as the return from it.
		main._installingflag = true;
		c.pause().resume();
		AppRun.idle();
		assertTrue(m._edittext1.getText().endsWith("ERROR! Kodi Not installed\n"));
		// With the player missing the build must not be requested.
		assertFalse(web.asked.contains("/build64.zip"));

		PackageInfo kodi = new PackageInfo();
		kodi.packageName = "org.xbmc.kodi";
		// The second return finds the player and should fetch and extract the build.
		shadowOf(m.getPackageManager()).installPackage(kodi);
		c.pause().resume();
		until(() -> m._label1.getText().equals("Extracting Build"));
		assertTrue(web.asked.contains("/build64.zip"));
		assertTrue(main._kodiinstalledflag);
	}

	@Test
	public void cancelledOrFailedDownloadInstallsNothing() throws Exception {
		main m = startServing().get();
		// /held keeps the download waiting, so the Cancel click lands during it.
		main._link1 = web.url("/held");
		m._btndownload.getObject().performClick();
		until(() -> web.asked.contains("/held"));
		// The Cancel button has no field, so it is found among the layout's children by its text.
		for (int i = 0; i < m.layout.getChildCount(); i++)
			if (m.layout.getChildAt(i) instanceof Button && ((Button) m.layout.getChildAt(i)).getText().toString().equals("Cancel"))
				m.layout.getChildAt(i).performClick();
		// A cancelled job still reaches the completion log line, but no installer may follow.
		until(() -> m._edittext1.getText().endsWith("Downloaded... Installing...\n"));
		web.hold.countDown();

		// A 404 should end the same way, with no installer and the flag left false.
		main._link1 = web.url("/missing.apk");
		m._btndownload.getObject().performClick();
		until(() -> m._edittext1.getText().endsWith("Downloaded... Installing...\n"));
		AppRun.idle();
		assertNull(app().peekNextStartedActivity());
		assertFalse(main._installingflag);
		assertTrue(web.asked.contains("/missing.apk"));
	}

	@Test
	public void secondAppIsCopiedAndOffered() throws Exception {
		main m = startServing().get();
		// Copies the bundled 2nd_app.apk and offers it; the installer must read the asset's bytes.
		main._sendinstallintent();
		try (java.io.InputStream asset = m.getAssets().open("2nd_app.apk")) {
			assertInstallerFor(asset.readAllBytes());
		}
	}
}
