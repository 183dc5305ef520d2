/*
 * Feeds an expandable list whose groups are category names and whose children are rows of two
 * buttons. Each row comes from a String array stored in the map under that group's category.
 * getChildView sets up to two labels and gives both buttons one height, picked by getButtonH from
 * the longer label's length. Tablets override the height with a fixed tablet dimension. The
 * buttons get empty click listeners.
 */
package jp.co.draralor.SansuiVisit;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class SpotButtonExpandableListAdapter extends BaseExpandableListAdapter  {

	static final float kakudai = 1.3f;
	private Activity context;
	/**
	 * Keyed by category name; in each array, index 0 is the first button label and index 1, when
	 * present, the second.
	 */
	private Map<String, List<String[]>> ekiCollections;
	private List<String> categorys;

	public SpotButtonExpandableListAdapter(Activity context, List<String> categorys, 
			Map<String, List<String[]>> ekiCollections) {
		this.context = context;
		this.ekiCollections = ekiCollections;
		this.categorys = categorys;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Every category must have a list in the map, or get returns null and this call fails.
		return ekiCollections.get(categorys.get(groupPosition)).
				get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {


		final String[] txt = (String[]) getChild(groupPosition, childPosition);
		LayoutInflater inflater = context.getLayoutInflater();
		int text1l=0,text2l=0;

		int i = (int)context.getResources().getDimension(R.dimen.nrmain_btn_spot_height);

		// A recycled view is reused as-is, so text and heights are set again for each row.
		if (convertView == null) {
				convertView = inflater.inflate(R.layout.spotbutton_layout, null);
		}
		final Button btn = (Button)convertView.findViewById(R.id.spotbtb1);
		btn.setText(txt[0]);
		// A null first label counts as length 0 for sizing.
		if(txt[0]!=null){
			text1l =txt[0].length();
		}
		
		if(CommonMethods.isTabletMachine(context)){
			btn.getLayoutParams().height = (int)context.getResources().getDimension(R.dimen.nrmain_btn_spot_height_tablet);
		}
		// The empty listener makes the button take the click without acting on it.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {};
		});
		Log.i("Test",txt[0]+":"+text1l);

		int btnh=0;
		if (txt.length > 1) {
			final Button btn2 = (Button)convertView.findViewById(R.id.spotbtb2);
			if(txt[1]!=null){
				text2l =txt[1].length();
			}			
			btn2.setText(txt[1]);
			Log.i("Test",txt[1]+":"+text2l);
			
			// Both buttons get the height for the longer label: with labels of 12 and 25
			// characters outside Japanese, 25 is used and getButtonH returns height3.
			if (text2l > text1l){
				btnh =getButtonH(text2l);
			}else
			{
				btnh =getButtonH(text1l);
			}
			btn2.getLayoutParams().height =btnh;			
			btn.getLayoutParams().height =btnh;
			// On a tablet both buttons take the tablet dimension, whatever the label length.
			if(CommonMethods.isTabletMachine(context)){
				btn2.getLayoutParams().height = (int)context.getResources().getDimension(R.dimen.nrmain_btn_spot_height_tablet);
				btn.getLayoutParams().height = btn2.getLayoutParams().height;
			}

			btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {};
			});
		}else {
			// A one-label row still shows a blank, disabled second button at the same height.
			btnh =getButtonH(text1l);
			final Button btn2 = (Button)convertView.findViewById(R.id.spotbtb2);
			btn2.setText(" ");
			btn2.setEnabled(false);		
			btn2.getLayoutParams().height = btnh;
			btn.getLayoutParams().height = btnh;
			if(CommonMethods.isTabletMachine(context)){
				// On a tablet only the blank second button is scaled by kakudai; a height of 100
				// px becomes 130.
				btn2.getLayoutParams().height = (int)(btn.getLayoutParams().height * kakudai);
			}
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ekiCollections.get(categorys.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return categorys.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return categorys.size();	}

	@Override	
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String catname = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.spotcatbutton_layout, null);
		}
		TextView item = (TextView) convertView
				.findViewById(R.id.spotcategory);
		item.setText(catname);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they stay stable only while the lists are not reordered.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	// 文字数に応じたボタンの高さを返す
	private int getButtonH(int textLenght){
		// The context must be a NorikaeMainActivity, since the language id is read through it.
		int langflag =((NorikaeMainActivity)context).getGlobals().langid;
		// baseLang is the label length per height step: 7 characters for Japanese, 10 otherwise.
		int baseLang=10;
		if(langflag==Define.LANG_JAN){
			baseLang=7;
		}
		
		int BH = (int)context.getResources().getDimension(R.dimen.nrmain_btn_spot_height);
		
		// Steps are checked from the longest down: in Japanese (baseLang 7) a 30-character label
		// is above 28 but not above 35, so height5 is chosen; labels of 14 or fewer keep the base
		// height.
		if (textLenght > baseLang*6){
			BH = (int)context.getResources().getDimension(R.dimen.nrmain_btn_spot_height7);
			
			
		}else if (textLenght > baseLang*5){
			BH = (int)context.getResources().getDimension(R.dimen.nrmain_btn_spot_height6);
						
		} else if (textLenght > baseLang*4) {
			BH = (int)context.getResources().getDimension(R.dimen.nrmain_btn_spot_height5);
					
		} else if (textLenght > baseLang*3) {
			BH = (int)context.getResources().getDimension(R.dimen.nrmain_btn_spot_height4);
					
		} else if (textLenght > baseLang*2) {
			BH = (int)context.getResources().getDimension(R.dimen.nrmain_btn_spot_height3);
			
		}
		return BH;
	}

}
