// Stand-in for the toolkit runtime's LayoutValues: a screen size.
package anywheresoftware.b4a.keywords;

public class LayoutValues {
	public int Width, Height;
	public float Scale;
}
