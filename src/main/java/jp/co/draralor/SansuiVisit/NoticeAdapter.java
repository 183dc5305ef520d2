/*
 * Supplies the pages of a notice carousel: setData inflates one view per advert, showing its image
 * (loaded through ImageCacheMgr) and its text, and opening the advert's URL through
 * NorikaeMainActivity on click. Views are built once in setData and kept in viewlist.
 * instantiateItem and destroyItem only add and remove those same objects, and each page's key is
 * the view itself.
 */
package jp.co.draralor.SansuiVisit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.draralor.SansuiVisit.dataEntry.AdvertResult;
import jp.co.draralor.cn.zhj.android.Tool.ImageCacheMgr;

public class NoticeAdapter extends PagerAdapter {
	
	private Context mcontext;
	private LayoutInflater layoutinflater;
	/**
	 * Index-aligned with pager positions; each setData call rebuilds it.
	 */
	private ArrayList<View> viewlist=new ArrayList<View>();
	private ArrayList<AdvertResult> data;
	public NoticeAdapter(Context pcontext)
	{
		mcontext=pcontext;
		layoutinflater=(LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public ArrayList<AdvertResult> getData() {
		return data;
	}
	
	/**
	 * pdata must be non-null. With more than one advert the list is padded at both ends: adverts
	 * A, B, C give pages [C, A, B, C, A], count 5. A single advert gives one page and no padding.
	 * setData does not call notifyDataSetChanged itself.
	 */
	public void setData(ArrayList<AdvertResult> pdata) {
		this.data=pdata;
		this.viewlist.clear();
		for(int i=0;i<data.size();i++)
		{
			final AdvertResult res=data.get(i);
			View convertView=getContentView(res);			
			viewlist.add(convertView);
		}
		
		//如果有多张图片，那就第一张和最后一张各多加一个view
		if(data.size()>1)
		{
			//在末尾加多一个view
			final AdvertResult first=data.get(0);
			View convertView=getContentView(first);
			viewlist.add(convertView);
			
			final AdvertResult last=data.get(data.size()-1);
			convertView=getContentView(last);
			viewlist.add(0,convertView);
		}
	}
	
	@SuppressLint("InflateParams")
	private View getContentView(final AdvertResult res)
	{
		View convertView=null;
		convertView=layoutinflater.inflate(R.layout.adapter_notice, null);
		final ImageView iv =(ImageView)convertView.findViewById(R.id.ivan_notice);
		ImageCacheMgr imageCach=new ImageCacheMgr(mcontext, 0, false, 1000);								
		imageCach.getDrawable(res.getImage_name(), new ImageCacheMgr.ImageCacheCallBack(){
			public void getDrawable(Drawable drawable)
			{
				iv.setImageDrawable(drawable);
			}
		});
		final TextView tv=(TextView)convertView.findViewById(R.id.tvan_notice);
		tv.setText(res.getContent());
		// The context passed to the constructor must be a NorikaeMainActivity, or the cast fails
		// when the page is tapped.
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				((NorikaeMainActivity)mcontext).ClickAdvert(res.getAd_url());						
			}
			
		});
		
		return convertView;
	}

	@Override
	public int getCount() {
        return viewlist.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		 return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		// The default PagerAdapter result, POSITION_UNCHANGED, keeps pages already created after
		// notifyDataSetChanged.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		final View convertView = viewlist.get(position);
		((ViewPager)container).removeView(convertView);
		
		
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final View convertView = viewlist.get(position);
				
        container.addView(convertView);
        
        return convertView;
	}
	
	

}
