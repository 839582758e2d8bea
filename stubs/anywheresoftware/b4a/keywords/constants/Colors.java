// Stand-in for the toolkit runtime's Colors constants.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
	public static final int Red = 0xFFFF0000, Magenta = 0xFFFF00FF;
}
