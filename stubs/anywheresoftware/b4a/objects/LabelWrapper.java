// Stand-in for the toolkit runtime's LabelWrapper.
package anywheresoftware.b4a.objects;

public class LabelWrapper extends TextViewWrapper<android.widget.TextView> {
}
