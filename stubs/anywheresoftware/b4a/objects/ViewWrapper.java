// Stand-in for the toolkit runtime's ViewWrapper: a view placed in a BALayout, raising <name>_click.
package anywheresoftware.b4a.objects;

import android.view.View;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	/**
	 * Only the _click event is hooked here, while the toolkit's views also raise _longclick.
	 */
	public void innerInitialize(BA ba, String eventName) {
		if (ba.subExists(eventName + "_click"))
			getObject().setOnClickListener(v -> ba.raiseEvent(v, eventName + "_click"));
	}

	private BALayout.LayoutParams params() {
		return (BALayout.LayoutParams) getObject().getLayoutParams();
	}

	public int getTop() {
		return params().top;
	}

	public void setTop(int top) {
		params().top = top;
		getObject().requestLayout();
	}

	public int getHeight() {
		return getObject().getLayoutParams().height;
	}

	public void setHeight(int height) {
		getObject().getLayoutParams().height = height;
		getObject().requestLayout();
	}

	public void setWidth(int width) {
		getObject().getLayoutParams().width = width;
		getObject().requestLayout();
	}

	public void RequestFocus() {
		getObject().requestFocus();
	}

	public void SetVisibleAnimated(int duration, boolean visible) {
		getObject().animate().alpha(visible ? 1 : 0).setDuration(duration)
				.withEndAction(() -> getObject().setVisibility(visible ? View.VISIBLE : View.INVISIBLE));
	}
}
