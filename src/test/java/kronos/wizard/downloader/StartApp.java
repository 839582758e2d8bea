/*
 * Starts main without granting storage, answers its permission request as a user allowing both,
 * and prints the label, the spinner choices with the selected one starred, the button text and the
 * log. It only prints and asserts nothing.
 */
package kronos.wizard.downloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.Spinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the app as Android would, allows the storage permissions as a user would, and prints the first screen. Not a test. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main m = Robolectric.buildActivity(main.class).setup().get();
		AppRun.idle();
		shadowOf(m.getApplication()).grantPermissions(AppRun.STORAGE);
		// Request code 1 with two results of 0, which is PERMISSION_GRANTED.
		m.onRequestPermissionsResult(1, AppRun.STORAGE, new int[] {0, 0});
		AppRun.idle();
		Spinner s = m._spinner1.getObject();
		System.out.println("label1:     " + m._label1.getText());
		// (*) marks the selected item.
		for (int i = 0; i < s.getCount(); i++)
			System.out.println("spinner1:   " + (i == s.getSelectedItemPosition() ? "(*) " : "( ) ") + s.getItemAtPosition(i));
		System.out.println("btndownload: " + m._btndownload.getText());
		System.out.println("edittext1:  " + m._edittext1.getText().trim());
	}
}
