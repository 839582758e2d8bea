// Stand-in for the toolkit runtime's Phone: SDK version, settings and the screen-on wake lock.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import anywheresoftware.b4a.BA;

public class Phone {
	public static int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	public static String GetSettings(String setting) {
		return String.valueOf(Settings.Secure.getString(BA.applicationContext.getContentResolver(), setting));
	}

	public static class PhoneWakeState {
		private static PowerManager.WakeLock wakeLock;

		@SuppressWarnings("deprecation")
		public void KeepAlive(BA ba, boolean brightScreen) {
			ReleaseKeepAlive();
			int level = brightScreen ? PowerManager.SCREEN_BRIGHT_WAKE_LOCK : PowerManager.SCREEN_DIM_WAKE_LOCK;
			wakeLock = ((PowerManager) ba.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(level | PowerManager.ON_AFTER_RELEASE, "B4A:KeepAlive");
			wakeLock.acquire();
		}

		public void ReleaseKeepAlive() {
			if (wakeLock != null && wakeLock.isHeld())
				wakeLock.release();
		}
	}
}
