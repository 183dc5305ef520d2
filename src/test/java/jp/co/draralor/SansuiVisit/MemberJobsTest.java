/*
 * Drives the member and login screens through the AppStart rule and checks both what the member
 * screen shows and what PreferUtil has saved. Login tests first register the WeChat or Alipay
 * package, tap a row on the login screen and wait for the member screen to show the profile. The
 * last two tests call AuthResult and SignUtils directly, the second with keys read from
 * stubs/data/backend.json.
 */
package jp.co.draralor.SansuiVisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Base64;
import android.widget.TextView;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import jp.co.draralor.SansuiVisit.dataEntry.AuthResult;
import jp.co.draralor.cn.zhj.android.Tool.SignUtils;
import jp.co.draralor.SansuiVisit.wxapi.LoginApiMgr;

/** Member screen, WeChat and Alipay login, auto-login and logout (JOBS 2, 19 to 21). */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /**
     * As a rule, AppStart runs its before and after around every test here.
     */
    @Rule
    public final AppStart app = new AppStart();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Registers a bare package so a lookup of that name finds it; the WeChat test without it gets
     * the not-installed message.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private String text(int id) {
        return ((TextView) app.front().findViewById(id)).getText().toString();
    }

    /**
     * Index 1 is the text for language 1, the langid these tests pass to MemberActivity.
     */
    private String array(int id) {
        return context.getResources().getStringArray(id)[1];
    }

    /** From the member screen, the avatar opens the login screen, where a row is tapped. */
    private void login(int row) {
        app.open(new android.content.Intent(context, MemberActivity.class).putExtra("langid", 1));
        app.front().findViewById(R.id.iv_head).performClick();
        app.until(() -> app.front() instanceof LoginActivity, 2000);
        app.front().findViewById(row).performClick();
    }

    private void assertLoggedInOnTheMemberScreen(String nickname, int type) {
        // The name is matched by prefix, so text after the nickname is allowed.
        app.until(() -> app.front() instanceof MemberActivity && text(R.id.tv_name).startsWith(nickname), 20000);
        assertTrue(PreferUtil.getIsLogin(context));
        assertEquals(type, PreferUtil.getLoginType(context));
        assertTrue(app.front().findViewById(R.id.btn_logout).isEnabled());
        assertEquals("", text(R.id.tv_login));
    }

    @Test
    public void loggedOutMemberScreenOffersLogin() {
        // Each Robolectric test starts with a fresh application and empty preferences, so the
        // screen opens logged out.
        app.open(new android.content.Intent(context, MemberActivity.class).putExtra("langid", 1));
        assertEquals(array(R.array.member_login), text(R.id.tv_login));
        assertFalse(app.front().findViewById(R.id.btn_logout).isEnabled());
    }

    @Test
    public void weChatLoginEndsOnTheMemberScreenWithTheProfile() {
        install("com.tencent.mm");
        login(R.id.ll_weixin);
        assertLoggedInOnTheMemberScreen("微信用户", 1);
        assertTrue(PreferUtil.getUserID(context).startsWith("u"));
        assertTrue(PreferUtil.getUserImage(context).endsWith(".png"));
    }

    @Test
    public void weChatNotInstalledShowsItsMessage() {
        login(R.id.ll_weixin);
        app.until(() -> AppStart.alert() != null, 20000);
        assertEquals(array(R.array.err_weixininstalled), shadowOf(AppStart.alert()).getMessage().toString());
    }

    @Test
    public void aFailedWeChatAnswerShowsItsMessage() {
        install("com.tencent.mm");
        // Set after the rule's before(), which resets the base URL for every test, so this value
        // wins; the app then shows its network error and stays logged out.
        LoginApiMgr.WX_BASE_URL = "http://localhost:8080/sns/gone";
        login(R.id.ll_weixin);
        app.until(() -> AppStart.alert() != null, 20000);
        assertEquals(array(R.array.err_internet), shadowOf(AppStart.alert()).getMessage().toString());
        assertFalse(PreferUtil.getIsLogin(context));
    }

    @Test
    public void alipayLoginEndsOnTheMemberScreenWithTheProfile() {
        install("com.eg.android.AlipayGphone");
        login(R.id.ll_alipay);
        assertLoggedInOnTheMemberScreen("支付宝用户", 2);
        assertTrue(PreferUtil.getUserID(context).startsWith("2088"));
    }

    @Test
    public void savedLoginsLogInAgainAtStart() throws Exception {
        install("com.eg.android.AlipayGphone");
        login(R.id.ll_alipay);
        assertLoggedInOnTheMemberScreen("支付宝用户", 2);
        String alipayUser = PreferUtil.getUserID(context);
        // Only the id and name are cleared; the saved login type and refresh token stay, so the
        // automatic login at launch has to fill them in again.
        PreferUtil.saveUserID(context, "");
        PreferUtil.saveUserName(context, "");
        // launch() opens the launcher screen on top of the member screen; the wait ends once the
        // Alipay user id is back.
        app.launch().until(() -> alipayUser.equals(PreferUtil.getUserID(context)), 20000);
        assertTrue(PreferUtil.getUserName(context).startsWith("支付宝用户"));

        // Gets a token pair from the WeChat endpoint under WX_BASE_URL with a fixed code and saves
        // it together with login type 1.
        JsonObject tokens = JsonParser.parseString(new String(new java.net.URL(LoginApiMgr.WX_BASE_URL
                + "/oauth2/access_token?appid=wxsansuivisit01&secret=s&code=code-1").openStream().readAllBytes(), "UTF-8")).getAsJsonObject();
        PreferUtil.saveLoginType(context, 1);
        PreferUtil.saveWXAccessToken(context, tokens.get("access_token").getAsString());
        PreferUtil.saveWXRefreshToken(context, tokens.get("refresh_token").getAsString());
        PreferUtil.saveUserID(context, "");
        // Success needs a user id starting with u, as after the WeChat login test, and the login
        // flag set.
        app.launch().until(() -> PreferUtil.getUserID(context).startsWith("u") && PreferUtil.getIsLogin(context), 20000);
        assertTrue(PreferUtil.getUserName(context).startsWith("微信用户"));
    }

    @Test
    public void logoutAfterItsConfirmationClearsTheSavedUser() {
        install("com.eg.android.AlipayGphone");
        login(R.id.ll_alipay);
        assertLoggedInOnTheMemberScreen("支付宝用户", 2);
        app.front().findViewById(R.id.btn_logout).performClick();
        assertEquals(array(R.array.member_logout_tip), shadowOf(AppStart.alert()).getMessage().toString());
        // The negative button carries out the logout here; the wait follows the member screen as
        // it disables its button.
        AppStart.alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        app.until(() -> !app.front().findViewById(R.id.btn_logout).isEnabled(), 2000);
        assertFalse(PreferUtil.getIsLogin(context));
        assertEquals("", PreferUtil.getUserID(context));
        assertEquals("", PreferUtil.getAlipayRefreshToken(context));
        assertEquals(array(R.array.member_login), text(R.id.tv_login));
    }

    @Test
    public void authResultReadsStatusCodeAndAuthCode() {
        // Worked example: the quotes around A1b2 go because removeBrackets is true, memo and
        // user_id are ignored, and status and result code come out as 9000 and 200.
        AuthResult ok = new AuthResult("resultStatus={9000};memo={};result={success=true&auth_code=\"A1b2\"&result_code=200&user_id=2088}", true);
        assertEquals("9000", ok.getResultStatus());
        assertEquals("200", ok.getResultCode());
        assertEquals("A1b2", ok.getAuthCode());
        // An empty result has no pairs, so the auth code stays empty while the status is still
        // read.
        AuthResult cancelled = new AuthResult("resultStatus={6001};memo={cancelled};result={}", true);
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("", cancelled.getAuthCode());
    }

    @Test
    public void signUtilsSignsWithThePrivateKeyThatTheServerSends() throws Exception {
        // The path is relative to the working directory, so the test must run from a directory
        // that holds stubs/data.
        JsonObject data = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/data/backend.json")), "UTF-8")).getAsJsonObject();
        String content = "app_id=2016072100000001&pid=2088000000000001";
        String sign = SignUtils.sign(content, data.getAsJsonObject("version").get("alipay_private_key").getAsString());
        // A signature made with the private key from the version object must verify with the
        // top-level public key.
        Signature verify = Signature.getInstance("SHA1WithRSA");
        verify.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(data.get("alipay_public_key").getAsString(), Base64.DEFAULT))));
        verify.update(content.getBytes("UTF-8"));
        assertTrue(verify.verify(Base64.decode(sign, Base64.DEFAULT)));
        // Text that is no usable key ends in SignUtils' catch and gives null, not an exception.
        assertNull(SignUtils.sign(content, "not a key"));
    }
}
