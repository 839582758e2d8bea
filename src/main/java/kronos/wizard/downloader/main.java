/*
 * Drives a full-screen Android activity that installs the org.xbmc.kodi package and then downloads
 * and unpacks a matching zip into that package's external data folder. The lifecycle code at the
 * top creates the process and activity BA objects, waits for the first layout pass, and then
 * raises activity_create, activity_resume and the other events handled by the underscore-prefixed
 * subs below. Activity_Create requests storage permissions, scans installed packages, lays out the
 * views and picks 32- or 64-bit links. The download button passes a request to downloadservice,
 * whose dd_ or Dbd_ progress and complete events come back here. Once the installer has run,
 * Activity_Resume starts the zip download, the archiver's zRestore events report extraction, and
 * Extractdone launches the installed app and exits. State is shared through static fields and
 * mostCurrent, so subs that touch views rely on mostCurrent being set.
 */
package kronos.wizard.downloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.flm.archiverplus.ArchiverPlusZip;

import java.lang.ref.WeakReference;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance that currently owns the screen. It is set in onCreate and onResume and cleared
	 * in onPause, so static subs and posted runnables reach the live views through it.
	 */
	public static main mostCurrent;
	/**
	 * Static, so that it outlives instances. Reset to false by each onCreate and set to true by
	 * WaitForLayout once the layout has a real size, which stops repeated polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create has been raised in this process. It is passed as
	 * the FirstTime argument and then cleared.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so that the process-wide globals of every module are set up
     * once per process, even when the activity is recreated.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created by the first onCreate while it is still null. Every later instance
	 * reuses it, so events and hooks keep routing to the same subs after the activity is
	 * recreated.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to the layout. It stays null until afterFirstLayout runs, and onResume
	 * and onPause test for that.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak link to an instance that was paused without finishing. The next onCreate uses it to
     * finish a leftover instance, and the weak reference does not keep a destroyed activity alive.
     */
    public static WeakReference<Activity> previousOne;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // A null processBA means this is the first activity in the process. It also loads the
        // event subs by reflection and records the display density that BALayout uses for scaling.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "kronos.wizard.downloader", "kronos.wizard.downloader.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
                p.finish();
            }
        }
        // Marked paused until afterFirstLayout has raised activity_create, so events are not
        // delivered to the subs before the views exist.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        if (!includeTitle) {
        	// Android requires window features to be requested before setContentView, which is why
        	// this comes ahead of the layout below.
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);   
        }
        // Cleared so nothing reaches a stale activity BA while this instance is still waiting for
        // its first layout.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The starter service helper decides whether layout polling may begin now. Only when it
        // returns true is the first WaitForLayout check posted here, 5 ms later.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls on the main handler until the root layout has a non-zero width, then freezes its
	 * measured size into the layout params and runs afterFirstLayout once. The mostCurrent check
	 * drops a poll that fires after the instance was paused.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
            if (mostCurrent == null)
                return;
            
			// A width of 0 means Android has not measured the view yet, so the check is posted
			// again 5 ms later rather than building views against a zero-sized parent.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have taken over while the poll was pending. In that case this
        // instance does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "kronos.wizard.downloader", "kronos.wizard.downloader.main");
        
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart at 0 for each new activity layout.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Shell mode is a development runtime. There the SHELL and CREATE events are raised first
        // so the shell can take over the activity objects before the normal flow continues.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "kronos.wizard.downloader.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must come before the per-activity globals, because _globals and
        // Activity_Create use objects created by _process_globals, such as the permissions helper
        // and the wake lock.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have paused or replaced this instance, for example by finishing it.
		// The resume event is then skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection so the call also compiles for old API
        // levels. It rebuilds the menu after activity_create has had a chance to add items.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Items collect here during activity_create and are only turned into real menu entries when
	 * Android next calls onCreateOptionsMenu.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists, so a tap on it can be routed in onOptionsItemSelected.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                    Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
            			getClass().getMethod("getActionBar").invoke(this), true); 
                    }
        } catch (Exception e) {
            e.printStackTrace();
        }    


        // A hook that returns true has built the menu itself, and the list below is then skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
        
        
        // Returning false when no items were added tells Android not to show a menu.
        if (menuItems == null)
			return false;
		for (B4AMenuItem mi : menuItems) {
			android.view.MenuItem menuItem = menu.add(mi.title);
			if (mi.drawable != null)
				menuItem.setIcon(mi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (mi.addToBar) {
				    android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lower-cased with the BA culture so that a click raises, for example,
			// "save_click" for an item with event name "Save".
			menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(mi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;	
	}
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}  
 @Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);

    
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    
    // Always true, so the menu stays available after hooks have run.
    return true;
    
 }  
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The existence check avoids raising an event that no sub handles. In this class the focus
       // sub re-applies the full-screen UI flags.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Each menu entry gets its own listener carrying that entry's event name. The item title is
	 * passed as the event sender.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * Tri-state caches. Null means not yet looked up, so subExists runs only on the first key
     * event.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            // On API 18 and above the back key is answered true at once, and activity_keypress
            // runs on a later handler pass. The sub can then show dialogs or finish the activity
            // outside the key dispatch.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                // Other keys are handled synchronously. The key falls through to Android only when
                // the sub reports it was not consumed.
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    /**
     * Runs the activity_keypress sub either directly or as a posted runnable. kc carries the key
     * code for the posted case.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // A null result, for example from a sub that does not return a value, counts as
            // consumed, just like true.
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
            
        }
    }
		@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			// As with keypress, null or true from activity_keyup swallows the key.
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest one instead of
		// the intent that first created the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // onPause can arrive before afterFirstLayout has created the wrapper. Nothing has been
        // raised yet in that case.
        if (_activity == null) 
			return;
        if (this != mostCurrent)
			return;
		// Open message boxes are dismissed before the pause event so they are not left attached to
		// a window that is going away.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Cleared after activity_pause so that subs and posted runnables do not touch views of a
        // paused instance until onResume sets it again.
        mostCurrent = null;
        // An instance that is not finishing is remembered so the next onCreate can finish it if
        // Android creates a fresh instance instead of resuming this one.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<Activity>(this);
            }
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
    @Override
	public void onResume() {
		super.onResume();
        // Set before the posted ResumeMessage runs, because that runnable compares against
        // mostCurrent.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);  
	}
    /**
     * Delivers activity_resume after the current message completes. The weak reference plus the
     * two mostCurrent checks drop the event when another instance became current or this one
     * paused in between.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
            main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
 @Override
       protected void onActivityResult(int requestCode, int resultCode,
         android.content.Intent data) {
       // Forwarded to processBA first, so that results of activities started through the BA
       // helpers are delivered before hooks run.
       processBA.onActivityResult(requestCode, resultCode, data);
       processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
       
       }
private static void initializeGlobals() {
    // Runs the _globals sub, which resets the per-activity fields before activity_create.
    processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // Raises one activity_permissionresult per requested permission, with the permission name
        // and whether its matching grantResults entry equals PERMISSION_GRANTED.
        for (int i = 0;i < permissions.length;i++) {
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED});
        }
            
    }

public static boolean isAnyActivityVisible() {
    // True while either this activity or tvactivity has a current, non-paused instance.
    return mostCurrent != null || tvactivity.mostCurrent != null;
}

/**
 * Process-wide objects created in _process_globals. They survive activity recreation.
 */
