/*
 * Runs the start menu: it reads the language from the launching intent, wires two entries to the
 * route and spot screens, and can jump straight to either one when glb.openmenu asks. Each resume
 * also requests a device location. The first fix is stored in Globals and starts a chain on
 * mHandle: message 10001 runs a worker thread that fetches a one-day forecast and resolves a
 * region name. Message 10002 then draws the city, the temperature and the weather icon on the main
 * thread. The fields cityName, dayTem, icon and iconUrl carry data from the worker to the view
 * update. The back key marks this and several other screens for closing through their static
 * delFlag fields.
 */
package jp.co.draralor.SansuiVisit;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import jp.co.draralor.cn.zhj.android.Tool.ImageCacheMgr;
import jp.co.draralor.cn.zhj.android.core.mylocation.locationMgr.MyLocationManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends BaseActivity implements View.OnTouchListener {
	/**
	 * Set to 1 by the back key. onResume then finishes the screen instead of showing it, and
	 * onCreate resets the flag.
	 */
	public static int delFlag = 0;
	private String LOG_TAG = "MenuActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		delFlag = 0;

		Intent intent = getIntent();
		// Copies the language from the launching intent into the shared globals before any label
		// is built.
		glb.setLangidFromIntent(intent);

		getActionBar().hide();

		initObject();

	}

	private void initObject() {

		// A negative id means no language is chosen. The app hands off to MainActivity, and the
		// return skips all view setup.
		if (glb.langid < 0) {
			Intent intent = new Intent(this, MainActivity.class);
			if (!isDestroyed) {
				startActivity(intent);
			}
			finish();
			return;
		}

		getActionBar().setTitle(CommonMethods.getStringPerLang(this, R.array.menu, glb.langid));

		LinearLayout llNorikae = (LinearLayout) findViewById(R.id.menu_ll_norikae);
		llNorikae.setOnClickListener(new MyOnClickListener(0));

		LinearLayout llSpot = (LinearLayout) findViewById(R.id.menu_ll_spot);
		llSpot.setOnClickListener(new MyOnClickListener(1));

		cityn = (TextView) findViewById(R.id.cityname);
		citytemp = (TextView) findViewById(R.id.citytemp);
		tempicon = (ImageView) findViewById(R.id.tempicon);
	}

	private void setButtonEnable(boolean isenable) {

		LinearLayout llNorikae = (LinearLayout) findViewById(R.id.menu_ll_norikae);
		llNorikae.setEnabled(isenable);

		LinearLayout llSpot = (LinearLayout) findViewById(R.id.menu_ll_spot);
		llSpot.setEnabled(isenable);

		LinearLayout llAbout = (LinearLayout) findViewById(R.id.menu_ll_about);
		llAbout.setEnabled(isenable);

		// The language radio in the base class is locked together with the menu entries.
		super.setEnableLanguageRadio(isenable);
	}

	/**
	 * Locks every entry for 500 ms to absorb repeated taps. The unlock is posted on the base
	 * class's mHandler, not on this class's mHandle.
	 */
	private void setButtonDisable() {
		setButtonEnable(false);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setButtonEnable(true);
			}
		}, 500);

	}

	/**
	 * The index is fixed when the listener is built: 0 opens the route screen and 1 opens the spot
	 * screen.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			setButtonDisable();

			switch (index) {

			case 0:
				// Any failure while launching the route screen is swallowed, and nothing is shown
				// to the user.
				try {
					Intent intent = new Intent(MenuActivity.this, NorikaeMainActivity.class);
					intent.putExtra("langid", glb.langid);
					if (!isDestroyed) {
						startActivity(intent);
					}
				} catch (Exception e) {

				}
				break;

			case 1:

				Intent intent = new Intent(MenuActivity.this, SpotActivity.class);
				// For the spot entry, index - 1 is 0, so this path always requests page type 0.
				intent.putExtra("spotpagetype", index - 1);
				if (!isDestroyed) {
					startActivity(intent);
				}
				break;
			}
		}
	}

	@Override
	protected void onResume() {

		// After the back key set the flag, resuming closes the screen. super.onResume is still
		// called, as the framework requires.
		if (delFlag == 1) {

			finish();
			super.onResume();

		} else {
			// openmenu requests a one-time jump. 0 only checks for a language change. 1 opens the
			// route screen. 2 opens the spot screen with page type 2 - 2 = 0. Resetting to 0 keeps
			// the jump from repeating on the next resume.
			switch (glb.openmenu) {
			case 0:
				if (langid_base != glb.langid) {
					glb.prevlangid = langid_base;

					Intent intent = new Intent(this, MenuActivity.class);
					if (!isDestroyed) {
						startActivity(intent);
					}
					finish();

				}
				break;
			case 1:
				glb.openmenu = 0;
				Intent intent_nori = new Intent(context, NorikaeMainActivity.class);
				if (!isDestroyed) {
					startActivity(intent_nori);
				}
				break;
			case 2:
				Intent spotIntent = new Intent(context, SpotActivity.class);
				spotIntent.putExtra("spotpagetype", glb.openmenu - 2);
				if (!isDestroyed) {
					startActivity(spotIntent);
				}
				glb.openmenu = 0;
				break;

			default:
				break;
			}
			super.onResume();

			// A location is requested on every resume. The first fix cancels further updates, is
			// stored globally, and only posts 10001, leaving the network work to the handler's
			// thread.
			new MyLocationManager(context) {

				@Override
				public void getLocationException(int mode) {

				}

				@Override
				public void onGetLocationResult(Location location) {
					cancelGetLocation();
					Globals.setLocation(location);
					mHandle.sendEmptyMessage(10001);
				}

			}.startLocation(MyLocationManager.GET_TYPE_NETANDGPS);

		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Plays a press animation on down and a release animation on up. Returning false leaves
		// the event unconsumed, so normal click handling still runs.
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN: {

			Animation anim = AnimationUtils.loadAnimation(context, R.anim.motion_touch_down);
			view.startAnimation(anim);

			break;
		}
		case MotionEvent.ACTION_UP: {

			Animation animup = AnimationUtils.loadAnimation(context, R.anim.motion_touch_up);
			view.startAnimation(animup);

			break;
		}
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		return id == R.id.action_help ? true : super.onOptionsItemSelected(item);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// Marks this screen as destroyed so the guarded startActivity calls skip. It also
				// flags the route and spot screens so each one acts on the flag when next resumed.
				// The key event still reaches the base class afterwards.
				isDestroyed = true;
				Log.d("BaseActivity", "dispatchKeyEvent");
				setButtonDisable();

				NorikaeMainActivity.delFlag = 1;
				NorikaeRetDetailActivity.delFlag = 1;

				SpotActivity.delFlag = 1;
				SpotDetailActivity.delFlag = 1;

				delFlag = 1;
				finish();

				break;

			default:
				break;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	TextView cityn;
	TextView citytemp;
	ImageView tempicon;

	/**
	 * Written on the weather worker thread and read on the main thread in refreshWeather after
	 * message 10002.
	 */
	double dayTem = 0;
	String icon = "";
	String cityName = "";
	String iconUrl = "";

	/**
	 * Reverse-geocodes through the Google geocoding service, using the device's default locale as
	 * the language. Only the first result is examined, and the first component whose types include
	 * administrative_area_level_1 supplies cityName. On any failure the stack trace is printed and
	 * cityName is left unchanged.
	 */
	private void getAddressByGoogle(double lat, double lon) {

		StringBuilder url = new StringBuilder();
		url.append("http://maps.google.com/maps/api/geocode/json?latlng=");
		url.append(lat).append(",");

		url.append(lon);
		url.append("&language=");
		url.append("" + Locale.getDefault());
		url.append("&sensor=false");
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url.toString());
		try {
			HttpResponse response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity, "utf-8");

				if (result != null) {
					JSONObject reader = new JSONObject(result);
					JSONArray resultsObj;
					if (reader != null) {
						resultsObj = reader.getJSONArray("results");
						if (resultsObj != null && resultsObj.length() > 0) {
							JSONObject sub = resultsObj.getJSONObject(0);
							JSONArray compJson = sub.getJSONArray("address_components");
							if (compJson != null) {
								for (int i = 0; i < compJson.length(); i++) {
									JSONObject subcompJson = compJson.getJSONObject(i);
									JSONArray acrray = subcompJson.getJSONArray("types");
									if (acrray != null) {
										for (int j = 0; j < acrray.length(); j++) {
											String ttype = acrray.getString(j);
											if (ttype.equalsIgnoreCase("administrative_area_level_1")) {
												cityName = subcompJson.getString("long_name");
												// Pushing i to the end and breaking leaves both
												// loops at the first match.
												i = compJson.length();
												break;
											}
										}
									}

								}
							}
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return;
	}

	/**
	 * Uses the platform Geocoder with at most one result. It is a blocking call, made only from
	 * the worker thread after getWather has found a location. With no result, cityName keeps its
	 * previous value.
	 */
	private void getAddress() {
		// 保存地址信息的集合
		List<Address> addressList = null;
		// 反向地理编码，将经纬度转换成地址信息

		Geocoder ge = new Geocoder(this);
		try {
			// 通过纬度和经度获得相应位置信息，返回一个集合
			addressList = ge.getFromLocation(Globals.getLocation().getLatitude(), Globals.getLocation().getLongitude(),
					1);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// 是否获取到位置信息
		if (addressList != null && addressList.size() > 0) {
			// At most one address is requested, so this loop assigns cityName at most once.
			for (int i = 0; i < addressList.size(); i++) {
				// 得到位置信息
				Address ad = addressList.get(i);
				cityName = ad.getAdminArea();// 城市
			}
		}
	}

	/**
	 * Runs on the worker thread and does nothing without a stored location. It asks OpenWeatherMap
	 * for a one-day daily forecast in metric units with Chinese text, joins the body lines without
	 * newlines, and parses the result. Errors are printed and the views are not updated.
	 */
	private void getWather() {
		if (Globals.getLocation() != null) {
			String plat = Globals.getLocation().getLatitude() + "";
			String plon = Globals.getLocation().getLongitude() + "";
			String spec = "http://api.openweathermap.org/data/2.5/forecast/daily?APPID=YOUR_OPENWEATHERMAP_APPID&lat="
					+ plat + "&lon=" + plon + "&mode=json&cnt=1&lang=zh_cn&units=metric";
			try {
				URL url = new URL(spec);
				InputStream is = url.openConnection().getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				StringBuilder sb = new StringBuilder();
				String line = null;
				try {
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
				} finally {
					// The reader closes in finally, so the connection is released even if a read
					// fails.
					reader.close();
				}

				parseWeatherInf(sb.toString());

				return;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void parseWeatherInf(String data) {
		Log.i("BaseActivity", data);
		try {
			JSONObject reader = new JSONObject(data);

			// The country code defaults to "CN" and is overwritten only when cityName is still
			// empty. On a later resume with a name already set, the Geocoder path is taken. On a
			// first run reporting country "JP", the Google path replaces the forecast's city name.
			boolean hasIcon = false;
			String countryCode = "CN";
			JSONArray list;
			if (cityName.isEmpty()) {
				JSONObject city = (JSONObject) reader.get("city");
				cityName = city.getString("name");
				countryCode = city.getString("country");
			}

			list = reader.getJSONArray("list");
			if (list != null && !list.isNull(0)) {
				// Takes temp.day from the first day entry; with units=metric the value is in
				// Celsius.
				dayTem = ((JSONObject) ((JSONObject) list.get(0)).get("temp")).getDouble("day");
				JSONArray weather = (JSONArray) ((JSONObject) list.get(0)).get("weather");
				if (weather != null && !weather.isNull(0)) {
					icon = ((JSONObject) weather.get(0)).getString("icon");
					hasIcon = true;
					// The icon code becomes an image address. hasIcon alone gates message 10002,
					// so a forecast without an icon updates nothing on screen, even when a
					// temperature was read.
					iconUrl = "http://openweathermap.org/img/w/" + icon + ".png";
				}
			}

			if (countryCode.equalsIgnoreCase("CN")) {
				getAddress();
			} else {
				getAddressByGoogle(Globals.getLocation().getLatitude(), Globals.getLocation().getLongitude());
			}
			if (hasIcon) {
				mHandle.sendEmptyMessage(10002);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on the main thread via message 10002 and shows whatever the worker last stored.
	 */
	private void refreshWeather() {
		if (cityn != null) {
			cityn.setText(cityName);
		}

		if (tempicon != null) {
			// When an icon view exists, the temperature is set inside the icon callback, so the
			// temperature and the icon appear together.
			ImageCacheMgr imageCach = new ImageCacheMgr(this, 0, false);
			imageCach.getDrawable(iconUrl, new ImageCacheMgr.ImageCacheCallBack() {

				@Override
				public void getDrawable(Drawable drawable) {
					if (citytemp != null) {
						// The cast truncates toward zero: 23.7 shows "23°C" and -3.6 shows "-3°C".
						citytemp.setText((int) dayTem + "°C");
					}

					tempicon.setBackground(drawable);

				}
			});

		} else {
			if (citytemp != null) {
				citytemp.setText((int) dayTem + "°C");
			}
		}

	}

	/**
	 * Created when the activity is constructed, so it handles messages on the main thread. 10001
	 * starts the network worker and 10002 updates the views.
	 */
	protected Handler mHandle = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 10001:
				new Thread(new Runnable() {

					@Override
					public void run() {
						getWather();
					}
				}).start();

				return;
			case 10002:

				refreshWeather();

				return;
			}
		};
	};

}
