// Stand-in for the toolkit runtime's ActivityWrapper: the activity's BALayout, and layouts loaded into it.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	public ActivityWrapper(BA ba, String eventName) {
		setObject(ba.vg);
	}

	public void reinitializeForShell(BA ba, String eventName) {
		setObject(ba.vg);
	}

	public void Finish() {
		((Activity) getObject().getContext()).finish();
	}

	/**
	 * Reads assets/<name>.bal, one view a line: type name left top width height (dip) [text]. Each view gets its
	 * wrapper, stored in the activity's field _name where there is one, and raises the name's events.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		// The toolkit's LoadLayout reads the designer's binary .bal file and returns LayoutValues;
		// this stub reads text lines and returns nothing.
		Context c = ba.context;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(c.getAssets().open(layoutFile + ".bal")))) {
			for (String line; (line = r.readLine()) != null;) {
				String[] f = line.trim().split("\\s+", 7);
				if (f.length < 6)
					continue;
				View v;
				ViewWrapper w;
				switch (f[0]) {
				case "Panel": v = new BALayout(c); w = new B4XViewWrapper(); break;
				case "Label": v = new TextView(c); w = new LabelWrapper(); break;
				case "Button": v = new Button(c); w = new ButtonWrapper(); break;
				case "EditText": v = new EditText(c); w = new EditTextWrapper(); break;
				case "Spinner": v = new Spinner(c); w = new SpinnerWrapper(); break;
				case "ProgressBar": v = new ProgressBar(c, null, android.R.attr.progressBarStyleHorizontal); w = new ProgressBarWrapper(); break;
				default: throw new RuntimeException("Unknown view type in " + layoutFile + ": " + f[0]);
				}
				v.setId(++lastId);
				if (f.length == 7)
					((TextView) v).setText(f[6]);
				getObject().addView(v, new BALayout.LayoutParams(Common.DipToCurrent(Integer.parseInt(f[2])),
						Common.DipToCurrent(Integer.parseInt(f[3])), Common.DipToCurrent(Integer.parseInt(f[4])), Common.DipToCurrent(Integer.parseInt(f[5]))));
				w.setObject(v);
				w.innerInitialize(ba, f[1].toLowerCase(BA.cul));
				try {
					ba.activity.getClass().getField("_" + f[1].toLowerCase(BA.cul)).set(ba.activity, w);
				} catch (NoSuchFieldException e) {
					// a view that the activity handles through its events only
				}
			}
		}
	}
}