public static RuntimePermissions _rp = null;
public static ArchiverPlusZip _arc = null;
public static Phone.PhoneWakeState _awake = null;
public static Phone _phone = null;
/**
 * URL of the installer package the download button fetches. It is set from the 32- or 64-bit link
 * by Activity_Create and by spinner selection, and also serves as the key when cancelling.
 */
public static String _link1 = "";
public static boolean _startupflag = false;
/**
 * True once org.xbmc.kodi is found among installed packages. It decides whether the download
 * button fetches the installer or goes straight to the zip download.
 */
public static boolean _kodiinstalledflag = false;
/**
 * Set true just before the installer activity starts. Activity_Resume then rescans packages only
 * while this is true.
 */
public static boolean _installingflag = false;
public static String _linktokodi32bit = "";
public static String _linktokodi64bit = "";
public static String _linkto32bitbuild = "";
public static String _linkto64bitbuild = "";
/**
 * Ensures the switch to the indeterminate "Finishing..." state happens once when progress passes
 * 99.
 */
public static boolean _finishing = false;
/**
 * Last progress value reported by the zRestore archiver event.
 */
public static int _progresscount = 0;
/**
 * Full path of the downloaded zip that _buildunzipper extracts.
 */
public static String _filename = "";
public static String _kodidatafolder = "";
public static String _kodipath = "";
public static String _pack64name = "";
public static String _pack32name = "";
/**
 * "32" or "64". It picks the zip URL in _downloadbuild and the label text while the installer
 * downloads.
 */
public static String _myosarch = "";
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.collections.List _initiallist = null;
public anywheresoftware.b4a.objects.collections.List _checklist = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _panel1 = null;
public anywheresoftware.b4a.objects.ProgressBarWrapper _progressbar1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edittext1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btndownload = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spinner1 = null;
public b4a.example.dateutils _dateutils = null;
public kronos.wizard.downloader.downloadservice _downloadservice = null;
public kronos.wizard.downloader.httputils2service _httputils2service = null;
public kronos.wizard.downloader.starter _starter = null;
public kronos.wizard.downloader.tvactivity _tvactivity = null;
/**
 * Runs Activity_Create as a resumable sub. Each WaitFor returns from resume, and the saved state
 * number picks up where it left off when the awaited event arrives.
 */
public static void  _activity_create(boolean _firsttime) throws Exception{
ResumableSub_Activity_Create rsub = new ResumableSub_Activity_Create(null,_firsttime);
rsub.resume(processBA, null);
}
/**
 * State machine for Activity_Create. Fields hold the locals that must survive across waits,
 * including the package loop's list, index and length.
 */
