package com.vallaza.flashlight.utils;

import android.os.Handler;
import android.os.Message;

/**
 * (闪光灯)闪烁线程
 *
 */
public class FlickerThread extends Thread {
    private Handler mHandler; //传递消息给主线程
    private int mSpeed; //闪烁频率
    /**
     * Each thread has its own flag, so starting a new thread does not revive one that was stopped.
     */
    private volatile boolean isRunning = false; //线程运行状态

    public FlickerThread(Handler handler) {
        mHandler = handler;
    }

    //当前闪烁线程的运行状态
    public boolean isRunning() {
        return isRunning;
    }

    //开启闪烁线程
    public void startFlickerThread(int speed) {
        this.mSpeed = speed;
        isRunning = true;
        // A Thread may be started only once, so each instance can be started a single time.
        start();
    }

    //结束闪烁线程
    public void stopFlickerThread() {
        isRunning = false;
    }

    @Override
    public void run() {
        super.run();
        int msgCount = 0;
        // The flag is read only before the sleep, so one more message can still follow
        // stopFlickerThread.
        while (isRunning) {
            msgCount++;
            try {
                //按闪烁频率休眠
                Thread.sleep(mSpeed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            //发送消息给主线程
            Message msg = new Message();
            // what counts up from 1, one step per tick.
            msg.what = msgCount;
            mHandler.sendMessage(msg);
        }
    }
}
