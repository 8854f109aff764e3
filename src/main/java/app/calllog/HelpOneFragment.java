/*
 * Inflates the first help screen's layout, finds its header, footer and web text views, and
 * applies the typeface returned by AppUtils to the web text view only before returning the root
 * view to the fragment host.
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

public class HelpOneFragment extends Fragment {

	private TextView headerText;
	private TextView footerText;
	private TextView webText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the fragment host, while container still
		// supplies the layout parameters.
		View v = inflater.inflate(R.layout.helpscreen_one_fragment, container,
				false);

		headerText = (TextView) v
				.findViewById(R.id.tv_help_one_text_header);
		footerText = (TextView) v
				.findViewById(R.id.tv_help_one_text_footer);
		webText = v.findViewById(R.id.tv_help_one_web);

		Typeface tf = AppUtils.getTypeface(getActivity()
				.getApplicationContext());
		AppUtils.initFonts(getActivity()
				.getApplicationContext());
		webText.setTypeface(tf);

		return v;
	}

}
