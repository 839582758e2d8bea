// Stand-in for the toolkit runtime's Common keywords: logging, message boxes, delayed sub calls and resumable subs.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class Common {
	public static final Object Null = null;
	public static float Density = 1;

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	public static void LogImpl(String id, String message, int color) {
		Log.i("B4A", message);
	}

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		java.text.NumberFormat f = java.text.NumberFormat.getInstance();
		f.setMinimumIntegerDigits(minimumIntegers);
		f.setMaximumFractionDigits(maximumFractions);
		f.setGroupingUsed(true);
		return f.format(number);
	}

	public static int DipToCurrent(int length) {
		return (int) (length * Density);
	}

	public static float PerXToCurrent(float percentage, BA ba) {
		return ba.vg.getWidth() * percentage / 100;
	}

	public static float PerYToCurrent(float percentage, BA ba) {
		return ba.vg.getHeight() * percentage / 100;
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
		ba.waitFor(event, rs, senderFilter);
	}

	public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) {
		BA.returnFrom(rs, value);
	}

	public static void Sleep(BA ba, BA.ResumableSub rs, int milliseconds) {
		BA.handler.postDelayed(() -> ba.resumeSub(rs, null), milliseconds);
	}

	/**
	 * Unlike the toolkit's CallSubDelayed, which first starts the target activity or service if it
	 * is not running, this stub ignores ba and only posts a reflective call to a sub of the class
	 * passed as module.
	 */
	public static void CallSubDelayed(BA ba, Object module, String sub) {
		post(module, sub);
	}

	public static void CallSubDelayed2(BA ba, Object module, String sub, Object arg) {
		post(module, sub, arg);
	}

	public static void CallSubDelayed3(BA ba, Object module, String sub, Object arg1, Object arg2) {
		post(module, sub, arg1, arg2);
	}

	private static void post(Object module, String sub, Object... args) {
		for (Method m : ((Class<?>) module).getMethods())
			if (m.getName().equals("_" + sub.toLowerCase(BA.cul)) && m.getParameterCount() == args.length) {
				BA.handler.post(() -> BA.callSub(m, args));
				return;
			}
		throw new RuntimeException("Sub " + sub + " was not found.");
	}

	public static void StartActivity(BA ba, Object activity) {
		Intent i = activity instanceof Intent ? (Intent) activity : new Intent(ba.context, (Class<?>) activity);
		if (!(ba.context instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ba.context.startActivity(i);
	}

	/**
	 * Unlike the toolkit's Msgbox, which is modal and waits until the user closes it, this stub
	 * shows the box and returns at once.
	 */
	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		AlertDialog d = new AlertDialog.Builder(ba.currentActivity()).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
		Msgbox.visible = new WeakReference<>(d);
	}

	/** Raises msgbox_result with the button pressed. */
	public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
		new AlertDialog.Builder(ba.currentActivity()).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton("OK", (dialog, which) -> ba.raiseEventFromUI(dialog, "msgbox_result", which)).show();
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void ExitApplication() {
		Activity a = BA.lastActivity == null ? null : BA.lastActivity.get();
		if (a != null)
			a.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
