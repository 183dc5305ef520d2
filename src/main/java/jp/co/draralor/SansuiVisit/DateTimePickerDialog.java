/*
 * A date and time dialog whose working selection lives in the mInitial* fields. These start from
 * the given Date, are updated by the picker change listeners and the current-time button, and are
 * re-rendered into a summary line by setDateText after each change. The date range is limited to 1
 * January of last year through 31 December of next year. Kubun values 3 and 4 select date-only
 * mode, and kubun values 1 to 4 each add a label to the summary. Pressing OK reads the values
 * straight from the pickers and passes them, with the kubun, to the listener before the dialog
 * closes.
 */
package jp.co.draralor.SansuiVisit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/*
 * 日時選択ダイアログ
 */
public class DateTimePickerDialog extends AlertDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener, View.OnClickListener {

    /**
     * Receives both pickers along with their values. monthOfYear is 0-based, as DatePicker reports
     * it. kubun is the value the dialog was built with.
     */
    public interface OnDateTimeSetListener {
        void onDateTimeSet(DatePicker datePicker,
        				   TimePicker timePicker,
                           int year,
                           int monthOfYear,
                           int dayOfMonth,
                           Integer hour,
                           Integer minute,
                           int kubun);
    }

    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    private OnDateTimeSetListener mDateTimeCallBack;
    private Calendar mCalendar;
    private DateFormat mTitleDateFormat;

    /**
     * Despite their names, the mInitial* fields hold the current selection. The listeners and the
     * current-time button overwrite them, and setDateText renders from them.
     */
    private int mInitialYear;
    private int mInitialMonth;
    private int mInitialDay;
    private int mInitialHour;
    private int mInitialMinute;

    /**
     * 3 and 4 hide the time picker and drop the time from the summary. Values 1 to 4 choose the
     * label appended to the summary, and other values add none.
     */
    private int mKubun;

    private final Globals glb;
    private final Context mContext;

    public DateTimePickerDialog(Context context, OnDateTimeSetListener callBack, Date date, int kubun) {

        super(context);

        this.mContext = context;
        // The application context is cast to Globals only to read langid, which selects the
        // language of every label.
        this.glb = (Globals) this.mContext.getApplicationContext();

        this.mDateTimeCallBack = callBack;
        GregorianCalendar cal = new GregorianCalendar();
        // The given date is split into fields. MONTH is 0-based, matching what DatePicker.init
        // expects.
        cal.setTime(date);
        this.mInitialYear = cal.get(Calendar.YEAR);
        this.mInitialMonth = cal.get(Calendar.MONTH);
        this.mInitialDay = cal.get(Calendar.DAY_OF_MONTH);
        this.mInitialHour = cal.get(Calendar.HOUR_OF_DAY);
        this.mInitialMinute = cal.get(Calendar.MINUTE);

        this.mTitleDateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        this.mCalendar = Calendar.getInstance();
        this.mDatePicker = null;
        this.mTimePicker = null;
        this.mKubun = kubun;
    }

