// Stand-in for the toolkit runtime's SpinnerWrapper: raises <name>_itemclick for a user's choice only.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import anywheresoftware.b4a.BA;
import java.util.ArrayList;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
	/** The index last set in code or chosen by the user; the spinner reports it again, which is no choice. */
	private int selected;

	@Override
	public void innerInitialize(BA ba, String eventName) {
		Spinner s = getObject();
		s.setAdapter(new ArrayAdapter<>(s.getContext(), android.R.layout.simple_spinner_item, new ArrayList<String>()));
		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position != selected) {
					selected = position;
					ba.raiseEvent(s, eventName + "_itemclick", position, s.getItemAtPosition(position));
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@SuppressWarnings("unchecked")
	public void Add(String item) {
		((ArrayAdapter<String>) getObject().getAdapter()).add(item);
	}

	public void setSelectedIndex(int index) {
		selected = index;
		getObject().setSelection(index);
	}
}
