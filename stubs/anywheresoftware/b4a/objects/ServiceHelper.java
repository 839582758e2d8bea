// Stand-in for the toolkit runtime's ServiceHelper: the starter service's start, run once a process.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		private static BA startedFor;

		/** Runs the activity's initializeProcessGlobals, then the starter's Service_Create, once for this process BA. */
		public static boolean startFromActivity(android.app.Activity activity, BA processBA, Runnable afterStart, boolean b4xPages) {
			if (startedFor != processBA) {
				startedFor = processBA;
				try {
					Class.forName(processBA.className).getMethod("initializeProcessGlobals").invoke(null);
					BA.callSub(Class.forName(processBA.packageName + ".starter").getMethod("_service_create"), null);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
			return true;
		}
	}
}