public static class ResumableSub_Activity_Create extends BA.ResumableSub {
public ResumableSub_Activity_Create(kronos.wizard.downloader.main parent,boolean _firsttime) {
this.parent = parent;
this._firsttime = _firsttime;
}
kronos.wizard.downloader.main parent;
boolean _firsttime;
String _permission = "";
boolean _result = false;
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
BA.IterableList group70;
int index70;
int groupLen70;
String _pck = "";
anywheresoftware.b4a.keywords.LayoutValues _lv = null;
JavaObject _jo = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Both storage permissions are requested before waiting. The wait resumes on the next
// activity_permissionresult event and reads its permission name and granted flag.
_rp.CheckAndRequest(processBA,"android.permission.READ_EXTERNAL_STORAGE");
_rp.CheckAndRequest(processBA,"android.permission.WRITE_EXTERNAL_STORAGE");
Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 27;
return;
case 27:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
 if (true) break;

case 1:
this.state = 6;
if (_result) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
 if (true) break;

case 5:
this.state = 6;
// A denied permission shows a message and finishes the activity, then falls through to state 6
// like the granted case.
Common.Msgbox(BA.ObjectToCharSequence("Please grant the required permission in order to run the app"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
mostCurrent._activity.Finish();
 if (true) break;

case 6:
this.state = 7;
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
if (true) break;

case 7:
// look for an installed Kodi
this.state = 14;
// States 28, 9, 10, 12, 13 and 29 form a loop over every installed package name. It runs from
// index 0 to groupLen70 - 1, and any match on org.xbmc.kodi, ignoring case, marks the package as
// installed.
group70 = _pm.GetInstalledPackages();
index70 = 0;
groupLen70 = group70.getSize();
this.state = 28;
if (true) break;

case 9:
this.state = 10;
_pck = BA.ObjectToString(group70.Get(index70));
if (true) break;

case 10:
this.state = 13;
if (_pck.equalsIgnoreCase("org.xbmc.kodi")) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_kodiinstalledflag = true;
_installingflag = false;
 if (true) break;

case 13:
this.state = 29;
 if (true) break;

case 14:
this.state = 15;
// Called directly with true so the full-screen UI flags are applied at startup as well as on later
// focus changes.
_activity_windowfocuschanged(true);
if (true) break;

case 15:
this.state = 20;
// Creates the files folder under the app's default external directory when it is missing.
if (File.Exists(File.getDirDefaultExternal()+"/files/","")) { 
this.state = 17;
}else {
this.state = 19;
}if (true) break;

case 17:
this.state = 20;
Common.LogImpl("0131100","ok",0);
 if (true) break;

case 19:
this.state = 20;
File.MakeDir(File.getDirDefaultExternal()+"/files/","");
Common.LogImpl("0131103","created",0);
 if (true) break;

case 20:
this.state = 21;
// The activity's bounds are set to the real display size. The layout then fills the whole screen,
// including any areas normally kept for system bars, before layout "1" is loaded.
_lv = _getrealsize();
_jo = new JavaObject();
_jo.setObject(mostCurrent._activity.getObject());
_jo.RunMethod("setBottom",new Object[]{_lv.Height});
_jo.RunMethod("setRight",new Object[]{_lv.Width});
mostCurrent._activity.setHeight(_lv.Height);
mostCurrent._activity.setWidth(_lv.Width);
mostCurrent._activity.LoadLayout("1",mostCurrent.activityBA);
// Holds a wake lock for the whole install. Activity_Pause releases it.
_awake.KeepAlive(processBA,true);
mostCurrent._checklist.Initialize();
mostCurrent._initiallist.Initialize();
mostCurrent._label1.setTop(Common.DipToCurrent(30));
mostCurrent._progressbar1.setTop(Common.DipToCurrent(14));
// Views are stacked top to bottom with 10 dip gaps, each placed from the top plus height of the
// one above. For example, a label at 30 dip that is 40 dip tall puts the spinner at 80 dip.
mostCurrent._spinner1.setTop(mostCurrent._label1.getTop()+mostCurrent._label1.getHeight()+Common.DipToCurrent(10));
mostCurrent._btndownload.setTop(mostCurrent._spinner1.getTop()+mostCurrent._spinner1.getHeight()+Common.DipToCurrent(10));
mostCurrent._edittext1.setTop(mostCurrent._btndownload.getTop()+mostCurrent._btndownload.getHeight()+Common.DipToCurrent(10));
Common.LogImpl("0131127","Loading...",0);
if (true) break;

case 21:
this.state = 26;
// Index 0 of the spinner is always the 32-bit entry and index 1 the 64-bit one. The detected
// architecture only changes which entry is labelled "Detected" and selected, and which installer
// link is used.
if (_is64()) { 
this.state = 23;
}else {
this.state = 25;
}if (true) break;

case 23:
this.state = 26;
mostCurrent._myosarch = "64";
mostCurrent._spinner1.Add("32Bit OS");
mostCurrent._spinner1.Add("64Bit OS - Detected");
mostCurrent._btndownload.setText(BA.ObjectToCharSequence("Install "+mostCurrent._pack64name));
mostCurrent._spinner1.setSelectedIndex(1);
_link1 = _linktokodi64bit;
_logmessage("64 Bit O/S detected!");
mostCurrent._btndownload.RequestFocus();
 if (true) break;

case 25:
this.state = 26;
mostCurrent._myosarch = "32";
mostCurrent._spinner1.Add("32Bit OS - Detected");
mostCurrent._spinner1.Add("64Bit OS");
mostCurrent._btndownload.setText(BA.ObjectToCharSequence("Install "+mostCurrent._pack32name));
mostCurrent._spinner1.setSelectedIndex(0);
_link1 = _linktokodi32bit;
_logmessage("32 Bit O/S detected!");
mostCurrent._btndownload.RequestFocus();
 if (true) break;

case 26:
this.state = -1;
 if (true) break;

// Loop test. When the index reaches the list length, control leaves the loop to state 14.
case 28:
this.state = 14;
if (index70 < groupLen70) {
this.state = 9;
}if (true) break;

case 29:
this.state = 28;
index70++;
 if (true) break;
}
}
}
}
/**
 * Entry point for focus changes. It starts a resumable sub that restores the full-screen flags
 * after focus returns.
 */
