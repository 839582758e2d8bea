// Stand-in for the DateUtils library module: main only runs its process globals, of which it uses none.
package b4a.example;

public class dateutils {
	public static String _process_globals() throws Exception {
		return "";
	}
}
