/*
 * Shows SettingFragment as the whole content and can rebuild it on request through reloadScreen.
 */
package jp.co.draralor.SansuiVisit;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts SettingFragment, the administrator's print settings.
 */
public class SettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the fragment by itself; replacing it here
		// would discard that restored copy.
		if (savedInstanceState == null) {
			reloadScreen();
		}
	}

	/**
	 * Creates the fragment anew, so that its summaries show the stored values.
	 */
	public void reloadScreen() {
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingFragment())
				.commit();
	}
}
