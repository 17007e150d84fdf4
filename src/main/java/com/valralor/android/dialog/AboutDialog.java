package com.valralor.android.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valralor.android.callback.DialogCallback;
import com.valralor.android.util.DisplayConfig;
import com.kxmanager.calc.R;

public class AboutDialog extends ItemListDialog {

	public AboutDialog(DialogCallback host) {
		super(host);
	}

	@Override
	public int getDialogType() {
		return 4;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.about_cancel_button) {
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass runs first so CalcDialog can request the no-title feature before
		// setContentView, which Android requires.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_dialog);

		titleView = (TextView) findViewById(R.id.about_title);
		DisplayConfig.setTextSize(this.titleView, 13);
		titleView.setText("关于 " + activity.getString(R.string.app_name));

		String displayText = "Version " + activity.getCalcApplication().getVersionName() + "\n" +
				activity.getString(R.string.about_copyright);

		TextView textView = (TextView) findViewById(R.id.about_copyright);
		textView.setText(displayText);

		textView = (TextView) findViewById(R.id.about_thanks);
		// These resources are parsed as HTML, so the markup inside them shows as styled text.
		textView.setText(Html.fromHtml(activity.getString(R.string.about_thanks)));

		textView = (TextView) findViewById(R.id.about_changelist);
		textView.setText(Html.fromHtml(activity.getString(R.string.about_changelist)));

		textView = (TextView) findViewById(R.id.about_disclaimer);
		textView.setText(Html.fromHtml(activity.getString(R.string.about_disclaimer)));

		textView = (TextView) findViewById(R.id.about_links);
		textView.setText(Html.fromHtml(activity.getString(R.string.about_links)));
		// Without LinkMovementMethod, the links in the parsed HTML would be drawn but would not
		// respond to taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setLinksClickable(true);

		Button button = (Button) findViewById(R.id.about_cancel_button);
		DisplayConfig.setTextSize(button, 12);
		button.setOnClickListener(this);
	}
}
