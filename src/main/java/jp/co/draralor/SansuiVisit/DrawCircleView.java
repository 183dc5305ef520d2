/*
 * A plain View that fills its background with white and draws an open gray arc with round ends
 * inside a box derived from circlewidth and strokewidth.
 */
package jp.co.draralor.SansuiVisit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/*
 * 円弧を描く
 */
public class DrawCircleView extends View {
	
	
	//背景の色
	int backcolor = Color.WHITE;
	//線の色
	int circlecolor = Color.GRAY;
	//描く円の大きさ
	float circlewidth = 30;
	//線の太さ
	float strokewidth = 4;
	//半径の微調整
	float cyosei = 2;

	/**
	 * Replaced by a new Paint in the constructor. All stroke settings are applied again on each
	 * onDraw.
	 */
	private Paint p = new Paint();
 
	public DrawCircleView(Context context) {
		super(context);
		p = new Paint();
		p.setAntiAlias(true);// アンチエイリアスを掛けるかどうか
    }
  
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		canvas.drawColor(backcolor);
		p.setStrokeWidth(strokewidth);//線の太さ
		p.setColor(circlecolor);//線の色
		p.setStyle(Paint.Style.STROKE); //塗りつぶしなしスタイル
		p.setAntiAlias(true);// アンチエイリアスを掛ける
		p.setStrokeCap(Paint.Cap.ROUND); //線の終端はラウンド形式で描画する
		// The box runs from strokewidth to circlewidth minus strokewidth on each axis. With the
		// defaults of 30 and 4, that is a square from 4 to 26, 22 units across.
		RectF oval= new
		 	RectF( strokewidth+0,
		 		   strokewidth+0,
		 		   circlewidth-strokewidth,
		 		   circlewidth-strokewidth);

		//弧を描く
		 canvas.drawArc(oval, -10, 286, false, p);
	}
	
}
