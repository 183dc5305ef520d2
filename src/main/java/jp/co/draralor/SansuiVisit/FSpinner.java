/*
 * A tappable selector view that shows the current item's text, with an optional title, and opens a
 * dialog listing a caller-supplied list when clicked. The inner SpinnerDlg builds the dialog's
 * ListView when it is constructed, and setDataList later attaches an ArrayAdapter to that
 * ListView. The selection is a single index. setSelection, the value and object setters, data-list
 * changes and taps in the dialog all update that index and the shown text, and they notify the
 * registered OnItemSelectedListener. Items are displayed through toString, while CodeSet items can
 * also be matched and read by their value.
 */
package jp.co.draralor.SansuiVisit;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.draralor.SansuiVisit.dataEntry.CodeSet;

public class FSpinner extends RelativeLayout implements View.OnClickListener{
	
	private static String LOG_TAG = "FSpinner";
	
	private int defaultSeletedIndex = 0;
	private BaseAdapter dataListAdapter;
	private List<?> orgdataList;
	private FSpinner mySpinner;
	
	/**
	 * This is the ListView inside the dialog. SpinnerDlg's constructor assigns it, and both outer
	 * constructors run that constructor, so it is set before setDataList can use it.
	 */
	private ListView  data_lv;
	
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
	private TextView fsText,fsTitle;
	private SpinnerDlg spinnerDlg;
	private Context context;
	/**
	 * The code-only constructor inflates no layout, so fsText and fsTitle stay null and setText
	 * has nothing to update.
	 */
	public FSpinner(Context context) {
		super(context);
		this.context=context;
		mySpinner = this;
		mySpinner.setOnClickListener(this);
        
        spinnerDlg = new SpinnerDlg(context);
	}
	public FSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
        TypedArray array = context
                .obtainStyledAttributes(attrs, R.styleable.fsprinnerView);
        
        boolean isCusLay = false;
        // A cus_layout reference replaces the default layout. With a custom layout, the colour,
        // size, title and arrow attributes are not applied, and fs_seltext and fs_title are each
        // skipped when the layout lacks them.
        int layoutId=array.getResourceId(R.styleable.fsprinnerView_cus_layout,-1);
        if(layoutId!=-1)
        	isCusLay=true;
        else
        	layoutId = R.layout.cs_fspinner_view;
       
        View contentView =LayoutInflater.from(context).inflate(layoutId,null);
        addView(contentView);
        fsText=(TextView) contentView.findViewById(R.id.fs_seltext);
        fsTitle=(TextView) contentView.findViewById(R.id.fs_title);
        
        if(!isCusLay){
        	int titleColor=array.getColor(R.styleable.fsprinnerView_titleColor,Color.BLACK);
        	// Sizes are read as plain floats, applied as sp units below, and default to 16sp.
        	// Colours default to black.
        	float titleSize = array.getFloat(R.styleable.fsprinnerView_titleSize,16f);
        	String titleText = array.getString(R.styleable.fsprinnerView_title);

        	Drawable arrowImage=array.getDrawable(R.styleable.fsprinnerView_arrow_image);
        	int textColor=array.getColor(R.styleable.fsprinnerView_textColor,Color.BLACK);
        	float textSize = array.getFloat(R.styleable.fsprinnerView_textSize,16f);

        	if(fsTitle!=null){
        		if(titleText!=null&&titleText.trim().length()>0){
        			fsTitle.setVisibility(View.VISIBLE);
        			fsTitle.setText(titleText);	
        			fsTitle.setTextColor(titleColor);
        			fsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        		}else{
        			// When the title is missing or blank, the title is hidden and the item text is
        			// left-aligned with 10 pixels of left padding instead.
        			fsTitle.setVisibility(View.GONE);
        			if(fsText!=null){
        				fsText.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        				fsText.setPadding(10, 0, 0, 0);
        			}
        		}
        	}
        	if(fsText!=null){
        		fsText.setTextColor(textColor);
        		fsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        	}
        	
        	ImageView ficon=(ImageView) contentView.findViewById(R.id.fs_icon);
        	if(ficon!=null&&arrowImage!=null){
        		ficon.setImageDrawable(arrowImage);
        	}
        }

		mySpinner = this;
		mySpinner.setOnClickListener(this);
        