public static void  _activity_windowfocuschanged(boolean _hasfocus) throws Exception{
ResumableSub_Activity_WindowFocusChanged rsub = new ResumableSub_Activity_WindowFocusChanged(null,_hasfocus);
rsub.resume(processBA, null);
}
public static class ResumableSub_Activity_WindowFocusChanged extends BA.ResumableSub {
public ResumableSub_Activity_WindowFocusChanged(kronos.wizard.downloader.main parent,boolean _hasfocus) {
this.parent = parent;
this._hasfocus = _hasfocus;
}
kronos.wizard.downloader.main parent;
boolean _hasfocus;
JavaObject _jo = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
    switch (state) {
        case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
// Only a gain of focus reapplies the flags. A loss skips straight to the end.
if (_hasfocus) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 9;
this.catchState = 8;
this.state = 6;
if (true) break;

case 6:
this.state = 9;
this.catchState = 8;
_jo = new JavaObject();
_jo.setObject(mostCurrent._activity.getObject());
// Waits 300 ms, which returns control to the message loop, before the flags are applied. The sub
// resumes in state 11.
Common.Sleep(mostCurrent.activityBA,this,300);
this.state = 11;
return;
case 11:
this.state = 9;
// immersive sticky full screen
_jo.RunMethod("setSystemUiVisibility",new Object[]{5894});
 if (true) break;

// An exception while setting the flags lands here. It is recorded as the last exception and
// otherwise ignored.
case 8:
this.state = 9;
this.catchState = 0;
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
 if (true) break;

case 10:
this.state = -1;
 if (true) break;
}
} 
       catch (Exception e) {
			if (this.catchState == 0)
				throw e;
			this.state = this.catchState;
			processBA.setLastException(e); }
}
}
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Releases the wake lock taken in Activity_Create whenever the activity pauses.
_awake.ReleaseKeepAlive();
return "";
}
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
// Only a refused WRITE_EXTERNAL_STORAGE finishes the activity. A refused read permission alone
// does not.
if ((_permission).equals("android.permission.WRITE_EXTERNAL_STORAGE") && !_result) { 
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _activity_resume() throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
BA.IterableList _packages = null;
int _ii = 0;
// The flag set by _globals is only cleared here. Nothing in this class reads it afterwards.
if (_startupflag) { 
_startupflag = false;
 };
// After the installer activity returns, the package list is scanned again. A match clears
// installingflag and starts the zip download, so a later resume does not start it twice.
if (_installingflag) { 
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_packages = _pm.GetInstalledPackages();
{
final int step4 = 1;
final int limit4 = _packages.getSize()-1;
_ii = 0;
for (;_ii <= limit4 ;_ii = _ii + step4 ) {
if (BA.ObjectToString(_packages.Get(_ii)).equalsIgnoreCase("org.xbmc.kodi")) { 
_kodiinstalledflag = true;
_installingflag = false;
_downloadbuild();
 };
 }
};
// Still not installed after the scan, so the user most likely cancelled the installer. The error
// goes to the log box, and installingflag stays true, which repeats the check on the next resume.
if (!_kodiinstalledflag) { 
_logmessage("ERROR! Kodi Not installed");};
 };
return "";
}
public static String  _btncancel_click() throws Exception{
// The cancel request is delayed until the download service is running, and it names the download
// by its URL.
Common.CallSubDelayed2(processBA,mostCurrent._downloadservice.getObject(),"CancelDownload",_link1);
return "";
}
public static String  _btndownload_click() throws Exception{
kronos.wizard.downloader.downloadservice._downloaddata _dd = null;
_dd = new kronos.wizard.downloader.downloadservice._downloaddata();
_dd.url = _link1;
// Without the package installed, the installer at _link1 is downloaded and progress and completion
// come back as dd_progress and dd_complete. Otherwise the zip download starts at once.
if (!_kodiinstalledflag) { 
if (_myosarch.equals("64")) { 
_logmessage("Downloading Kodi 64 Bit... ");
Common.LogImpl("03735561","Downloading Kodi 64 Bit... ",0);
 }else {
_logmessage("Downloading Kodi 32 Bit... ");
Common.LogImpl("03735565","Downloading Kodi 32 Bit... ",0);
 };
_dd.EventName = "dd";
// Target plus EventName tell the download service which module's subs to raise, for example
// dd_complete here.
_dd.Target = kronos.wizard.downloader.main.getObject();
Common.CallSubDelayed2(processBA,mostCurrent._downloadservice.getObject(),"StartDownload",_dd);
 }else {
Common.LogImpl("03735576","Kodi is installed!",0);
_logmessage("Kodi is installed!");
_downloadbuild();
 };
return "";
}
public static String  _buildunzipper() throws Exception{
mostCurrent._label1.setText(BA.ObjectToCharSequence("Extracting Build"));
// The path is built by plain concatenation, so _kodipath must end with "/". With the defaults, the
// target becomes .../org.xbmc.kodi/files/.kodi.
if (File.Exists(_kodipath+_kodidatafolder,"")) { 
Common.LogImpl("05046276","found folder",0);
 }else {
File.MakeDir(_kodipath,_kodidatafolder);
 };
try {
Common.LogImpl("05046282","Filename = "+_filename,0);
Common.LogImpl("05046283","KODIPath&SPKD = "+_kodipath+_kodidatafolder,0);
// UnZip runs in the background and reports through the zRestore_ZipProgression and
// zRestore_ZipResult subs. The catch only covers failures raised while starting it.
_arc.UnZip(processBA,_filename,_kodipath+_kodidatafolder,"zRestore");
 } 
       catch (Exception e13) {
			processBA.setLastException(e13);
Common.Msgbox(BA.ObjectToCharSequence("Possibly not a zip file or corrupted zip"),BA.ObjectToCharSequence("Error!"),mostCurrent.activityBA);
 };
return "";
}
/**
 * Reads PackageManager.canRequestPackageInstalls through JavaObject reflection, on the app
 * context, so the call compiles without that API level.
 */
public static boolean  _canrequestpackageinstalls() throws Exception{
JavaObject _jo1 = null;
JavaObject _jo2 = null;
_jo1 = new JavaObject();
_jo1.InitializeContext(processBA);
_jo2 = new JavaObject();
_jo2.setObject(_jo1.RunMethod("getPackageManager",(Object[])(Common.Null)));
return BA.ObjectToBoolean(_jo2.RunMethod("canRequestPackageInstalls",(Object[])(Common.Null)));
}
/**
 * Starts the requirement checks and returns a wrapper around the sub. Callers use
 * WaitFor("complete") on it to receive the final true or false.
 */