    // カレンダダイアログ
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_time_picker);

        // ダイアログの横幅設定します。
        Window w = getWindow();
        // Makes the dialog window fill the screen in both directions.
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        //初期化処理
        initObject();
    }

    //初期化処理
    private void initObject(){

        // 「決定」ボタン
        Button tmpBtn = (Button) findViewById(R.id.dtpick_btn_ok);
        tmpBtn.setText(CommonMethods.getStringPerLang(mContext, R.array.ok, glb.langid));

        // 「キャンセル」ボタン
        tmpBtn = (Button) findViewById(R.id.dtpick_btn_cancel);
        tmpBtn.setText(CommonMethods.getStringPerLang(mContext, R.array.cancel, glb.langid));

        // 「現在時刻」ボタン
        tmpBtn = (Button) findViewById(R.id.dtpick_btn_currenttime);
        tmpBtn.setText(CommonMethods.getStringPerLang(mContext, R.array.curenttime, glb.langid));

        /* DatePicker */
        mDatePicker = (DatePicker) findViewById(R.id.date_picker);
        // 最大日
        Calendar now = Calendar.getInstance();
        GregorianCalendar calmax = new GregorianCalendar ();
        // Month 11 is December, so if the current year is Y, the range runs from 1 January Y-1 to
        // 31 December Y+1. Only year, month and day are set, so the time of day comes from when
        // the calendar was created.
        calmax.set(now.get(Calendar.YEAR) + 1, 11, 31);
        // 最小日
        GregorianCalendar calmin = new GregorianCalendar ();
        calmin.set(now.get(Calendar.YEAR) - 1, 0, 1);
        // DatePickerに反映
        mDatePicker.setMaxDate(calmax.getTimeInMillis());
        mDatePicker.setMinDate(calmin.getTimeInMillis());
        mDatePicker.init(mInitialYear, mInitialMonth, mInitialDay, this);

        // 年を表示するNumberPicker
        Resources sysResources = mContext.getResources();
        // The framework's resources are used to find the internal ids "year", "month", "day",
        // "hour" and "minute". findViewById on the dialog then reaches those inner pickers so
        // their widths can be set. The year column uses its own dimension, and the other columns
        // use the day dimension.
        sysResources = Resources.getSystem();
        int id = sysResources.getIdentifier("year", "id", "android");
        ViewGroup yearPicker = (ViewGroup)findViewById(id);
        yearPicker.getLayoutParams().width =
        		(int)mContext.getResources().getDimension(R.dimen.datetimepicker_year_widht);
        // 月を表示するNumberPicker
        sysResources = Resources.getSystem();
        id = sysResources.getIdentifier("month", "id", "android");
        ViewGroup monthPicker = (ViewGroup)findViewById(id);
        monthPicker.getLayoutParams().width =
        		(int)mContext.getResources().getDimension(R.dimen.datetimepicker_day_widht);
        // 日を表示するNumberPicker
        sysResources = Resources.getSystem();
        id = sysResources.getIdentifier("day", "id", "android");
        ViewGroup dayPicker = (ViewGroup)findViewById(id);
        dayPicker.getLayoutParams().width =
        		(int)mContext.getResources().getDimension(R.dimen.datetimepicker_day_widht);

        /* TimePicker */
        mTimePicker = (TimePicker)findViewById(R.id.time_picker);
        // Set to 24-hour view before the values, so the hour is shown directly as 0 to 23.
        mTimePicker.setIs24HourView(true);
        mTimePicker.setCurrentHour(mInitialHour);
        mTimePicker.setCurrentMinute(mInitialMinute);
        // The listener is attached after the initial hour and minute are set, so those calls do
        // not reach onTimeChanged.
        mTimePicker.setOnTimeChangedListener(this);

        // 時間を表示するNumberPicker
        sysResources = Resources.getSystem();
        id = sysResources.getIdentifier("hour", "id", "android");
        ViewGroup hourPicker = (ViewGroup)findViewById(id);
        hourPicker.getLayoutParams().width =
        		(int)mContext.getResources().getDimension(R.dimen.datetimepicker_day_widht);
        // 分を表示するNumberPicker
        sysResources = Resources.getSystem();
        id = sysResources.getIdentifier("minute", "id", "android");
        ViewGroup minutePicker = (ViewGroup)findViewById(id);
        minutePicker.getLayoutParams().width =
        		(int)mContext.getResources().getDimension(R.dimen.datetimepicker_day_widht);

        Button btn = (Button)findViewById(R.id.dtpick_btn_ok);
        btn.setOnClickListener(this);

        btn = (Button)findViewById(R.id.dtpick_btn_cancel);
        btn.setOnClickListener(this);

        btn = (Button)findViewById(R.id.dtpick_btn_currenttime);
        btn.setOnClickListener(this);

        // タイトル名
        TextView tv_title = (TextView) findViewById(R.id.dtpick_tv_title);
        tv_title.setText(CommonMethods.getStringPerLang(mContext, R.array.jikokusettei, glb.langid));

        // 年月日のテキストを設定する
        setDateText();
    }

    /**
     * DatePickerの区切り線の色変更
     * @param datePicker DatePickerコントロール
     */
    @SuppressWarnings("JavaReflectionMemberAccess")
    private void setDatePickerDividerColor(DatePicker datePicker) {
        // Depends on the DatePicker's internal view tree: the first child's first child holds one
        // NumberPicker per column. The private mSelectionDivider field is replaced by reflection,
        // and any failure is only printed.
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(mContext.getResources().getColor(R.color.bar_color)));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    /**
     * TimePickerの区切り線の色変更
     * @param timePicker TimePickerコントロール
     */
    @SuppressWarnings("JavaReflectionMemberAccess")
    private void setTimePickerDividerColor(TimePicker timePicker) {
        LinearLayout llFirst = (LinearLayout) timePicker.getChildAt(0);
        // In the TimePicker tree the pickers sit in the second child. Children that are not
        // NumberPickers are skipped.
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(1);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {

            View vw = mSpinners.getChildAt(i);

            if (vw instanceof NumberPicker) {
                NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
                Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                for (Field pf : pickerFields) {
                    if (pf.getName().equals("mSelectionDivider")) {
                        pf.setAccessible(true);
                        try {
                            pf.set(picker, new ColorDrawable(mContext.getResources().getColor(R.color.bar_color)));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
    }

    // 年月日を表示するテキストを設定する
    private void setDateText(){
        TextView tv = (TextView)findViewById(R.id.dtpick_tv_date);

        Calendar cal = Calendar.getInstance();
        // Seconds and milliseconds are not set, so they remain those of the current time. Only the
        // formatted fields matter.
        cal.set(mInitialYear, mInitialMonth, mInitialDay, mInitialHour, mInitialMinute);

        StringBuilder sb = new StringBuilder();

        // 表示言語に合わせて曜日表記のロケールを切り替える
        switch (glb.langid) {
            case Define.LANG_JAN://jp
                Locale.setDefault(Locale.JAPANESE);
                break;
            case Define.LANG_ENG://en
                Locale.setDefault(Locale.ENGLISH);
                break;
            case Define.LANG_SCN://CHINA (China: cn )
                Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
                break;
            case Define.LANG_TCN://TAIWAN ( Taiwan: tw )
                Locale.setDefault(Locale.TRADITIONAL_CHINESE);
                break;
            case Define.LANG_KOR://KOREAN ( Korean: kr )
                Locale.setDefault(Locale.KOREAN);
                break;
		    default:
			    break;
        }

        // Gives the date, the short weekday in parentheses, and a 24-hour time. Kubun 3 and 4 use
        // the same pattern without the time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd(E) HH:mm");
        if(mKubun == 3 || mKubun ==4){
            sdf = new SimpleDateFormat("yyyy/MM/dd(E)");
        }
        sb.append(sdf.format(cal.getTime()));

        switch (mKubun){
            case 1:
                sb.append(CommonMethods.getStringPerLang(mContext, R.array.syuppatu, glb.langid)); break;
            case 2:
                sb.append(CommonMethods.getStringPerLang(mContext, R.array.tocyaku, glb.langid)); break;
            case 3:
                sb.append(CommonMethods.getStringPerLang(mContext, R.array.shihatu, glb.langid)); break;
            case 4:
                sb.append(CommonMethods.getStringPerLang(mContext, R.array.syuden, glb.langid)); break;
        }

        tv.setText(sb.toString());

        // Runs on every refresh, so the time picker's visibility always follows mKubun.
        if(mKubun == 3 || mKubun ==4) {
            mTimePicker.setVisibility(View.GONE);
        } else {
            mTimePicker.setVisibility(View.VISIBLE);
        }
    }

    //ＤＰのデータが変更されたら、内部でもこの値を変える
	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {

		// month is 0-based and is stored as received, which matches the form cal.set expects in
		// setDateText.
		mInitialYear = year;
		mInitialMonth = month;
		mInitialDay = day;

		setDateText();
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		mInitialHour = hourOfDay;
		mInitialMinute = minute;
		
		setDateText();
		
	}

	@Override
	public void onClick(View view) {

		switch(view.getId()){
			case R.id.dtpick_btn_currenttime:
			{
				// 現在時間へ変更
				Calendar cal = Calendar.getInstance();

				mInitialYear = cal.get(Calendar.YEAR);
				mInitialMonth = cal.get(Calendar.MONTH);
				mInitialDay = cal.get(Calendar.DAY_OF_MONTH);
				mInitialHour = cal.get(Calendar.HOUR_OF_DAY);
				mInitialMinute = cal.get(Calendar.MINUTE);

				//ＤＰの方へセットして
				mDatePicker.init(mInitialYear, mInitialMonth, mInitialDay, this);

				//ＴＰの方へセットする
				mTimePicker.setCurrentHour(mInitialHour);
				mTimePicker.setCurrentMinute(mInitialMinute);

				setDateText();
				
				break;
				}
			case R.id.dtpick_btn_ok:
				if (mDateTimeCallBack != null) {
					// Clearing focus commits any value being typed into a picker's text field
					// before getYear and the other getters read it.
					mDatePicker.clearFocus();
					mDateTimeCallBack.onDateTimeSet(mDatePicker, mTimePicker,  mDatePicker.getYear(),
							mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
							mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), mKubun);
					// The dialog closes only when a listener was given. Without one, OK leaves the
					// dialog open.
					dismiss();
				}
				break;
			case R.id.dtpick_btn_cancel:
				dismiss();
				break;
		}
	}
}
