/*
 * Turns horizontal drags on a wide slider image into a 0–100 brightness value. The constructor
 * makes the image num pixels wider than the screen, places it just below the given bottom edge,
 * and computes the left and right limits for its left margin. Each move shifts the image's left
 * margin by the finger's travel within those limits. It then shows the derived brightness in the
 * text view, reports it to the LightListener and plays a click sound.
 */
package com.vallaza.flashlight.control;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallaza.flashlight.R;
import com.vallaza.flashlight.utils.CommonUtil;
import com.tendcloud.tenddata.TCAgent;

public class ScaleControl implements View.OnTouchListener {
	/**
	 * Offset between the finger's raw X and the image's left margin at touch-down, so later moves
	 * keep the same point of the image under the finger.
	 */
	private int _xDelta;

	private SoundPool sp;

	private int music;

	ImageView _view;
	RelativeLayout _view_control;

	private int num;
	private float mLeftX;
	private float mRightX;
	private TextView txt;

	public interface LightListener {
		public void changeLight(int light);
	}

	private LightListener mLightListener;

	public ScaleControl(ImageView view, float bottom, int imageWidth, TextView txt,RelativeLayout viewControl) {
		_view_control = viewControl;
		_view = view;
		num = 140;
		this.txt = txt;
		RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 左滑动多少距离
		lparams.width = CommonUtil.getScreenWidth(_view.getContext()) + num;
		// 图标的高度
		lparams.height = CommonUtil.dip2px(_view.getContext(), 27);
		// With a screen width of 1080, imageWidth 100 and num 140, mRightX is 540 - 50 = 490 and
		// mLeftX is -(140 + 490) = -630.
		mLeftX = -(num + (CommonUtil.getScreenWidth(_view.getContext()) / 2 - imageWidth / 2));
		mRightX = CommonUtil.getScreenWidth(_view.getContext()) / 2
				- imageWidth / 2;
		lparams.leftMargin = 0;
		lparams.topMargin = (int) bottom + 1;
		lparams.rightMargin = -400;
		view.setLayoutParams(lparams);

		_view_control.setOnTouchListener(this);
		view.setOnTouchListener(this);
		// Up to 6 streams on the system stream; release() must be called when done to free the
		// pool.
		sp = new SoundPool(6, AudioManager.STREAM_SYSTEM, 0);
		music = sp.load(_view.getContext(), R.raw.effect_mark, 1);
	}
	
	private float currentJudgeX;
	private float newJudgeX;
	private float x;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		Log.v("X===", "" + _view.getX());
		Log.v("Y===", "" + _view.getY());
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();
		Log.v("getRawX===", "" + X);
		Log.v("getRawY===", "" + Y);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			TCAgent.onEvent(view.getContext(), "灯泡亮度调节");
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) _view
					.getLayoutParams();
			_xDelta = X - lParams.leftMargin;
			currentJudgeX = event.getRawX();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			newJudgeX = event.getRawX();
			x = _view.getX();
			// Once the image has moved past a limit, further movement in the same direction is
			// ignored; moving back the other way is still applied.
			if (x > mRightX && newJudgeX - currentJudgeX > 0)
				;
			else if (x < mLeftX && newJudgeX - currentJudgeX < 0)
				;
			else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _view
						.getLayoutParams();
				// The new margin is clamped to the range mLeftX to mRightX.
				if (X - _xDelta > mRightX) {
					layoutParams.leftMargin = (int) mRightX;
				} else if (X - _xDelta < mLeftX) {
					layoutParams.leftMargin = (int) mLeftX;
				} else {
					layoutParams.leftMargin = X - _xDelta;
				}
				layoutParams.rightMargin = -400;
				_view.setLayoutParams(layoutParams);
			}
			txt.setText(lightNum(x) + "");
			// A listener must be set through setmLightListener before the first move, since it is
			// called unconditionally.
			mLightListener.changeLight(lightNum(x));
			// Direction is judged per event from the previous move's raw X, not from the
			// touch-down point.
			currentJudgeX = newJudgeX;
			sp.play(music, 0.5f, 0.5f, 0, 0, 1);
			break;
		}
		// Always consumes the event so the whole gesture keeps arriving here.
		return true;
	}

	/**
	 * Maps a position between mLeftX and mRightX onto 0–100. With the numbers above the range is
	 * 1120, so f = 0 gives 630 / 1120 * 100 = 56, f = 490 gives 100 and f = -630 gives 0. Both
	 * branches compute the same ratio within that range.
	 */
	private int lightNum(float f) {
		int newX;
		if (f > 0) {
			newX = (int) (((Math.abs(mLeftX) + f) / ((int) mRightX + Math
					.abs(mLeftX))) * 100);
		} else {
			newX = (int) (Math.abs(mLeftX - f)
					/ (mRightX + Math.abs(mLeftX)) * 100.0);
		}
		return newX;
	}

	public LightListener getmLightListener() {
		return mLightListener;
	}

	public void setmLightListener(LightListener mLightListener) {
		this.mLightListener = mLightListener;
	}


	public void setEnableView(boolean b) {
		_view_control.setEnabled(b);
		_view.setEnabled(b);
	}

	public void release() {
		sp.release();
	}

}