public static Common.ResumableSubWrapper  _checkinstallationrequirements() throws Exception{
ResumableSub_CheckInstallationRequirements rsub = new ResumableSub_CheckInstallationRequirements(null);
rsub.resume(processBA, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CheckInstallationRequirements extends BA.ResumableSub {
public ResumableSub_CheckInstallationRequirements(kronos.wizard.downloader.main parent) {
this.parent = parent;
}
kronos.wizard.downloader.main parent;
int _result = 0;
IntentWrapper _in = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
// Checks run in order and the first failure wins: writable external storage, then install
// permission on API 26 and above, then the older unknown-sources setting.
if (!File.getExternalWritable()) { 
this.state = 3;
}else if (Phone.getSdkVersion()>=26 && !_canrequestpackageinstalls()) { 
this.state = 5;
}else if (!_checknonmarketappsenabled()) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 3:
this.state = 10;
Common.MsgboxAsync(BA.ObjectToCharSequence("Storage card not available. Make sure that your device is not connected in USB storage mode."),BA.ObjectToCharSequence(""),processBA);
Common.ReturnFromResumableSub(this, false);
return;

case 5:
this.state = 10;
Common.MsgboxAsync(BA.ObjectToCharSequence("Please allow me to install applications."),BA.ObjectToCharSequence(""),processBA);
// The settings screen only opens after the message box is closed, because the wait resumes on
// msgbox_result.
Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 11;
return;
case 11:
this.state = 10;
_result = (Integer) result[0];
_in = new IntentWrapper();
_in.Initialize("android.settings.MANAGE_UNKNOWN_APP_SOURCES","package:"+B4AApplication.getPackageName());
Common.StartActivity(processBA,_in.getObject());
// The sub resumes when this activity comes back from the settings screen. It then returns whether
// the permission is now granted.
Common.WaitFor("activity_resume", processBA, this, null);
this.state = 12;
return;
case 12:
this.state = 10;
Common.ReturnFromResumableSub(this, _canrequestpackageinstalls());
return;

case 7:
this.state = 10;
Common.MsgboxAsync(BA.ObjectToCharSequence("Please enable installation of non-market applications.\nUnder Settings - Security - Unknown sources\nOr Settings - Applications - Unknown sources"),BA.ObjectToCharSequence(""),processBA);
Common.ReturnFromResumableSub(this, false);
return;

case 9:
this.state = 10;
Common.ReturnFromResumableSub(this, true);
return;

case 10:
this.state = -1;
 if (true) break;
}
}
}
}
/**
 * Empty sub, present so that msgbox_result has a target when raised.
 */
public static  void  _msgbox_result(int _result) throws Exception{
}
/**
 * Fills checklist with the display labels of all installed packages and logs each package name.
 */
public static String  _checkinstalledapps() throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
BA.IterableList _packages = null;
String _pck = "";
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_packages = _pm.GetInstalledPackages();
mostCurrent._checklist.Clear();
{
final anywheresoftware.b4a.BA.IterableList group3 = _packages;
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_pck = BA.ObjectToString(group3.Get(index3));
if (_pck.equalsIgnoreCase("org.xbmc.kodi")) { 
 };
Common.LogImpl("04653065",_pck,0);
mostCurrent._checklist.Add(_pm.GetApplicationLabel(_pck));
 }
};
return "";
}
/**
 * Returns true on API 26 and above, where the per-app permission checked by
 * _canrequestpackageinstalls applies instead. Below that, the install_non_market_apps setting must
 * read "1".
 */
public static boolean  _checknonmarketappsenabled() throws Exception{
JavaObject _jo1 = null;
JavaObject _jo2 = null;
JavaObject _settings = null;
if (Phone.getSdkVersion()>=26) {
return true;
}
if (Phone.getSdkVersion()>=17 && Phone.getSdkVersion()<21) {
// these versions read the setting through Settings.Global
_jo1 = new JavaObject();
_jo1.InitializeContext(processBA);
_jo2 = new JavaObject();
_jo2.setObject(_jo1.RunMethod("getContentResolver",(Object[])(Common.Null)));
_settings = new JavaObject();
_settings.InitializeStatic("android.provider.Settings.Global");
return "1".equals(_settings.RunMethod("getString",new Object[]{_jo2.getObject(),"install_non_market_apps"}));
}
return Phone.GetSettings("install_non_market_apps").equals("1");
}
/**
 * Handles completion of the zip download, whose event name is Dbd. The job is released on every
 * path through state 4, including failure.
 */
public static void  _dbd_complete(httpjob _job) throws Exception{
ResumableSub_Dbd_Complete rsub = new ResumableSub_Dbd_Complete(null,_job);
rsub.resume(processBA, null);
}
public static class ResumableSub_Dbd_Complete extends BA.ResumableSub {
public ResumableSub_Dbd_Complete(kronos.wizard.downloader.main parent,httpjob _job) {
this.parent = parent;
this._job = _job;
}
kronos.wizard.downloader.main parent;
httpjob _job;
boolean _result = false;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _o = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_logmessage("Build downloaded... Extracting...");
Common.LogImpl("04849666","Job completed: "+BA.ObjectToString(_job._success /*boolean*/ ),0);
if (!_job._success) { this.state = 4; if (true) break; }
// Suspends until _checkinstallationrequirements completes. Its true or false result decides
// whether the zip is saved.
Common.WaitFor("complete", processBA, this, _checkinstallationrequirements());
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Boolean) result[0];
if (true) break;

