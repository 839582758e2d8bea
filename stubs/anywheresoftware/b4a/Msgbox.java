// Stand-in for the toolkit runtime's Msgbox: closes the open message box when the activity pauses.
package anywheresoftware.b4a;

import android.app.Dialog;
import java.lang.ref.WeakReference;

public class Msgbox {
	public static boolean isDismissing;
	public static WeakReference<Dialog> visible;

	public static void dismiss(boolean pausing) {
		Dialog d = visible == null ? null : visible.get();
		if (d != null && d.isShowing())
			d.dismiss();
		visible = null;
	}
}
