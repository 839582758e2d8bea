// Stand-in for the toolkit runtime's ProgressBarWrapper.
package anywheresoftware.b4a.objects;

import android.widget.ProgressBar;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
	public void setProgress(int progress) {
		getObject().setProgress(progress);
	}

	public void setIndeterminate(boolean indeterminate) {
		getObject().setIndeterminate(indeterminate);
	}
}