case 1:
this.state = 4;
if (_result) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The zip is written to the starter provider's shared folder as package.zip, replacing any earlier
// copy, and that full path is what _buildunzipper extracts.
_o = File.OpenOutput(parent.mostCurrent._starter._provider._sharedfolder,"package.zip",false);
File.Copy2(_job._getinputstream().getObject(),_o.getObject());
_o.Close();
parent._filename = parent.mostCurrent._starter._provider._sharedfolder+"/package.zip";
Common.LogImpl("04849678","Filename = "+parent._filename,0);
_buildunzipper();
 if (true) break;

case 4:
this.state = -1;
_job._release();
if (true) return ;
}
}
}
}
/**
 * Empty sub, present so that the complete event has a target when raised.
 */
public static  void  _complete(boolean _success) throws Exception{
}
public static String  _dbd_progress(long _current,long _total) throws Exception{
// Percentage from the byte counts. For example, 512000 of 2048000 gives 0.25 * 100 = 25. The label
// shows both values in KB, here "500KB / 2000KB".
mostCurrent._progressbar1.setProgress((int) ((double)_current/_total*100));
mostCurrent._label1.setText(BA.ObjectToCharSequence(Common.NumberFormat(_current/(double)1024,0,0)+"KB / "+Common.NumberFormat(_total/(double)1024,0,0)+"KB"));
return "";
}
/**
 * Handles completion of the installer download. A successful job whose requirements pass is saved
 * as emu.apk and handed to the system package installer.
 */
public static void  _dd_complete(httpjob _job) throws Exception{
ResumableSub_dd_Complete rsub = new ResumableSub_dd_Complete(null,_job);
rsub.resume(processBA, null);
}
public static class ResumableSub_dd_Complete extends BA.ResumableSub {
public ResumableSub_dd_Complete(kronos.wizard.downloader.main parent,httpjob _job) {
this.parent = parent;
this._job = _job;
}
kronos.wizard.downloader.main parent;
httpjob _job;
boolean _result = false;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _o = null;
IntentWrapper _i = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_logmessage("Downloaded... Installing...");
if (true) break;

case 1:
this.state = 13;
if (_job._success /*boolean*/ ) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
Common.WaitFor("complete", processBA, this, _checkinstallationrequirements());
this.state = 15;
return;
case 15:
this.state = 4;
_result = (Boolean) result[0];
if (true) break;

case 4:
this.state = 13;
if (_result) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_o = File.OpenOutput(parent.mostCurrent._starter._provider._sharedfolder,"emu.apk",false);
File.Copy2(_job._getinputstream().getObject(),_o.getObject());
_o.Close();
_i = new IntentWrapper();
if (true) break;

case 7:
this.state = 12;
if (Phone.getSdkVersion()>=24) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
_i.Initialize("android.intent.action.INSTALL_PACKAGE",BA.ObjectToString(parent.mostCurrent._starter._provider._getfileuri("emu.apk")));
_i.setFlags(Bit.Or(_i.getFlags(),Intent.FLAG_GRANT_READ_URI_PERMISSION));
 if (true) break;

case 11:
this.state = 12;
_i.Initialize("android.intent.action.VIEW","file://"+File.Combine(parent.mostCurrent._starter._provider._sharedfolder,"emu.apk"));
_i.SetType("application/vnd.android.package-archive");
 if (true) break;

case 12:
this.state = 13;
Common.LogImpl("03866646","Opening Kodi Installer...",0);
// Set before the installer starts so that the next Activity_Resume rescans packages and then
// continues with the zip download.
parent._installingflag = true;
Common.StartActivity(processBA,_i.getObject());
 if (true) break;

case 13:
this.state = 14;
_job._release();
 if (true) break;

case 14:
this.state = -1;
 if (true) break;
}
}
}
}
public static String  _dd_progress(long _current,long _total) throws Exception{
mostCurrent._progressbar1.setProgress((int) ((double)_current/_total*100));
// Same percentage as dbd_progress, with the label prefixed by the selected architecture.
if (_myosarch.equals("64")) { 
mostCurrent._label1.setText(BA.ObjectToCharSequence("Downloading Kodi 64 Bit... "+Common.NumberFormat(_current/(double)1024,0,0)+"KB / "+Common.NumberFormat(_total/(double)1024,0,0)+"KB"));
 }else {
mostCurrent._label1.setText(BA.ObjectToCharSequence("Downloading Kodi 32 Bit... "+Common.NumberFormat(_current/(double)1024,0,0)+"KB / "+Common.NumberFormat(_total/(double)1024,0,0)+"KB"));
 };
return "";
}
/**
 * Depth-first delete: each subdirectory is emptied by the recursive call before File.Delete
 * removes it. The folder at _path itself stays in place.
 */
