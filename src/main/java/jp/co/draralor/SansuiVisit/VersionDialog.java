package jp.co.draralor.SansuiVisit;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * バージョンDialog
 */

public class VersionDialog extends AlertDialog implements View.OnClickListener {

    Context context;
    int langid = 0;

    public VersionDialog(Context pcontext, int plangid) {
        super(pcontext);
        this.context = pcontext;
        this.langid = plangid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_layout);

        //全画面表示
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.version_root);
        // The root is the only view with this listener, so onClick always means a tap on the
        // dialog's body, which closes it.
        rl.setOnClickListener(this);

        TextView tv;
        tv = (TextView) findViewById(R.id.version_tv_appname);
        tv.setText(context.getString(R.string.app_seihinmei));

        tv = (TextView) findViewById(R.id.version_tv_copyright);
        tv.setText(context.getString(R.string.app_copyright));

        tv = (TextView) findViewById(R.id.version_tv_version);
        // The version comes from CommonMethods.getAppVersionName, not from a string resource.
        tv.setText(CommonMethods.getAppVersionName(context));
    }

    @Override
    public void onClick(View v) {
        this.dismiss();

    }
}