        spinnerDlg = new SpinnerDlg(context);
	}
	
	private void setText(String text){
		if(fsText!=null)
			fsText.setText(text);
	}
	
	/**
	 * The index is stored even when it is out of range, but the item text is shown only when the
	 * index is in range. The index is then passed to the dialog, which notifies any listener and
	 * closes itself if it is open. For example, with three items, setSelection(5) keeps index 5,
	 * leaves the text unchanged, and makes getSelectedObj return null.
	 */
	public void setSelection(int position){
		defaultSeletedIndex = position;
		if(orgdataList.size()>0&&position<orgdataList.size())
			mySpinner.setText(orgdataList.get(position).toString());
		if(spinnerDlg!=null)
			spinnerDlg.setSelection(defaultSeletedIndex);
	}
	
	public int getSelection(){
		return defaultSeletedIndex;
	}
	
	
	public Object getSelectedObj(){
		return orgdataList.size()>0&&defaultSeletedIndex<orgdataList.size()?orgdataList.get(defaultSeletedIndex):null;
	}
	
	/**
	 * Returns the selected item's CodeSet value, or toString for other item types. Returns an
	 * empty string when the index is out of range.
	 */
	public String getSelectedVaule(){
		String rstr="";
		if(orgdataList.size()>0&&defaultSeletedIndex<orgdataList.size()){
			Object object =orgdataList.get(defaultSeletedIndex);
			rstr=object instanceof CodeSet?((CodeSet)object).getValue():object.toString();
		}
		return  rstr;
	}
	
	/**
	 * Matches by equals first and takes the first equal item. Otherwise a CodeSet argument falls
	 * back to matching on its value, and any other unmatched object changes nothing.
	 */
	public void setSelectionObject(Object object){
		if(orgdataList.contains(object)){
            defaultSeletedIndex = orgdataList.indexOf(object);
            setSelection(defaultSeletedIndex);
		}
		else{
            if(object instanceof CodeSet){
            	setSelectionByValue(((CodeSet)object).getValue());
            	
            }
		}
	}
	
	/**
	 * The index is reset to 0 before the scan, so when no CodeSet item has the value, the first
	 * item is selected. On an empty list the index stays 0 and nothing is shown or notified.
	 */
	public void setSelectionByValue(String value){
		this.defaultSeletedIndex =0;
		if(orgdataList.size()>0&&defaultSeletedIndex<orgdataList.size()){
			for(Object data:orgdataList){
				if(!(data instanceof CodeSet))
					continue;
				String dataV=((CodeSet)data).getValue();
				if(dataV.equals(value)){
	            	defaultSeletedIndex =orgdataList.indexOf(data);
	            	break;
	            }
			}
			 setSelection(defaultSeletedIndex);
		}
	}
	
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener ml) {
        this.mOnItemSelectedListener = ml;
    }
	
	/**
	 * The spinner takes over the list: when a different list is passed, the previously held list
	 * is emptied with clear(), so callers must not keep relying on it. Passing the same list again
	 * after editing it only refreshes the adapter. A non-empty list then selects item 0, which
	 * fires the listener if one is set.
	 */
	public void setDataList(List<?> dataList){
		boolean isNewList = orgdataList!=dataList;
		if(orgdataList!=null&&isNewList)
			orgdataList.clear();
		orgdataList=dataList;
		// A different list gets its own adapter, as the old one still holds the emptied list.
		if(dataListAdapter==null||isNewList){

			dataListAdapter = new ArrayAdapter<>(context,R.layout.zc_filter_spinner_item, orgdataList);
			data_lv.setAdapter(dataListAdapter);
		}else
			dataListAdapter.notifyDataSetChanged();
		if(orgdataList.size()>0){
			setSelection(0);
		}
	}
	
	/**
	 * Only re-selects the first item, which fires the listener. The adapter is refreshed by
	 * calling setDataList with the same list.
	 */
	public void notifyDataSetChanged() {
		if(orgdataList.size()>0){
			setSelection(0);
		}
	}
	
	public void changeDataList(List<?> dataList){
		setDataList(dataList);
	}
	class SpinnerDlg extends Dialog{
		public SpinnerDlg(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			View dialogView=LayoutInflater.from(context).inflate(R.layout.zc_fspinner_seldlg,null);
			data_lv= (ListView) dialogView.findViewById(R.id.data_lv);
			setContentView(dialogView);
			// A tapped row stores its index, shows its text and calls the listener directly, so
			// the listener is notified once per tap before the dialog closes.
			data_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,
	                    int position, long id) {
	            	defaultSeletedIndex=position;
	            	mySpinner.setText(orgdataList.get(position).toString());
		            if (mOnItemSelectedListener != null)
		            	mOnItemSelectedListener.onItemSelected(parent, view, position, id);
		            dismiss();
	            }
	        });
			data_lv.setAdapter(dataListAdapter);
		}
		@Override
		public void show() {

			super.show();
		}
		
		/**
		 * Called from the outer setSelection. Without a listener this does nothing. With one, it
		 * reports the index with a null view and id 0, re-shows the text when the index is in
		 * range, and closes the dialog if it is showing.
		 */
		public void setSelection(int index){
			if (mOnItemSelectedListener != null){
				mOnItemSelectedListener.onItemSelected(data_lv, null, index, 0);
				if(index<orgdataList.size())
					mySpinner.setText(orgdataList.get(index).toString());
				if(spinnerDlg.isShowing())
					dismiss();
			}
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A touch outside the visible rectangle of the dialog's root layout closes the dialog.
			// The event is still passed on to Dialog's own handling afterwards.
			RelativeLayout dialogRoot = (RelativeLayout)findViewById(R.id.spinnerDlg);
			
			Rect r = new Rect();
			
			dialogRoot.getLocalVisibleRect(r);
			if(!r.contains((int)event.getX(), (int)event.getY()))
				dismiss();
	        return super.onTouchEvent(event);
		}
	}
	
	/**
	 * Opens the selection dialog when the spinner is clicked.
	 */
	@Override
	public void onClick(View v) {
		// The dialog opens only after a non-empty list has been set.
		if(spinnerDlg!=null){
			if(orgdataList!=null&&orgdataList.size()>0){
				spinnerDlg.show();
			}
		}
	}
}
