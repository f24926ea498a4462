/*
 * A touch-driven dial that works as a light-off timer. Dragging turns the wheel image through one
 * shared Matrix while currentAngle follows within -270 to 90, 90 being rest. On release, with the
 * flash off the wheel returns to 90 with a hint; otherwise the remaining time is toasted and a
 * Timer posts a message each second whose handler turns the wheel 2 degrees back, until passing 90
 * fires onTimeOut. Touch handling, the timer thread and the handler share currentAngle, timer,
 * task, msg and isRunTimerFlg.
 */
package com.vallaza.flashlight.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.vallaza.flashlight.R;
import com.vallaza.flashlight.utils.Constant;
import com.vallaza.flashlight.utils.RotateInfoUtil;
import com.vallaza.flashlight.utils.SingleCamera;
import com.tendcloud.tenddata.TCAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 转盘控件
 */
public class RotateView extends FrameLayout implements Constant {
    public ImageView point;
    /**
     * Every rotation is posted onto this one matrix, so the shown turn is the sum of all steps
     * since init.
     */
    private Matrix matrix;
    private WheelChangeListener wheelChangeListener;

    /**
     * 不同情况下切换图片
     */
    private Bitmap imageScaled;
    /**
     * Taken from the bitmap, not the view; with ScaleType.MATRIX the image draws unscaled from the
     * top-left, so half these sizes is both the rotation pivot and the touch centre.
     */
    private int wheelHeight;
    private int wheelWidth;
    private double totalRotation;

    /**
     * rotateWheel(d) subtracts d, so clockwise screen turns lower it toward -270 and the countdown
     * raises it back toward 90.
     */
    public float currentAngle = START_ANGLE;

    public Timer timer = null;
    public TimerTask task = null;
    private Handler handler = null;
    private Message msg = null;
    public boolean isRunTimerFlg = false;

    private SoundPool sp;
    private int music;

    public interface WheelChangeListener {
        void onTimeOut();
    }