public static String  _deletefolderrecursive(String _path) throws Exception{
BA.IterableList _files = null;
String _file = "";
_files = File.ListFiles(_path);
{
final anywheresoftware.b4a.BA.IterableList group2 = _files;
final int groupLen2 = group2.getSize()
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
_file = BA.ObjectToString(group2.Get(index2));
if (File.IsDirectory(_path,_file)) { 
_deletefolderrecursive(File.Combine(_path,_file));
 };
File.Delete(_path,_file);
 }
};
return "";
}
public static String  _displayprogression() throws Exception{
// Values up to 99 move the bar. The first value above 99 switches once to an indeterminate bar and
// "Finishing...", and _finishing keeps that from repeating.
if (_progresscount>99 && !_finishing) { 
mostCurrent._progressbar1.setIndeterminate(true);
_logmessage("Finishing...");
mostCurrent._label1.setText(BA.ObjectToCharSequence("Finishing..."));
_finishing = true;
 }else {
mostCurrent._progressbar1.setProgress(_progresscount);
 };
return "";
}
public static String  _downloadbuild() throws Exception{
kronos.wizard.downloader.downloadservice._downloaddata _dd = null;
_dd = new kronos.wizard.downloader.downloadservice._downloaddata();
_logmessage("Downloading Build...");
Common.LogImpl("04718601","Downloading Build...",0);
// The zip URL follows _myosarch, so the same architecture choice covers both the installer and the
// zip.
if (_myosarch.equals("64")) { 
_dd.url = _linkto64bitbuild;
 }else {
_dd.url = _linkto32bitbuild;
 };
// Event name Dbd routes progress and completion to dbd_progress and Dbd_Complete.
_dd.EventName = "Dbd";
_dd.Target = kronos.wizard.downloader.main.getObject();
Common.CallSubDelayed2(processBA,mostCurrent._downloadservice.getObject(),"StartDownload",_dd);
return "";
}
public static String  _extractdone() throws Exception{
IntentWrapper _i = null;
_logmessage("Completed...");
mostCurrent._label1.setText(BA.ObjectToCharSequence("Completed..."));
mostCurrent._progressbar1.setIndeterminate(false);
mostCurrent._progressbar1.setProgress(100);
// The bar is filled to 100 and faded out over 500 ms before the installed app is launched and this
// process exits.
mostCurrent._progressbar1.SetVisibleAnimated(500,false);
try {
// GetApplicationIntent fails when the package has no launch intent. The catch shows a toast, and
// the application exits either way.
_i = new PackageManagerWrapper().GetApplicationIntent("org.xbmc.kodi");
Common.StartActivity(processBA,_i.getObject());
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to launch app!  Is it installed?"),true);
 };
Common.ExitApplication();
return "";
}
/**
 * Logs whether the existing data path exists.
 */
public static String  _folderkill() throws Exception{
_logmessage("Erasing Old Configuration...");
Common.LogImpl("04915204","Erasing Old Configuration... "+_kodipath,0);
if (File.Exists(_kodipath,"")) { 
Common.LogImpl("04915207","Found... "+_kodipath+"/",0);
}
return "";
}
public static String  _getfilename(String _path) throws Exception{
// Returns the text after the last "/". For "dir/sub/a.zip" that is "a.zip". Without any "/",
// lastIndexOf gives -1, so substring(0) returns the whole path.
return _path.substring(_path.lastIndexOf("/")+1);
}
public static anywheresoftware.b4a.keywords.LayoutValues  _getrealsize() throws Exception{
anywheresoftware.b4a.keywords.LayoutValues _v = null;
JavaObject _jo1 = null;
JavaObject _jo2 = null;
JavaObject _size = null;
_v = new anywheresoftware.b4a.keywords.LayoutValues();
// From API 17 the display's real size is read through reflection into a Point. Older versions fall
// back to 100% of the activity's current width and height.
if (Phone.getSdkVersion()>=17) { 
_jo1 = new JavaObject();
_jo1.InitializeContext(processBA);
_jo2 = new JavaObject();
_jo2.setObject(_jo1.RunMethodJO("getSystemService",new Object[]{"window"}).RunMethod("getDefaultDisplay",(Object[])(Common.Null)));
_size = new JavaObject();
_size.InitializeNewInstance("android.graphics.Point",(Object[])(Common.Null));
_jo2.RunMethod("getRealSize",new Object[]{_size.getObject()});
_v.Width = (int) (BA.ObjectToNumber(_size.GetField("x")));
_v.Height = (int) (BA.ObjectToNumber(_size.GetField("y")));
 }else {
_v.Width = (int) (Common.PerXToCurrent(100,mostCurrent.activityBA));
_v.Height = (int) (Common.PerYToCurrent(100,mostCurrent.activityBA));
 };
// Scale is dips per pixel unit. On a density-2 screen, DipToCurrent(100) is 200, giving 2.0.
_v.Scale = (float) (Common.DipToCurrent(100)/(double)100);
return _v;
}
/**
 * Per-activity globals, run from afterFirstLayout on each create. They reset the install flags,
 * links and paths, and create empty view wrappers that are filled in when layout "1" loads.
 */
public static String  _globals() throws Exception{
_startupflag = true;
_kodiinstalledflag = false;
_installingflag = false;
mostCurrent._initiallist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._checklist = new anywheresoftware.b4a.objects.collections.List();
_linktokodi32bit = "https://builds.example/KodiBuilds/Kronos/kodi_apps/32bit_18.6/kodi.apk";
_linktokodi64bit = "https://builds.example/KodiBuilds/Kronos/kodi_apps/64bit_18.6/kodi.apk";
_linkto32bitbuild = "https://builds.example/KodiBuilds/Kronos/32bit/build_32bit.zip";
_linkto64bitbuild = "https://builds.example/KodiBuilds/Kronos/64bit/build_64bit.zip";
_finishing = false;
_progresscount = 0;
_filename = "";
_kodidatafolder = ".kodi";
// Target base for extraction: the org.xbmc.kodi package's files folder under the external storage
// root. It ends with "/" so that folder names can be appended directly.
_kodipath = File.getDirRootExternal()+"/Android/data/org.xbmc.kodi/files/";
_pack64name = "Kronos Build 64bit";
_pack32name = "Kronos Build 32bit";
mostCurrent._label1 = new LabelWrapper();
mostCurrent._panel1 = new B4XViewWrapper();
mostCurrent._progressbar1 = new ProgressBarWrapper();
mostCurrent._edittext1 = new EditTextWrapper();
mostCurrent._btndownload = new ButtonWrapper();
mostCurrent._spinner1 = new SpinnerWrapper();
_myosarch = "";
return "";
}
public static boolean  _is64() throws Exception{
JavaObject _jo = null;
String[] _abis = null;
_jo = new JavaObject();
_jo.InitializeStatic("android.os.Build");
// Below API 21 the single CPU_ABI string is checked for "64", so "arm64-v8a" counts as 64-bit.
// From 21 on, any entry in SUPPORTED_64_BIT_ABIS means 64-bit.
if (Phone.getSdkVersion()<21) { 
return BA.ObjectToString(_jo.GetField("CPU_ABI")).contains("64");
 }else {
_abis = (String[])(_jo.GetField("SUPPORTED_64_BIT_ABIS"));
return _abis!= null && _abis.length>0;
 }
}
public static String  _label1_click() throws Exception{
return "";
}
/**
 * Fills initiallist with installed package labels. It also sets kodiinstalledflag when
 * org.xbmc.kodi is among them.
 */
