/*
 * Drives the main flashlight screen by wiring buttons, colour swatches, a seek bar, a rotate wheel
 * and a bottom mode bar to the camera torch, a light image and a full-screen colour activity. The
 * bottom bar callbacks set mLightType. The main button then branches on it, either toggling the
 * torch or starting ScreenActivity with mColorType as the "ColorType" extra. Releasing the seek
 * bar builds a FlickerThread that posts to mHandler, which switches the torch on for even message
 * codes and off for odd ones. The main button, screen-light mode, a new drag and onDestroy each
 * stop and clear that thread. Whether the torch is on is read back from the shared SingleCamera
 * parameters' flash mode.
 */
package com.vallaza.flashlight.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera.Parameters;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallaza.flashlight.R;
import com.vallaza.flashlight.control.AdviseControl;
import com.vallaza.flashlight.control.FlashlightController;
import com.vallaza.flashlight.control.ScaleControl;
import com.vallaza.flashlight.control.UpdateControl;
import com.vallaza.flashlight.utils.AppShareUtil;
import com.vallaza.flashlight.utils.Constant;
import com.vallaza.flashlight.utils.FlickerThread;
import com.vallaza.flashlight.utils.MusicPlayerUtil;
import com.vallaza.flashlight.utils.SingleCamera;
import com.vallaza.flashlight.view.BottomView;
import com.vallaza.flashlight.view.RotateView;
import com.lostip.sdk.offerwalllibrary.LostipOfferWall;
import com.lostip.sdk.offerwalllibrary.LostipOfferWallListener;
import com.tendcloud.tenddata.TCAgent;

