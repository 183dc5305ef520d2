/*
 * Shows a full-screen menu dialog with agreement, version and cancel buttons labelled in the given
 * language. Each tap passes a numeric code to the OnMenuClickListener supplied by the creator,
 * then closes the dialog.
 */
package jp.co.draralor.SansuiVisit;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class MenuDialog extends AlertDialog implements View.OnClickListener {

	Context context;
	OnMenuClickListener callback;
	int langid;

	public MenuDialog(Context pcontext, OnMenuClickListener callBack, int plangid) {
		super(pcontext);
		context = pcontext;
		callback = callBack;
		langid = plangid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertdialog_menu);
		// Stretches the dialog window to fill the screen in both directions.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		initObject();
	}

	private void initObject() {
		Button agreementBtn = (Button) findViewById(R.id.menudl_btn_agreement);
		agreementBtn.setText(CommonMethods.getStringPerLang(context, R.array.agreement, langid));
		agreementBtn.setOnClickListener(this);

		Button cancelBtn = (Button) findViewById(R.id.menudl_btn_cancel);
		cancelBtn.setText(CommonMethods.getStringPerLang(context, R.array.cancel, langid));
		cancelBtn.setOnClickListener(this);

		Button versionBtn = (Button) findViewById(R.id.menudl_btn_version);
		versionBtn.setText(CommonMethods.getStringPerLang(context, R.array.version, langid));
		versionBtn.setOnClickListener(this);

	}

	public interface OnMenuClickListener {
		public void OnMenuClickListener(int kubun, int rotId);
	}

	@Override
	public void onClick(View v) {
		// Codes: agreement 3, version 5, cancel 4; any other id keeps 1. rotId is always 0. The
		// callback runs before dismiss, so every button tap closes the dialog.
		int kubun = 1;
		switch (v.getId()) {
		case R.id.menudl_btn_agreement:
			kubun = 3;
			break;
		case R.id.menudl_btn_version:
			kubun = 5;
			break;
		case R.id.menudl_btn_cancel:
			kubun = 4;
			break;

		default:
			break;
		}
		callback.OnMenuClickListener(kubun, 0);

		this.dismiss();
	}
}
