/*
 * Turns ListItemData entries into list rows, choosing the layout by kubun: 1 and 2 each have their
 * own layout, and any other value uses the default layout. Every row gets its title. Rows other
 * than kubun 2 also get an icon and a background and text color that alternate by position. Rows
 * with kubun 0 get a fixed title height that is larger on tablets.
 */
package jp.co.draralor.SansuiVisit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomAdapter extends ArrayAdapter<ListItemData> {
    /**
     * Kept so getView can cast it to Activity for the tablet check. That means the adapter must be
     * built with an Activity when kubun 0 rows are present.
     */
    Context mcontext;
    private LayoutInflater layoutinflater;

    public CustomAdapter(Context context, int textViewResourceId,
                         List<ListItemData> objects) {
        super(context, textViewResourceId, objects);
        mcontext = context;
        layoutinflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemData item = getItem(position);

        //convertView が null の場合は rowのレイアウトのViewを新規に作成する
        if (null == convertView) {
            // The layout is picked only when a new view is inflated. A view passed back for reuse
            // is filled in as it is.
            if(item.kubun == 1) {
                convertView = layoutinflater.inflate(R.layout.spotmapitem_layout,
                        null);
            }
            else if(item.kubun == 2) {
                convertView = layoutinflater.inflate(R.layout.langitem_layout,
                        null);
            }
            else {
                convertView = layoutinflater.inflate(R.layout.listitem_layout,
                        null);
            }
        }

        // Rows with kubun 2 use a layout that is not given an icon here, so the icon lookup is
        // skipped for them.
        if(item.kubun != 2) {
            ImageView iv1 = (ImageView) convertView
                    .findViewById(R.id.listitem_iv_icon);
            iv1.setImageDrawable(convertView.getResources().getDrawable(item.IconDrawableId));
        }

        TextView txt1 = (TextView) convertView
                .findViewById(R.id.listitem_txt_title);
        //データを設定する
        txt1.setText(item.Title);

        // 簡易マップと施設名のタイトルの高さを設定
        if(item.kubun ==0) {
            // 220 is the phone height; tablets use Define.MENU_HEIGHT_TALET instead. Only kubun 0
            // rows change their title height.
            int titleHeight = 220;
            if(CommonMethods.isTabletMachine((Activity) mcontext)) titleHeight = Define.MENU_HEIGHT_TALET;
            txt1.getLayoutParams().height = titleHeight;
        }

        if(item.kubun != 2) {
            // position + 1 is even for positions 1, 3, 5 and so on, which get the gusu style.
            // Positions 0, 2, 4 get the kisu style.
            if ((position + 1) % 2 == 0) {
                convertView.setBackground(convertView.getResources().getDrawable(R.drawable.menu_gusu_back));
                txt1.setTextColor(convertView.getResources().getColor(R.color.menu_lst_txtcol_gusu));
            } else {
                convertView.setBackground(convertView.getResources().getDrawable(R.drawable.menu_kisu_back));
                txt1.setTextColor(convertView.getResources().getColor(R.color.menu_lst_txtcol_kisu));
            }
        }

        return convertView;
    }
}
