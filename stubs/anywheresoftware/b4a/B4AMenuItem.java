// Stand-in for the toolkit runtime's B4AMenuItem: an options menu entry.
package anywheresoftware.b4a;

public class B4AMenuItem {
	public String title, eventName;
	public android.graphics.drawable.Drawable drawable;
	public boolean addToBar;
}
