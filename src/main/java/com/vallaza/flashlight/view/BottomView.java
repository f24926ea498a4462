/*
 * Drives a three-position seek bar that picks the light mode. The bar starts at 50 with only the
 * centre icon shown; when the user lifts the finger, FlashType snaps the progress to 0, 50 or 100,
 * the bar jumps there, a click sound plays, the matching Function callback runs, and only the icon
 * for that position stays visible. The owner supplies the callbacks through setmFunction.
 */
package com.vallaza.flashlight.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.vallaza.flashlight.R;
import com.vallaza.flashlight.utils.FlashType;
import com.vallaza.flashlight.utils.MusicPlayerUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * (主页面)底部水平的滑动条
 *
 */
public class BottomView {
    private RelativeLayout rl;
    private SeekBar mSeekBar; //水平的滑动条
    private Function mFunction; //管理闪光灯和屏幕灯的功能
    /**
     * Set from findType, so it holds 0, 50 or 100.
     */
    private int mNum; //左中右分别调用屏幕灯，闪光灯，闪光灯+屏幕灯 0,50,100进行分区
    private FlashType mFlashType;
    private ImageView mLeft, mRight, mCenter;


    public BottomView(RelativeLayout rl1) {
        rl = rl1;
        init();
        regist();
    }

    private void init() {
        mNum = 50;
        mFlashType = new FlashType();
        mSeekBar = rl.findViewById(R.id.seekbar_lightSwitch);
        mLeft = rl.findViewById(R.id.select_image_icon_left);
        mRight = rl.findViewById(R.id.select_image_icon_right);
        mCenter = rl.findViewById(R.id.select_image_icon_center);
        mLeft.setVisibility(View.GONE);
        mRight.setVisibility(View.GONE);

        //更改seekbar的样式
        Drawable progressDrawable = rl.getContext().getResources()
                .getDrawable(R.drawable.progress_bar);
        // Copies the old drawable's bounds so the replacement draws in the same area before the
        // next layout pass.
        progressDrawable.setBounds(mSeekBar.getProgressDrawable().getBounds());
        mSeekBar.setProgressDrawable(progressDrawable);
        mSeekBar.setProgress(50);
    }

    private void regist() {
        // Only the release acts; dragging changes nothing until the finger lifts.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Release at 80: distances 80, 30, 20, so mNum becomes 100 and the bar jumps to
                // the right end.
                mNum = mFlashType.findType(seekBar.getProgress());
                seekBar.setProgress(mNum);
                if (mNum == 0) {
                    MusicPlayerUtil.getInstance().start(
                            seekBar.getContext(), R.raw.seekchange);
                    // mFunction is called without a null check, so setmFunction must run before
                    // the first release.
                    mFunction.screenLight();
                    mCenter.setVisibility(View.GONE);
                    mLeft.setVisibility(View.VISIBLE);
                    mRight.setVisibility(View.GONE);

                } else if (mNum == 50) {
                    // The 50 and 100 branches also record a TCAgent event.
                    TCAgent.onEvent(mSeekBar.getContext(), "闪光灯");

                    MusicPlayerUtil.getInstance().start(
                            seekBar.getContext(), R.raw.seekchange);
                    mFunction.flashLight();
                    mCenter.setVisibility(View.VISIBLE);
                    mLeft.setVisibility(View.GONE);
                    mRight.setVisibility(View.GONE);

                } else {
                    TCAgent.onEvent(mSeekBar.getContext(), "屏幕灯+闪光灯");

                    MusicPlayerUtil.getInstance().start(
                            seekBar.getContext(), R.raw.seekchange);
                    mFunction.screenAndFlashLight();
                    mCenter.setVisibility(View.GONE);
                    mLeft.setVisibility(View.GONE);
                    mRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });
    }

    public Function getmFunction() {
        return mFunction;
    }

    public void setmFunction(Function mFunction) {
        this.mFunction = mFunction;
    }

    /**
     * Callbacks for the three positions, in order left, centre, right.
     */
    public interface Function {
        public void screenLight();

        public void flashLight();

        public void screenAndFlashLight();
    }
}
