// Stand-in for the toolkit runtime's PackageManagerWrapper.
package anywheresoftware.b4a.phone;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class PackageManagerWrapper {
	private final PackageManager pm = BA.applicationContext.getPackageManager();

	/** The names of the installed packages. */
	public List GetInstalledPackages() {
		List l = new List();
		l.Initialize();
		for (PackageInfo p : pm.getInstalledPackages(0))
			l.Add(p.packageName);
		return l;
	}

	public String GetApplicationLabel(String packageName) throws PackageManager.NameNotFoundException {
		return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
	}

	/** The package's launch intent; the wrapper stays uninitialized when it has none. */
	public IntentWrapper GetApplicationIntent(String packageName) {
		IntentWrapper i = new IntentWrapper();
		i.setObject(pm.getLaunchIntentForPackage(packageName));
		return i;
	}
}
