package jp.co.draralor.SansuiVisit;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class SelectLanguageDialog extends DialogFragment {

	Context context;
	OnSelectLanguageClickListener callback;

	/**
	 * context and callback are set only through this factory; they are plain fields and not kept
	 * in the fragment arguments. onCreateDialog builds the list with the activity, and takes the
	 * activity as the callback when it has none.
	 */
	static SelectLanguageDialog newInstance(Context pcontext, OnSelectLanguageClickListener pcallback)
	{
		SelectLanguageDialog f = new SelectLanguageDialog();
		f.context=pcontext;
		f.callback = pcallback;
	    return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.alertdialog_selectlanguage);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ArrayList<ListItemData> lst = new ArrayList<ListItemData>();
		// Only two rows: position 0 is the Japan flag with home_btns[0], position 1 the China flag
		// with home_btns[2]. The callback gets the list position, not the array index.
		lst.add(new ListItemData(R.drawable.kokki_japan, getResources().getStringArray(R.array.home_btns)[0]));
		lst.add(new ListItemData(R.drawable.kokki_china, getResources().getStringArray(R.array.home_btns)[2]));
		for(ListItemData d : lst)
	    {
			d.kubun=2;
	    }

		ListView lv = (ListView)dialog.findViewById(R.id.selectlang_lv);
		// A dialog that the system recreates has neither field set.
		if (callback == null && getActivity() instanceof OnSelectLanguageClickListener)
			callback = (OnSelectLanguageClickListener) getActivity();
		CustomAdapter adp = new CustomAdapter(getActivity(), 0, lst);
		lv.setAdapter(adp);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// The listener receives 0 or 1, then the dialog closes itself.
				callback.OnSelectLanguageClickListener(position);
				SelectLanguageDialog.this.dismiss();

			}

		});

		return dialog;
	}



	@Override
    public void onStart() {

        super.onStart();

    }

	public interface OnSelectLanguageClickListener
    {
    	public abstract void OnSelectLanguageClickListener(int langkubun);
    }
}
