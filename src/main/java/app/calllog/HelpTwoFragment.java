/*
 * Builds the second help screen the same way: it inflates its layout, looks up the three text
 * views, and sets the AppUtils typeface on the web text view alone.
 */
package app.calllog;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.kothon.R;

import app.dialer.AppUtils;

public class HelpTwoFragment extends Fragment {

	private TextView headerText;
	private TextView footerText;
	private TextView webText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.helpscreen_two_fragment,
				container, false);
		headerText = (TextView) root
				.findViewById(R.id.tv_help_two_text_header);
		footerText = (TextView) root
				.findViewById(R.id.tv_help_two_text_footer);
		// The web text view must exist in helpscreen_two_fragment; otherwise findViewById returns
		// null and setTypeface below throws.
		webText = root.findViewById(R.id.tv_help_two_web);

		// Both font helpers receive the application context taken from the hosting activity.
		Typeface tf = AppUtils.getTypeface(getActivity()
				.getApplicationContext());
		AppUtils.initFonts(getActivity()
				.getApplicationContext());
		webText.setTypeface(tf);

		return root;
	}
}
