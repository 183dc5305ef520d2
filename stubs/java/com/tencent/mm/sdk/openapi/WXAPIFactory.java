// Stand-in for the old WeChat SDK: makes an IWXAPI whose sign-in is answered locally through the app's WXEntryActivity.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class WXAPIFactory {
    private WXAPIFactory() {}

    /**
     * checkSignature is ignored, unlike the WeChat SDK, which can check WeChat's signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context, appId);
    }

    private static final class Api implements IWXAPI {
        private static final String K_APP = "wx_app_id", K_TX = "wx_transaction", K_STATE = "wx_state",
                K_SCOPE = "wx_scope", K_TYPE = "wx_command_type";
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            appId = id;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only SendAuth.Req is handled, and instead of sending it to WeChat as the SDK does,
            // this stub starts the app's own WXEntryActivity with the request stored in extras.
            if (!(req instanceof SendAuth.Req) || !isWXAppInstalled()) return false;
            SendAuth.Req r = (SendAuth.Req) req;
            Intent i = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtra(K_TYPE, r.getType()).putExtra(K_APP, appId).putExtra(K_TX, r.transaction)
                    .putExtra(K_STATE, r.state).putExtra(K_SCOPE, r.scope);
            if (!(context instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(i);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            // Every sign-in ends in ERR_OK with a token derived from the app id, state and
            // transaction; the stub never returns a cancel or a denial.
            if (intent == null || intent.getIntExtra(K_TYPE, 0) != SendAuth.TYPE) return false;
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.transaction = intent.getStringExtra(K_TX);
            resp.state = intent.getStringExtra(K_STATE);
            resp.token = "code-" + sha1Hex(intent.getStringExtra(K_APP) + "|" + resp.state + "|" + resp.transaction);
            handler.onResp(resp);
            return true;
        }

        private static String sha1Hex(String s) {
            try {
                byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (int k = 0; k < 10; k++) sb.append(String.format("%02x", d[k]));
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
