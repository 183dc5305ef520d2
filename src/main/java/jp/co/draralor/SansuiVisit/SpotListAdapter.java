/*
 * Supplies spot rows for the list screen, each showing the spot image and name and forwarding taps
 * to SpotListActivity.ClickSpotItem. A row view is built once per position and kept in a map, so
 * the list gets the same view back instead of a recycled convertView. releaseView, called from
 * SpotListActivity.onDestroy, recycles the row images and empties the map.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.draralor.SansuiVisit.dataEntry.SpotResult;
import jp.co.draralor.cn.zhj.android.Tool.ImageCacheMgr;

public class SpotListAdapter extends ArrayAdapter<SpotResult> {
    Context mcontext;
    private LayoutInflater layoutinflater;
    /**
     * Row views keyed by position as text, so position 3 is stored under "3"; entries stay until
     * releaseView clears them.
     */
    private HashMap<String, View> listViewCatch = new HashMap<String, View>();

    public SpotListAdapter(Context context, int textViewResourceId, List<SpotResult> objects) {
        super(context, textViewResourceId, objects);
        mcontext = context;
        layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final SpotResult spot = getItem(position);
        View itemView = null;
        // convertView is ignored, so each position keeps its own view for the adapter's lifetime.
        if (listViewCatch.containsKey(position + "")) {
            itemView = listViewCatch.get(position + "");
        } else {
            itemView = layoutinflater.inflate(R.layout.spotlistitem_layout, null);
            listViewCatch.put(position + "", itemView);
            final ImageView iv = (ImageView) itemView.findViewById(R.id.spotlist_iv1);
            ImageCacheMgr imageCach = new ImageCacheMgr(mcontext, 0, true);
            // The image arrives through an ImageCacheMgr callback and is set as the view's
            // background, not its image.
            imageCach.getDrawable(spot.getImg_url(), new ImageCacheMgr.ImageCacheCallBack() {
                @Override
                public void getDrawable(Drawable drawable) {
                    iv.setBackground(drawable);
                }
            });
            TextView tv = (TextView) itemView.findViewById(R.id.spotlist_tv1);
            tv.setText(spot.getSpot_name());
            // The click handler casts the context, so the adapter works only with a
            // SpotListActivity as its context.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((SpotListActivity)mcontext).ClickSpotItem(spot.getSpot_id());
                }
            });
        }
        return itemView;
    }

    public void releaseView() {
        try {

            Iterator<Map.Entry<String, View>> iter = listViewCatch.entrySet().iterator();
            Map.Entry<String, View> entry;
            while (iter.hasNext()) {
                entry = iter.next();
                View view = entry.getValue();
                if (view != null) {
                    ImageView iv = (ImageView) view.findViewById(R.id.spotlist_iv1);
                    if (iv != null) {
                        Drawable drawable = iv.getDrawable();
                        if (drawable == null)
                            drawable = iv.getBackground();
                        if (drawable instanceof BitmapDrawable) {
                            Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                            // Missing or already recycled bitmaps are skipped.
                            if (bmp != null && !bmp.isRecycled()) {
                                iv.setImageBitmap(null);
                                bmp.recycle();
                            }
                        }
                    }
                }
            }
            // Emptying the map drops the row views; a later getView inflates fresh ones.
            listViewCatch.clear();
            System.gc();

        } catch (Exception ex) {
            // Any failure during cleanup is only printed.
            ex.printStackTrace();
        }
    }
}
