/*
 * Shows the member page: a header with the stored avatar, name and login prompt, and rows that
 * open coupons, the TFC detail screen, an about menu dialog and a logout confirmation. All member
 * state comes from PreferUtil preferences. updateUserInfo re-reads those preferences and redraws
 * the header. It runs at setup, after the login screen returns OK, and after logout clears the
 * stored values. On resume, the screen rebuilds itself by relaunching when the static delFlag is
 * set or the language changed since the base activity captured langid_base.
 */
package jp.co.draralor.SansuiVisit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.draralor.cn.zhj.android.Tool.ImageCacheMgr;
import jp.co.draralor.cn.zhj.android.Tool.ImageTools;
import jp.co.draralor.SansuiVisit.dataMgr.StartDataMgr;

public class MemberActivity extends BaseActivity implements View.OnClickListener {
	final String TAG = "MemberActivity";
	TextView title;
	private ImageView iv_head;
	/**
	 * Static so other screens can set it to 1. onCreate resets it to 0, and onResume relaunches
	 * this screen while it reads 1.
	 */
	public static int delFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member);
		delFlag = 0;
		setLanguage();
		View v = findViewById(R.id.spot_ic_fot);
		setFooter(v);
		initObject();
		getActionBar().hide();
	}

	private void initObject() {
		title = (TextView) findViewById(R.id.hd_title);
		// The title and every label below pick their text from a string array by glb.langid, so
		// the language is fixed when the views are built.
		title.setText(CommonMethods.getStringPerLang(this, R.array.menu_btn_member, glb.langid));
		iv_head = (ImageView) findViewById(R.id.iv_head);
		// 登陆
		iv_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a tap while logged out opens the login screen. A tap while logged in does
				// nothing.
				boolean isLogin = PreferUtil.getIsLogin(MemberActivity.this);
				if (!isLogin) {
					Intent intent = new Intent(MemberActivity.this, LoginActivity.class);
					intent.putExtra("langid", glb.langid);
					// The result comes back through onActivityResult, which redraws the header if
					// login succeeded.
					startActivityForResult(intent, Define.INTENT_REQUEST_CODE_LOGIN);
				}

			}
		});
		// 优惠券
		RelativeLayout discountRow = (RelativeLayout) findViewById(R.id.rl_discount);
		discountRow.setOnClickListener(this);

		RelativeLayout tfcRow = (RelativeLayout) findViewById(R.id.rl_tfc);
		tfcRow.setOnClickListener(this);

		RelativeLayout aboutRow = (RelativeLayout) findViewById(R.id.rl_about);
		aboutRow.setOnClickListener(this);

		TextView discountText = (TextView) findViewById(R.id.tv_discount);
		discountText.setText(CommonMethods.getStringPerLang(this, R.array.member_discount, glb.langid));

		TextView tfcText = (TextView) findViewById(R.id.tv_tfc);
		tfcText.setText(CommonMethods.getStringPerLang(this, R.array.member_tfc, glb.langid));

		TextView aboutText = (TextView) findViewById(R.id.tv_about);
		aboutText.setText(CommonMethods.getStringPerLang(this, R.array.member_about, glb.langid));
		
		Button btn = (Button) findViewById(R.id.btn_logout);
		btn.setText(CommonMethods.getStringPerLang(this, R.array.member_logout, glb.langid));
		btn.setOnClickListener(this);

		// Draws the header from stored preferences right away, so the logged-in or logged-out
		// state is correct before any login attempt.
		updateUserInfo();
	}

	/**
	 * called from initObject, onActivityResult and after logout
	 */
	private void updateUserInfo() {
		// 加载头像
		String imageName = PreferUtil.getUserImage(this);
		// 加载默认头像
		ImageCacheMgr imageCach = new ImageCacheMgr(this, R.drawable.default_member);
		// The cache is built with the default member drawable. The callback rounds whatever
		// drawable it delivers, and if rounding or conversion yields null, the avatar background
		// is left as it was.
		imageCach.getDrawable(imageName, new ImageCacheMgr.ImageCacheCallBack() {

			@Override
			public void getDrawable(Drawable drawable) {
				Bitmap buffBitmap = ImageTools.getRoundBitmap(drawable);
				if (buffBitmap != null) {
					Drawable draw = ImageTools.bitmap2Drawable(buffBitmap);
					if (draw != null) {
						iv_head.setBackground(draw);
					}

				}

			}
		});

		// 姓名
		String userId = PreferUtil.getUserID(this);
		String userName = PreferUtil.getUserName(this);
		TextView nameText = (TextView) findViewById(R.id.tv_name);
		TextView loginText = (TextView) findViewById(R.id.tv_login);
		// 登出
		Button btn = (Button) findViewById(R.id.btn_logout);
		// The stored user id, not the isLogin flag, decides the state. A null or empty id blanks
		// the name, shows the login prompt, and disables and greys the logout button.
		if (userId == null || userId.isEmpty()) {
			nameText.setText("");
			loginText.setText(CommonMethods.getStringPerLang(this, R.array.member_login, glb.langid));
			btn.setEnabled(false);
			btn.setBackgroundResource(R.color.norikae_back_gray);
		} else {
			// A stored name equal to the marker "username_nonickname" is shown as the localized
			// no-nickname text instead of the raw value.
			if (userName.equals("username_nonickname")) {
				nameText.setText(CommonMethods.getStringPerLang(this, R.array.username_nonickname, glb.langid));
			} else {
				nameText.setText(userName);
			}
			loginText.setText("");
			btn.setEnabled(true);
			btn.setBackgroundResource(R.color.actionbar_backcolor);
		}

	}

	/**
	 * 从登录画面返回后刷新会员信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Redraws only when the result carries an intent and matches the OK code. The request code
		// is not checked, so any child returning OK with data triggers a refresh.
		if (intent != null && resultCode == Define.INTENT_REQUEST_RESULT_OK) {
			updateUserInfo();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Help and home are consumed with no action. Every other item goes to the base class.
		return id == R.id.action_help || id == R.id.action_home ? true : super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// Relaunching a fresh instance and finishing this one rebuilds the whole page. The
		// isDestroyed guard skips the launch during teardown, but finish still runs.
		if (delFlag == 1) {

			Intent intent = new Intent(this, MemberActivity.class);
			if (!isDestroyed) {
				startActivity(intent);
			}
			finish();
		} else if (langid_base != glb.langid) {
			// The language changed while this screen was hidden, so the old id is recorded and the
			// screen relaunches to re-read every label.
			glb.prevlangid = langid_base;

			Intent intent = new Intent(this, MemberActivity.class);
			if (!isDestroyed) {
				startActivity(intent);
			}
			finish();
		}
		super.onResume();
	}

	@Override
	protected void OnReceiveHandlerMsg(Message msg) {
		switch (msg.what) {
		case StartDataMgr.MSG_SEARCH_SPOT_DETAIL_NG:
			// Only this failure code is handled here: the loading dialog closes first, then the
			// error shows msg.obj's text, so obj must be non-null. Every message, handled or not,
			// is then passed to the base class.
			closeLoadingDialogFragment();
			CommonMethods.showMessage(this, CommonMethods.getStringPerLang(this, R.array.error, glb.langid),
					msg.obj.toString());
			break;

		}
		super.OnReceiveHandlerMsg(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_discount:
			// 优惠券
			Intent intent = new Intent(this, CouponActivity.class);
			intent.putExtra("langid", glb.langid);
			startActivity(intent);
			break;
		case R.id.rl_tfc:
			Intent intent2 = new Intent(this, TFCDetailActivity.class);
			intent2.putExtra("langid", glb.langid);
			startActivity(intent2);
			break;
		case R.id.rl_about:

			// Passes this activity as the menu listener, so the dialog's button codes come back
			// here.
			MenuDialog menud = new MenuDialog(this, this, glb.langid);
			menud.setCancelable(true);
			menud.show();
			break;

		case R.id.btn_logout:
			//退出登录
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(CommonMethods.getStringPerLang(this, R.array.member_logout_tip, glb.langid));
			// The "yes" text is placed on the negative-button slot and that button does the
			// clearing. The "no" text sits on the positive slot and only closes the dialog.
			builder.setNegativeButton(
					CommonMethods.getStringPerLang(this, R.array.yes, glb.langid),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 点击确定清除会员信息
							PreferUtil.saveIsLogin(MemberActivity.this, false);
							PreferUtil.saveLoginType(MemberActivity.this, 0);
							PreferUtil.saveUserName(MemberActivity.this, "");
							PreferUtil.saveUserImage(MemberActivity.this, "");
							PreferUtil.saveWXAccessToken(MemberActivity.this, "");
							PreferUtil.saveWXRefreshToken(MemberActivity.this, "");
							PreferUtil.saveUserID(MemberActivity.this, "");
							PreferUtil.saveAlipayRefreshToken(MemberActivity.this, "");
							updateUserInfo();

						}
					});
			builder.setPositiveButton(
					CommonMethods.getStringPerLang(this, R.array.no, glb.langid),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							return;

						}
					});
			// Not cancelable, so back or an outside touch cannot dismiss the dialog; one of the
			// two buttons must be chosen.
			builder.setCancelable(false);
			builder.create().show();

			break;
		}
	}
}
