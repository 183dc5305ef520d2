/*
 * Full-screen help dialog that shows the language-specific help text and closes itself either on a
 * tap anywhere on its root layout or about two seconds after it is created. The timer runs on a
 * plain thread and posts dismiss through a Handler created with the dialog, so the dismiss runs on
 * that handler's thread.
 */
package jp.co.draralor.SansuiVisit;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NorikaeMainHelpDialog extends AlertDialog implements OnClickListener{
	Context context;
	int langid = 0;
	Handler handl = new Handler();

	public NorikaeMainHelpDialog(Context pcontext,  int plangid ) {
		super(pcontext);
		context = pcontext;
		langid = plangid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.alertdialog_norikaemain);
	    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	    initObject();
	}

	/*
	 * オブジェクト初期化
	 */
	private void initObject(){
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.adnrmain_root);
		rl.setOnClickListener(this);

		TextView tv = (TextView)findViewById(R.id.adnrmain_tv_help1);
		tv.setText(CommonMethods.getStringPerLang(context, R.array.help_norikaemain, langid));
		// Because the catch only resets the stack trace, an interrupt ends the wait early and the
		// dismiss is still posted.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2* 1000);
				} catch (InterruptedException e) {
					e.setStackTrace(e.getStackTrace());
				}
				handl.post(new Runnable(){

					@Override
					public void run() {
						dismiss();
					}});
		}}).start();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

}
