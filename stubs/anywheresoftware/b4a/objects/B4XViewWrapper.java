// Stand-in for the toolkit runtime's B4XViewWrapper: any view, here the layout's panel.
package anywheresoftware.b4a.objects;

public class B4XViewWrapper extends ViewWrapper<android.view.View> {
}
