// Stand-in for the toolkit runtime's BA: raises events into a module's static subs and resumes waiting resumable subs.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static final Locale cul = Locale.US;
	public static Context applicationContext;
	public static WeakReference<Activity> lastActivity;
	public final Context context;
	public final Activity activity;
	public final BALayout vg;
	public final String packageName, className;
	public final SharedProcessBA sharedProcessBA;

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		final HashMap<String, Method> subs = new HashMap<>();
		final ArrayList<Object[]> waiters = new ArrayList<>();
		boolean paused;
	}

	public interface IterableList {
		int getSize();
		Object Get(int index);
	}

	public abstract static class ResumableSub {
		public int state, catchState;
		BA waiter;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
		this.context = context;
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.vg = vg;
		this.packageName = packageName;
		this.className = className;
		this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
		applicationContext = context.getApplicationContext();
		if (activity != null)
			lastActivity = new WeakReference<>(activity);
	}

	public void loadHtSubs(Class<?> module) {
		for (Method m : module.getDeclaredMethods())
			if (Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("_"))
				sharedProcessBA.subs.put(m.getName().substring(1), m);
	}

	public boolean subExists(String sub) {
		return sharedProcessBA.subs.containsKey(sub.toLowerCase(cul));
	}

	/** Invokes a static sub; what the sub throws goes on unchecked. */
	public static Object callSub(Method m, Object[] params) {
		try {
			return m.invoke(null, params == null ? new Object[0] : params);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		event = event.toLowerCase(cul);
		for (Object[] w : sharedProcessBA.waiters) {
			if (w[0].equals(event) && (w[2] == null || w[2] == sender)) {
				sharedProcessBA.waiters.remove(w);
				resumeSub((ResumableSub) w[1], params);
				return null;
			}
		}
		if (sharedProcessBA.paused && !allowDuringPause)
			return null;
		Method m = sharedProcessBA.subs.get(event);
		if (m == null) {
			if (throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + event + " was not found.");
			return null;
		}
		return callSub(m, params);
	}

	public void raiseEventFromUI(Object sender, String event, Object... params) {
		handler.post(() -> raiseEvent2(sender, false, event, false, params));
	}

	public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event, boolean throwErrorIfMissingSub, Object[] params) {
		handler.post(() -> raiseEvent2(sender, true, event, throwErrorIfMissingSub, params));
	}

	public void resumeSub(ResumableSub rs, Object[] params) {
		try {
			rs.resume(this, params);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The sub rs waits for event; a filter is the sender (or the wrapped resumable sub) that must raise it. */
	public void waitFor(String event, ResumableSub rs, Object senderFilter) {
		if (senderFilter instanceof AbsObjectWrapper)
			senderFilter = ((AbsObjectWrapper<?>) senderFilter).getObject();
		if (senderFilter instanceof ResumableSub)
			((ResumableSub) senderFilter).waiter = this;
		sharedProcessBA.waiters.add(new Object[] {event.toLowerCase(cul), rs, senderFilter});
	}

	/** Posted, so that a waiter that registers right after the sub returned still gets "complete". */
	public static void returnFrom(ResumableSub rs, Object value) {
		handler.post(() -> {
			if (rs.waiter != null)
				rs.waiter.raiseEvent2(rs, true, "complete", false, value);
		});
	}

	/** The activity on screen: this BA's own, or the one its process BA last created. */
	public Activity currentActivity() {
		return activity != null ? activity : sharedProcessBA.activityBA.get().activity;
	}

	public void setActivityPaused(boolean paused) {
		sharedProcessBA.paused = paused;
	}

	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// nothing in this app starts an activity for a result
	}

	public void setLastException(Exception e) {
		LogInfo(String.valueOf(e));
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String text) {
		Log.i("B4A", text);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static boolean ObjectToBoolean(Object o) {
		return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
	}

	public static double ObjectToNumber(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
	}

	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++)
			if (values[i].equals(test))
				return i;
		return -1;
	}
}
