/*
 * Builds a title-less dialog on a transparent window that runs a frame animation above a loading
 * text picked by language, and passes a user cancel on to the listener given to newInstance.
 */
package jp.co.draralor.SansuiVisit;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The loading dialog: an animation and the text of R.array.loading in the screen's language.
 * Cancelling it calls OnLoadingDialogCancelListener.
 */
public class LoadingDialog extends DialogFragment {

	Context context;
	OnLoadingDialogCancelListener callback;
	int langid;

	static LoadingDialog newInstance(Context pcontext, OnLoadingDialogCancelListener pcallback, int plangid)
	{
		LoadingDialog f = new LoadingDialog();
		f.context = pcontext;
		f.callback = pcallback;
		f.langid = plangid;
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		// The no-title feature must be requested before setContentView, or the window throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alertdialog_loading);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ImageView iv = (ImageView) dialog.findViewById(R.id.loaddlog_iv);
		// The cast on the next line needs loading_animation to inflate as an AnimationDrawable,
		// otherwise a ClassCastException stops the dialog from being built.
		iv.setBackgroundResource(R.drawable.loading_animation);
		((AnimationDrawable) iv.getBackground()).start();
		TextView tv = (TextView) dialog.findViewById(R.id.loaddlog_tv);
		tv.setText(CommonMethods.getStringPerLang(getActivity(), R.array.loading, langid));
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Only a cancel, such as the back key, reaches the listener; a plain dismiss does not, and
		// a null callback is skipped.
		if (callback != null) {
			callback.OnLoadingDialogCancelListener();
		}
	}

	public interface OnLoadingDialogCancelListener
	{
		void OnLoadingDialogCancelListener();
	}
}