    public void setWheelChangeListener(WheelChangeListener wheelChangeListener) {
        this.wheelChangeListener = wheelChangeListener;
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        point = LayoutInflater.from(getContext()).inflate(R.layout.rotateview, this)
                .findViewById(R.id.rotateview_imageView4);
        sp= new SoundPool(1, AudioManager.STREAM_SYSTEM, 0); //使用soundpool播放音效
        music = sp.load(getContext(), R.raw.seekchange, 1);
        point.setScaleType(ImageView.ScaleType.MATRIX);
        if (matrix == null) {
            matrix = new Matrix();
        } else {
            // 恢复到单位矩阵
            matrix.reset();
        }
        point.setOnTouchListener(new WheelTouchListener());
        // Bound to the constructing thread's looper, so ticks posted from the Timer thread run
        // rotateWheel there; what 1 turns the wheel -2 degrees, raising currentAngle by 2.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        rotateWheel(-2);
                    default:
                        break;
                }
            }
        };
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.rotating);
        // The sizes stay 0 until setBitmap runs, so the image is set only on the first size
        // change.
        if (wheelHeight == 0 || wheelWidth == 0) {
            setBitmap(bitmap);
        }
    }

    // 开关闪灯图片更改
    public void setLightBitmap(boolean isOpen) {

        Bitmap bitmap = null;
        if (isOpen) {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.rotating);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.rotating);
        }
        setBitmap(bitmap);
    }

    private void setBitmap(Bitmap bitmap) {
        wheelHeight = bitmap.getHeight();
        wheelWidth = bitmap.getWidth();

        // 创建新的图片
        Matrix resize = new Matrix();
        // A rotation of 0 keeps the copy the same size as the source, so both translations below
        // work out to 0.
        resize.postRotate(0, (bitmap.getWidth() / 2),
                (bitmap.getHeight() / 2));
        imageScaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), resize, false);

        float translateX = wheelWidth / 2 - imageScaled.getWidth() / 2;
        float translateY = wheelHeight / 2 - imageScaled.getHeight() / 2;

        matrix.postTranslate(translateX, translateY);
        point.setImageBitmap(imageScaled);
        point.setImageMatrix(matrix);
    }

    /**
     * 根据触摸的位置，计算角度
     */
    private double getAngle(double xTouch, double yTouch) {
        // Moves the origin to the wheel centre and flips y to point up; results run 0 to 360
        // counter-clockwise from the right: right 0, above 90, left 180, below 270, down-left
        // diagonal 225. At the exact centre the distance is 0 and the result is NaN.
        double x = xTouch - (wheelWidth / 2d);
        double y = wheelHeight - yTouch - (wheelHeight / 2d);
        switch (getQuadrant(x, y)) {
            case 1:
                return Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            case 2:
                return 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            case 3:
                return 180 + (-1 * Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
            case 4:
                return 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
            default:
                return 0;
        }
    }

    private static int getQuadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        } else {
            return y >= 0 ? 2 : 3;
        }
    }

    /**
     * 转动轮盘
     */
    public void rotateWheel(float degrees) {
        // Steps beyond 200 degrees are dropped: crossing the rightward axis makes getAngle jump,
        // e.g. 5 to 355, a -350 step that is no real turn.
        if( !(degrees > 200) && !(degrees < -200) ){
            matrix.postRotate(degrees, wheelWidth / 2, wheelHeight / 2);
            point.setImageMatrix(matrix);
            currentAngle -= degrees;
            totalRotation += degrees;
        }


        // Checked even for a dropped step; from 0 the 46th tick, reaching 92, ends the countdown.
        if (isRunTimerFlg && currentAngle > START_ANGLE) {
            wheelChangeListener.onTimeOut();
            closeTimer();
        }
    }

    /**
     * Like rotateWheel without the size limit or timeout check; at -30 it is called with -120 and
     * currentAngle returns to 90.
     */
    public void rotateWheelNotOpen(float degrees) {
        matrix.postRotate(degrees, wheelWidth / 2, wheelHeight / 2);
        point.setImageMatrix(matrix);
        currentAngle -= degrees;
        totalRotation += degrees;

    }

    public WheelChangeListener getWheelChangeListener() {
        return wheelChangeListener;
    }

    public void closeTimer() {
        // Acts only when timer, task and the flag are all set; removing the last tick's what drops
        // any queued tick so the wheel stops at once.
        if (null != timer && task != null && isRunTimerFlg) {
            isRunTimerFlg = false;
            task.cancel();
            task = null;
            timer.cancel(); // 退出Timer
            timer.purge();
            timer = null;
            if (msg != null) {
                handler.removeMessages(msg.what);
            }
        }
    }

    public float getCurrentAngle() {
        return currentAngle;
    }

    public void setCurrentAngle(float currentAngle) {
        this.currentAngle = currentAngle;
    }

    /**
     * 开灯后转盘定时回转
     */
    private void openLightGoBack() {
        // Returns when a countdown is already running; otherwise builds a fresh task and timer.
        if (!(timer == null && task == null) && isRunTimerFlg) {
            return;
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // 需要做的事:发送消息
                if (msg == null) {
                    msg = new Message();
                } else
                    msg = Message.obtain();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        // A daemon Timer: first tick after 100 ms, then one per second, so the countdown lasts (90
        // - angle) / 2 seconds, as calculateTime reports.
        timer = new Timer(true);
        timer.schedule(task, 100, 1000); // 100毫秒后开始调度TimerTask，每隔1秒调度一次
        if (!isRunTimerFlg) {
            isRunTimerFlg = true;
        }
    }


    private void closeWait() {
        if (timer == null && task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // 需要做的事:发送消息
                    if (msg == null) {
                        msg = new Message();
                    } else
                        msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            };
            timer = new Timer(true);
        }
        Toast.makeText(getContext(), "aaaa", Toast.LENGTH_SHORT).show();
    }

    public void release() {
        sp.release();
    }

    private class WheelTouchListener implements View.OnTouchListener {

        /**
         * Angle of the previous touch point; each move turns the wheel by the change since then.
         */
        private double startAngle;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    TCAgent.onEvent(view.getContext(), "转盘");

                    startAngle = getAngle(event.getX(), event.getY());
                    // Touching the wheel stops any running countdown.
                    closeTimer();
                    break;
                case MotionEvent.ACTION_MOVE:
                    sp.play(music, 0.5f, 0.5f, 0, 0, 1f);
                    double currentAngle = getAngle(event.getX(), event.getY());
                    Log.v("当前的角度", RotateView.this.currentAngle + "");
                    // 现在设定角度在-270到90度之间
                    if (RotateView.this.currentAngle >= -270
                            && RotateView.this.currentAngle <= START_ANGLE) {
                        rotateWheel((float) (startAngle - currentAngle));
                    }
                    startAngle = currentAngle;
                    // Pulls an overshoot back to the limit: -275 gives rotateWheel(-5), leaving
                    // -270; 95 gives rotateWheel(5), leaving 90.
                    if (RotateView.this.currentAngle < -270) {
                        rotateWheel(RotateView.this.currentAngle + 270);
                    } else if (RotateView.this.currentAngle > START_ANGLE) {
                        rotateWheel(RotateView.this.currentAngle - START_ANGLE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 判断手电是否已经打开
                    if (SingleCamera.getInstance().isParametersExist()&&
                            SingleCamera.getInstance().mParameters.getFlashMode().equals(
                                    Camera.Parameters.FLASH_MODE_OFF)) {
                        // Flash mode is off: the wheel goes back to rest, any countdown stops and
                        // a hint is shown.
                        rotateWheelNotOpen(RotateView.this.currentAngle - START_ANGLE);
                        closeTimer();
                        Toast.makeText(
                                view.getContext(),
                                view.getContext().getResources().getString(
                                        R.string.light_open_hit),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Reached with the flash on, or with no camera parameters after the sorry
                        // toast; toasts the remaining time, then starts the countdown.
                        RotateInfoUtil.calculateTime(RotateView.this.currentAngle,
                                view.getContext());
                        openLightGoBack();
                    }

                    break;
                default:
                    break;
            }
            // Returning true keeps move and up events coming to this listener after the down.
            return true;
        }
    }
}