public class MainActivity extends AscendantAty implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Armed by the first back press and cleared by a runnable posted 2000 ms later.
	 */
	private boolean isExit = false;

	/**
	 * Current mode from the bottom bar: 1 from screenLight, 2 from flashLight, 3 from
	 * screenAndFlashLight. It starts at 2, matching the torch call made in initViews.
	 */
	private int mLightType = 2;
	/**
	 * Selected swatch: 0 red, 1 green, 2 blue, 3 yellow, 4 white. It is sent to ScreenActivity as
	 * the "ColorType" extra and starts at 4, white.
	 */
	private int mColorType = 4;

	private Button mLightControlButton;
	private ImageView mLightImageView;
	private ImageView mRedLightImageView;
	private ImageView mGreenLightImageView;
	private ImageView mBlueLightImageView;
	private ImageView mYellowLightImageView;
	private ImageView mWhiteLightImageView;
	private LinearLayout mColorLightLayout;
	private ImageView mShareImageView;
	private ImageView mFindImageView;
	private SeekBar mFlickerSeekBar;
	private TextView mFlickerNumberTextView;

	private ImageView image;
	private TextView txt;
	/**
	 * mY and mWidth are read from image only after layout, inside the runnable posted in
	 * initViews, and are then handed to ScaleControl.
	 */
	private int mWidth;
	private float mY;

	/**
	 * The running flicker worker, or null when none runs. Every stop site calls stopFlickerThread
	 * and then nulls the field, so the next seek bar release starts a fresh one.
	 */
	private FlickerThread mThread;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		setListener();

	}

	/**
	 * The update check and the torch call come before any view lookup, so the screen opens in mode
	 * 2 with the torch already requested.
	 */
	public void initViews() {

		// 自动更新
		UpdateControl.update(MainActivity.this);
		// 开启手电筒
		FlashlightController.setFlashlightTorch();
		mBottomView = new BottomView(
				findViewById(R.id.bottom_relativeLayout));
		image = findViewById(R.id.imageViewa2);
		txt = findViewById(R.id.light_txt);

		mLightControlButton = findViewById(R.id.main_light_open_but);
		mFlickerSeekBar = findViewById(R.id.main_flicker_seekbar);
		rotateView = findViewById(R.id.rotateView1);

		// The replacement progress drawable takes the bounds of the current one, so it is drawn at
		// the same size once swapped in.
		Drawable progressDrawable = getResources().getDrawable(
				R.drawable.smallseekbar_progress);
		Rect bounds = mFlickerSeekBar.getProgressDrawable().getBounds();
		progressDrawable.setBounds(bounds);
		mFlickerSeekBar.setProgressDrawable(progressDrawable);

		// Posted to the view's queue so it runs after layout, when getY and getWidth return
		// measured values. Until it runs, mScaleControl stays null.
		image.post(new Runnable() {

			@Override
			public void run() {

				mY = image.getY();

				mWidth = image.getWidth();
				mScaleControl = new ScaleControl(
						findViewById(R.id.imageView_back), mY,
						mWidth, txt,
						findViewById(R.id.imageViewa3));

				mScaleControl.setmLightListener(new ScaleControl.LightListener() {

					@Override
					public void changeLight(int index) {
						// Maps the 0–100 index to view alpha, so index 50 gives 0.5. The logged
						// value scales the index to 0–255 instead, so 50 logs 127.
						float alpha = index / 100f;
						mLightImageView.setAlpha(alpha);

						System.err.println("ImageAlpha"
								+ (int) (index / 100.00 * 255));
					}
				});

				// Scaling starts disabled because the first mode is the torch. screenLight and
				// screenAndFlashLight enable it, and flashLight disables it again.
				mScaleControl.setEnableView(false);
			}
		});

		mFlickerNumberTextView = findViewById(R.id.main_flicker_number);
		mLightImageView = findViewById(R.id.main_image_light);
		mRedLightImageView = findViewById(R.id.main_image_red);
		mGreenLightImageView = findViewById(R.id.main_image_green);
		mBlueLightImageView = findViewById(R.id.main_image_blue);
		mYellowLightImageView = findViewById(R.id.main_image_yellow);
		mWhiteLightImageView = findViewById(R.id.main_image_white);
		mColorLightLayout = findViewById(R.id.main_color_light_layout);
		mShareImageView = findViewById(R.id.main_image_share);
		mFindImageView = findViewById(R.id.main_image_find);

		mLightImageView.setVisibility(View.VISIBLE);

	}

	public void setListener() {

		mLightControlButton.setOnClickListener(this);
		mRedLightImageView.setOnClickListener(this);
		mGreenLightImageView.setOnClickListener(this);
		mBlueLightImageView.setOnClickListener(this);
		mYellowLightImageView.setOnClickListener(this);
		mWhiteLightImageView.setOnClickListener(this);
		mShareImageView.setOnClickListener(this);
		mFindImageView.setOnClickListener(this);
		mFlickerSeekBar.setOnSeekBarChangeListener(this);

		rotateView.setWheelChangeListener(new RotateView.WheelChangeListener() {

			@Override
			public void onTimeOut() {
				// When the wheel reports a timeout, the torch is switched off and the light image
				// and button show the off state.
				FlashlightController.setFlashlightOff();
				mLightImageView.setVisibility(View.INVISIBLE);
				mLightControlButton.setBackgroundResource(R.drawable.ic_close);
			}
		});

		mBottomView.setmFunction(new BottomView.Function() {

			@Override
			public void screenLight() {
				// Mode 1 lights the screen instead of the torch. The wheel is turned back by its
				// offset from Constant.START_ANGLE, and the torch is switched off only if the
				// camera reports torch mode. Any flicker thread is stopped so mHandler cannot
				// relight the torch.
				mLightType = 1;
				// 旋转器复位
				rotateView.rotateWheelNotOpen(rotateView.getCurrentAngle() - Constant.START_ANGLE);
				mScaleControl.setEnableView(true);
				mLightImageView.setVisibility(View.VISIBLE);
				mColorLightLayout.setVisibility(View.VISIBLE);
				// 关闭手电筒
				if (SingleCamera.getInstance().isParametersExist()&&SingleCamera.getInstance().mParameters.getFlashMode().equals(Parameters.FLASH_MODE_TORCH)) {
					FlashlightController.setFlashlightOff();
				}
				
				mLightControlButton.setBackgroundResource(R.drawable.ic_open);
				// 关闭变频
				if (mThread != null) {
					mThread.stopFlickerThread();
					mThread = null;
				}
			}

			@Override
			public void screenAndFlashLight() {
				// Mode 3 enables scaling and the colour row like mode 1, but it leaves any flicker
				// thread running.
				mLightType = 3;
				mScaleControl.setEnableView(true);
				mLightImageView.setVisibility(View.VISIBLE);
				mColorLightLayout.setVisibility(View.VISIBLE);
				TCAgent.onEvent(getApplicationContext(), "手电颜色更换");
				if (mLightImageView.getVisibility() == View.VISIBLE) {

					mLightControlButton
							.setBackgroundResource(R.drawable.ic_open);

				} else if (mLightImageView.getVisibility() == View.INVISIBLE) {
					mLightImageView.setVisibility(View.VISIBLE);

					mLightControlButton
							.setBackgroundResource(R.drawable.ic_close);
				}
				// If the camera reports torch mode, only the images change. If it reports off
				// mode, the torch is switched on. When the parameters do not exist, neither branch
				// runs.
				if (SingleCamera.getInstance().isParametersExist()
						&& SingleCamera.getInstance().mParameters.getFlashMode()
								.equals(Parameters.FLASH_MODE_TORCH)) {

					mLightImageView.setBackgroundResource(R.drawable.ic_white);
					mLightControlButton
							.setBackgroundResource(R.drawable.ic_open);

				} else if (SingleCamera.getInstance().isParametersExist()
						&& SingleCamera.getInstance().mParameters.getFlashMode()
								.equals(Parameters.FLASH_MODE_OFF)) {
					mLightImageView.setBackgroundResource(R.drawable.ic_white);
					FlashlightController.setFlashlightTorch();
				}
			}

			@Override
			public void flashLight() {
				// Mode 2 hides the colour row and disables scaling, then switches the torch on if
				// the camera reports it off.
				mLightType = 2;
				mScaleControl.setEnableView(false);
				mColorLightLayout.setVisibility(View.INVISIBLE);
				mLightImageView.setVisibility(View.VISIBLE);
				if (SingleCamera.getInstance().isParametersExist()
						&& SingleCamera.getInstance().mParameters.getFlashMode()
								.equals(Parameters.FLASH_MODE_TORCH)) {

					mLightImageView.setBackgroundResource(R.drawable.ic_white);
					mLightControlButton
							.setBackgroundResource(R.drawable.ic_open);

				} else if (SingleCamera.getInstance().isParametersExist()
						&& SingleCamera.getInstance().mParameters.getFlashMode()
								.equals(Parameters.FLASH_MODE_OFF)) {
					FlashlightController.setFlashlightTorch();
					mLightImageView.setBackgroundResource(R.drawable.ic_white);
					mLightControlButton
							.setBackgroundResource(R.drawable.ic_open);
				}
			}
		});

		new AdviseControl(mFindImageView);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 按钮开关
		case R.id.main_light_open_but:

			// Branches on the mode last set by the bottom bar; a value other than 1, 2 or 3 does
			// nothing here.
			switch (mLightType) {

			// Screen light stops flicker, plays the on sound and opens ScreenActivity with the
			// current colour, leaving the torch as it is.
			case 1:
				// 屏幕灯
				if (mThread != null) {
					mThread.stopFlickerThread();
					mThread = null;
				}
				MusicPlayerUtil.getInstance().start(v.getContext(),
						R.raw.openflashlighton);

				Intent intent = new Intent(MainActivity.this,
						ScreenActivity.class);
				intent.putExtra("ColorType", mColorType);
				startActivity(intent);

				break;

			// Torch mode toggles on the camera's reported flash mode. On becomes off, with the off
			// sound, icon, wheel reset and hidden image; off becomes on. With no parameters, only
			// the flicker stop below runs.
			case 2:
				// 手电筒
				if (SingleCamera.getInstance().isParametersExist()
						&& SingleCamera.getInstance().mParameters.getFlashMode()
								.equals(Parameters.FLASH_MODE_TORCH)) {

					MusicPlayerUtil.getInstance().start(v.getContext(),
							R.raw.closeflashlightoff);

					mLightControlButton
							.setBackgroundResource(R.drawable.ic_close);
					// Rotates by the wheel's offset from Constant.START_ANGLE, so an offset of 90
					// is undone by rotating 90.
					rotateView.rotateWheelNotOpen(rotateView.getCurrentAngle() - Constant.START_ANGLE);

					FlashlightController.setFlashlightOff();
					mLightImageView.setVisibility(View.INVISIBLE);
				} else if (SingleCamera.getInstance().isParametersExist()
						&& SingleCamera.getInstance().mParameters.getFlashMode()
								.equals(Parameters.FLASH_MODE_OFF)) {

					MusicPlayerUtil.getInstance().start(v.getContext(),
							R.raw.openflashlighton);

					mLightImageView.setBackgroundResource(R.drawable.ic_white);

					mLightImageView.setVisibility(View.VISIBLE);
					mLightControlButton
							.setBackgroundResource(R.drawable.ic_open);
					FlashlightController.setFlashlightTorch();

				}

				// 关闭变频
				if (mThread != null) {
					// This runs after either branch, so a manual toggle always ends a flicker that
					// would otherwise keep switching the torch.
					mThread.stopFlickerThread();
					mThread = null;
				}

				break;

			// Colour mode shows the light image and switches the torch on if the camera reports it
			// off. It then stops flicker and opens ScreenActivity with mColorType.
			case 3:
				// 颜色灯
				if (mLightImageView.getVisibility() == View.INVISIBLE) {
					mLightImageView.setVisibility(View.VISIBLE);
					mLightControlButton
							.setBackgroundResource(R.drawable.ic_open);

				}

				if (SingleCamera.getInstance().isParametersExist()
						&& SingleCamera.getInstance().mParameters.getFlashMode()
								.equals(Parameters.FLASH_MODE_OFF)) {
					mLightControlButton
							.setBackgroundResource(R.drawable.ic_open);
					FlashlightController.setFlashlightTorch();
				}

				// 关闭变频
				if (mThread != null) {
					mThread.stopFlickerThread();
					mThread = null;
				}

				Intent myintent = new Intent(MainActivity.this,
						ScreenActivity.class);
				myintent.putExtra("ColorType", mColorType);
				startActivity(myintent);

			}

			break;
		case R.id.main_image_red:
			// Each swatch case sets mColorType and resets the other four swatches to their plain
			// drawables. It then marks its own swatch with the _open drawable, tints the light
			// image and shows the open icon. Only the colour differs between the five cases.
			mColorType = 0;
			if (mLightImageView.getVisibility() == View.INVISIBLE) {
				mLightImageView.setVisibility(View.VISIBLE);
			}
			mGreenLightImageView.setBackgroundResource(R.drawable.ic_light_green);

			mBlueLightImageView.setBackgroundResource(R.drawable.ic_light_blue);
			mYellowLightImageView
					.setBackgroundResource(R.drawable.ic_light_yellow);
			mWhiteLightImageView
					.setBackgroundResource(R.drawable.ic_light_white);
			mLightImageView.setBackgroundResource(R.drawable.ic_red);
			mRedLightImageView
					.setBackgroundResource(R.drawable.ic_light_red_open);
			mLightControlButton.setBackgroundResource(R.drawable.ic_open);
			break;

		case R.id.main_image_green:
			mColorType = 1;
			if (mLightImageView.getVisibility() == View.INVISIBLE) {
				mLightImageView.setVisibility(View.VISIBLE);
			}
			mRedLightImageView
					.setBackgroundResource(R.drawable.ic_light_red);

			mBlueLightImageView.setBackgroundResource(R.drawable.ic_light_blue);
			mYellowLightImageView
					.setBackgroundResource(R.drawable.ic_light_yellow);
			mWhiteLightImageView
					.setBackgroundResource(R.drawable.ic_light_white);
			mLightImageView.setBackgroundResource(R.drawable.ic_green);
			mGreenLightImageView
					.setBackgroundResource(R.drawable.ic_light_green_open);
			mLightControlButton.setBackgroundResource(R.drawable.ic_open);
			break;
		case R.id.main_image_blue:
			mColorType = 2;
			if (mLightImageView.getVisibility() == View.INVISIBLE) {
				mLightImageView.setVisibility(View.VISIBLE);
			}
			mRedLightImageView
					.setBackgroundResource(R.drawable.ic_light_red);
			mGreenLightImageView
					.setBackgroundResource(R.drawable.ic_light_green);
			mYellowLightImageView
					.setBackgroundResource(R.drawable.ic_light_yellow);
			mWhiteLightImageView
					.setBackgroundResource(R.drawable.ic_light_white);
			mLightImageView.setBackgroundResource(R.drawable.ic_blue);
			mBlueLightImageView
					.setBackgroundResource(R.drawable.ic_light_blue_open);
			mLightControlButton.setBackgroundResource(R.drawable.ic_open);
			break;
		case R.id.main_image_yellow:
			mColorType = 3;
			if (mLightImageView.getVisibility() == View.INVISIBLE) {
				mLightImageView.setVisibility(View.VISIBLE);
			}
			mRedLightImageView
					.setBackgroundResource(R.drawable.ic_light_red);
			mGreenLightImageView
					.setBackgroundResource(R.drawable.ic_light_green);
			mBlueLightImageView.setBackgroundResource(R.drawable.ic_light_blue);
			mWhiteLightImageView
					.setBackgroundResource(R.drawable.ic_light_white);
			mLightImageView.setBackgroundResource(R.drawable.ic_yellow);
			mYellowLightImageView
					.setBackgroundResource(R.drawable.ic_light_yellow_open);
			mLightControlButton.setBackgroundResource(R.drawable.ic_open);
			break;
		case R.id.main_image_white:
			mColorType = 4;
			if (mLightImageView.getVisibility() == View.INVISIBLE) {
				mLightImageView.setVisibility(View.VISIBLE);
			}
			mRedLightImageView
					.setBackgroundResource(R.drawable.ic_light_red);
			mGreenLightImageView
					.setBackgroundResource(R.drawable.ic_light_green);
			mBlueLightImageView.setBackgroundResource(R.drawable.ic_light_blue);
			mYellowLightImageView
					.setBackgroundResource(R.drawable.ic_light_yellow);
			mLightImageView.setBackgroundResource(R.drawable.ic_white);
			mWhiteLightImageView
					.setBackgroundResource(R.drawable.ic_light_white_open);
			mLightControlButton.setBackgroundResource(R.drawable.ic_open);
			break;

		/* 分享应用 */
		case R.id.main_image_share:

			AppShareUtil.shareApp(MainActivity.this);
			TCAgent.onEvent(getApplicationContext(), "分享");

			break;

		/* 寻找应用 */
		case R.id.main_image_find:

			TCAgent.onEvent(getApplicationContext(), "广告墙");
			// Opens the offer wall; the listener only logs success or failure.
			LostipOfferWall.open(v.getContext(),
					new LostipOfferWallListener<Void>() {

						@Override
						public void onSucceed(Void t) {
							Log.v("广告墙", "返回成功");
						}

						@Override
						public void onError(int errorCode, String description) {
							Log.v("广告墙", "返回失败");
						}
					});

			break;
		}
	}

	/**
	 * 拖动变频器时，展示频率
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Shows the progress with a leading zero, so progress 5 reads "05".
		mFlickerNumberTextView.setText("0" + progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		TCAgent.onEvent(getApplicationContext(), "手电闪烁频率设置");
		// A new drag first stops the running flicker; the calling thread then sleeps 200 ms.
		if (mThread != null) {
			mThread.stopFlickerThread();
			mThread = null;
		}

		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 变频器发送消息，开启新的线程进行频闪
	 */
	@Override

	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress 0 or 1 both start the thread with 100, and higher values are multiplied by 100,
		// so 5 starts it with 500. Each release makes a new thread that posts to mHandler.
		int number = seekBar.getProgress();
		if (number <= 1) {
			mThread = new FlickerThread(mHandler);
			mThread.startFlickerThread(100);
		} else {
			mThread = new FlickerThread(mHandler);
			mThread.startFlickerThread(number * 100);
		}
		mLightControlButton.setBackgroundResource(R.drawable.ic_close);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press is consumed. A second press while isExit is still set ends the process
		// with System.exit(0).
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isExit) {
				isExit = true;
				Toast.makeText(this,
						getResources().getString(R.string.main_exit_hint),
						Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			} else {
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private ScaleControl mScaleControl = null;
	private BottomView mBottomView;
	private RotateView rotateView;

	/**
	 * Created as an Activity field, so it is bound to the main thread and handleMessage runs
	 * there. An even what switches the torch on and an odd one off, so 4 turns it on and 7 turns
	 * it off.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what % 2 == 0) {
				FlashlightController.setFlashlightTorch();
			} else {
				FlashlightController.setFlashlightOff();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Flicker is stopped first so mHandler stops switching the torch once the activity is
		// gone. After that the sound players are stopped and released.
		if (mThread != null) {
			mThread.stopFlickerThread();
			mThread = null;
		}
		// mScaleControl is still null if the runnable posted in initViews never ran.
		if (mScaleControl != null) {
			mScaleControl.release();
		}
		rotateView.release();

		MusicPlayerUtil.getInstance().stop();
		MusicPlayerUtil.getInstance().release();
		super.onDestroy();
	} 

}
