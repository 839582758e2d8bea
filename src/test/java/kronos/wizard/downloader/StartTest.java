/*
 * Checks the first screen on 64-bit and 32-bit devices: spinner entries, button text, chosen link,
 * log line and layout. It also checks that refused storage permission ends the app, that choosing
 * 32-bit by hand changes the button and link, and that pausing releases the wake lock.
 */
package kronos.wizard.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startOn64BitDeviceFillsTheScreen() throws Exception {
		main m = AppRun.start(true, true).get();
		assertEquals("kronos.wizard.downloader", m.getPackageName());
		Spinner s = m._spinner1.getObject();
		assertEquals("32Bit OS", s.getItemAtPosition(0));
		assertEquals("64Bit OS - Detected", s.getItemAtPosition(1));
		assertEquals(1, s.getSelectedItemPosition());
		assertEquals("Install Kronos Build 64bit", m._btndownload.getText());
		// A single log line prefixed with an HH:mm:ss time.
		assertTrue(m._edittext1.getText(), m._edittext1.getText().matches("\\d\\d:\\d\\d:\\d\\d: 64 Bit O/S detected!\n"));
		// The button sits 10 pixels below the spinner.
		assertEquals(m._spinner1.getTop() + m._spinner1.getHeight() + 10, m._btndownload.getTop());
		assertEquals(5894, m.layout.getSystemUiVisibility());
		// A files folder is expected inside the app's external files folder.
		assertTrue(new java.io.File(m.getExternalFilesDir(null), "files").isDirectory());
	}

	@Test
	public void startOn32BitDevice() throws Exception {
		main m = AppRun.start(false, true).get();
		assertEquals("32Bit OS - Detected", m._spinner1.getObject().getItemAtPosition(0));
		assertEquals("64Bit OS", m._spinner1.getObject().getItemAtPosition(1));
		assertEquals(0, m._spinner1.getObject().getSelectedItemPosition());
		assertEquals("Install Kronos Build 32bit", m._btndownload.getText());
		assertTrue(m._edittext1.getText().endsWith("32 Bit O/S detected!\n"));
		assertEquals(main._linktokodi32bit, main._link1);
	}

	@Test
	public void refusedStoragePermissionEndsTheApp() throws Exception {
		main m = AppRun.start(true, false).get();
		// -1 is PERMISSION_DENIED for both permissions.
		m.onRequestPermissionsResult(1, AppRun.STORAGE, new int[] {-1, -1});
		AppRun.idle();
		assertEquals("Please grant the required permission in order to run the app",
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(m.isFinishing());
	}

	@Test
	public void userChoosing32BitChangesButtonLinkAndLog() throws Exception {
		main m = AppRun.start(true, true).get();
		assertTrue(m._edittext1.getText().endsWith("64 Bit O/S detected!\n"));
		m._spinner1.getObject().setSelection(0);
		AppRun.idle();
		// The hand-chosen text has a lower-case "build" and "32Bit", unlike the startup text.
		assertEquals("Install Kronos build 32Bit", m._btndownload.getText());
		assertEquals(main._linktokodi32bit, main._link1);
		assertTrue(m._edittext1.getText().endsWith("32 bit O/S User Selected!\n"));
	}

	@Test
	public void pauseReleasesTheScreenOnLock() throws Exception {
		ActivityController<main> c = AppRun.start(true, true);
		// main is expected to hold a wake lock while resumed.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(main.isAnyActivityVisible());
		c.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(main.isAnyActivityVisible());
	}
}