public static String  _listinstalledapps() throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
BA.IterableList _packages = null;
String _pck = "";
_pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_packages = _pm.GetInstalledPackages();
mostCurrent._initiallist.Clear();
{
final anywheresoftware.b4a.BA.IterableList group3 = _packages;
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_pck = BA.ObjectToString(group3.Get(index3));
if (_pck.equalsIgnoreCase("org.xbmc.kodi")) { 
_kodiinstalledflag = true;};
Common.LogImpl("04587530",_pck,0);
mostCurrent._initiallist.Add(_pm.GetApplicationLabel(_pck));
 }
};
return "";
}
public static String  _logmessage(String _msg) throws Exception{
Common.LogImpl("04128769",_msg,0);
// Appends "time: message" and a newline to the text box, so the box accumulates a running log of
// each step.
mostCurrent._edittext1.setText(BA.ObjectToCharSequence(mostCurrent._edittext1.getText()+DateTime.Time(DateTime.getNow())+": "+_msg+"\n"));
return "";
}
public static void initializeProcessGlobals() {
    if (processGlobalsRun == false) {
	    processGlobalsRun = true;
		// Modules are initialized in a fixed order. A checked exception from any of them is
		// rethrown unchecked, so the activity fails instead of continuing half-initialized.
		try {
		        dateutils._process_globals();
		        _process_globals();
		        downloadservice._process_globals();
		        httputils2service._process_globals();
		        starter._process_globals();
		        tvactivity._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
public static String  _process_globals() throws Exception{
_rp = new RuntimePermissions();
_arc = new ArchiverPlusZip();
_awake = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
_phone = new anywheresoftware.b4a.phone.Phone();
_link1 = "";
return "";
}
public static String  _sendinstallintent() throws Exception{
IntentWrapper _i = null;
// Copies the bundled 2nd_app.apk from assets to the shared folder, then opens the installer with
// the same API 24 split as dd_complete.
File.Copy(File.getDirAssets(),"2nd_app.apk",mostCurrent._starter._provider._sharedfolder,"2nd_app.apk");
_i = new IntentWrapper();
if (Phone.getSdkVersion()>=24) { 
_i.Initialize("android.intent.action.INSTALL_PACKAGE",BA.ObjectToString(mostCurrent._starter._provider._getfileuri("2nd_app.apk")));
_i.setFlags(Bit.Or(_i.getFlags(),Intent.FLAG_GRANT_READ_URI_PERMISSION));
 }else {
_i.Initialize("android.intent.action.VIEW","file://"+File.Combine(mostCurrent._starter._provider._sharedfolder,"2nd_app.apk"));
_i.SetType("application/vnd.android.package-archive");
 };
Common.StartActivity(processBA,_i.getObject());
return "";
}
public static String  _spinner1_itemclick(int _position,Object _value) throws Exception{
// Position 0 selects 32-bit and any other position selects 64-bit. The installer link and
// architecture are updated together, so the later zip download matches.
if (_position==0) { 
mostCurrent._btndownload.setText(BA.ObjectToCharSequence("Install Kronos build 32Bit"));
_link1 = _linktokodi32bit;
_myosarch = "32";
_logmessage("32 bit O/S User Selected!");
mostCurrent._btndownload.RequestFocus();
 }else {
mostCurrent._btndownload.setText(BA.ObjectToCharSequence("Install Kronos build 64Bit"));
_myosarch = "64";
_link1 = _linktokodi64bit;
_logmessage("64 bit O/S User Selected!");
mostCurrent._btndownload.RequestFocus();
 };
return "";
}
public static String  _zrestore_zipprogression(int _eventtype,String _path,float _progressvalue) throws Exception{
// ArchiverPlusZip event type values
switch (BA.switchObjectToInt(_eventtype,0,3,1,4,2)) {
case 2:
_progresscount = (int) (_progressvalue);
 break;
default:
 break;
}
// The progress update is posted through CallSubDelayed so that DisplayProgression runs on the
// activity when it is available.
Common.CallSubDelayed(processBA,kronos.wizard.downloader.main.getObject(),"DisplayProgression");
return "";
}
public static String  _zrestore_zipresult(int _eventtype,String _errormsg) throws Exception{
// ArchiverPlusZip event type values
switch (BA.switchObjectToInt(_eventtype,0,2,3)) {
case 0:
Common.CallSubDelayed(processBA,kronos.wizard.downloader.main.getObject(),"Extractdone");
 break;
case 1:
Common.LogImpl("05177351"," ERROR / ErrorMsg="+_errormsg,Colors.Red);
 break;
case 2:
Common.LogImpl("05177353"," CANCELLED",Colors.Magenta);
 break;
default:
Common.LogImpl("05177355"," ???",0);
 break;
}
return "";
}
}
