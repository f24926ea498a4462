/*
 * Helpers for the rotating wheel: format a second count, toast how long remains before the light
 * closes at a given wheel angle, and map an angle to a step factor through fixed bands.
 */
package com.vallaza.flashlight.utils;

import android.content.Context;
import android.widget.Toast;

import com.vallaza.flashlight.R;

/**
 * 旋转信息获取集合
 *
 */
public class RotateInfoUtil {
    /**
     * 将传来的int转换成想要的String
     */
    public static String strToastTimer(int second) {
        String strToastTime = null;
        // Inputs of 1 or less match neither branch and yield null; 125 gives "2minutes 5seconds".
        if (second > 1 && second <= 60) {
            strToastTime = second + "seconds";
        } else if (second > 60) {
            strToastTime = second / 60 + "minutes " + second % 60 + "seconds";
        }
        return strToastTime;
    }

    /**
     * 计算多少时间后关闭闪光灯，并Toast提示
     *
     * @param currentAngle 当前所处的角度
     */
    public static void calculateTime(float currentAngle, Context context) {
        float x = 0;
        // x is how far the wheel sits below its 90-degree rest: 0 gives 90 and -270 gives 360;
        // angles outside -270 to 90 leave x at 0.
        if (currentAngle >= 0 && currentAngle <= Constant.START_ANGLE) {
            x = Constant.START_ANGLE - currentAngle;
        } else if (currentAngle < 0 && currentAngle >= -270) {
            x = (int) (Math.abs(currentAngle)) + Constant.START_ANGLE;
        }
        // Half a second per degree: x 90 gives 45 s, x 360 gives 180 s, matching RotateView's
        // return of 2 degrees per one-second tick.
        int time = (int) ((x / (360.0)) * 180.0);
        if (time <= 60) {
            Toast.makeText(
                    context,
                    time
                            + context.getResources().getString(
                            R.string.light_close_second), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Above 60 s minutes and seconds are split: angle -40 gives x 130, so 65 s, shown as 1
            // minute then 5 seconds.
            Toast.makeText(
                    context,
                    time
                            / 60
                            + context.getResources().getString(
                            R.string.light_close_minute)
                            + time
                            % 60
                            + context.getResources().getString(
                            R.string.light_close_second), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 根据不同的亮度触发频率设置不同的亮度调节频率
     */
    public static float calculateDegree(double currentAngle) {
        float newDegree = 0;
        // Bands are open below and closed above: 145 gives 11/12, 146 gives 0.45, and anything at
        // or below 90 or above 225 gives 0.
        if (currentAngle > 90.0 && currentAngle <= 145) {
            newDegree = (float) 11.0 / 12;
        } else if (currentAngle > 145 && currentAngle <= 172) {
            newDegree = (float) (81.0 / 180.0);
        } else if (currentAngle > 172 && currentAngle <= 198) {
            newDegree = (float) (78.0 / 540.0);
        } else if (currentAngle > 198 && currentAngle <= 225) {
            newDegree = (float) (18.0 / 225.0);
        } else {
            newDegree = 0;
        }
        return newDegree;
    }
}
