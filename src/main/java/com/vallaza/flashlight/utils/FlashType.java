/*
 * Snaps a seek bar progress to the nearest of the presets 0, 50 and 100 by comparing its distance
 * to each, and keeps the chosen preset as state.
 */
package com.vallaza.flashlight.utils;

/**
 * 根据构造函数中int的不同，判断出是屏幕灯，闪光灯还是复合灯
 *
 */
public class FlashType {
    private int screenNum;
    private int flashNum;
    private int srn_fsh_Num;

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 返回与进度最接近的档位：0、50或100
     */
    public int findType(int i) {
        screenNum = i;
        flashNum = 50 - i;
        flashNum = Math.abs(flashNum);

        srn_fsh_Num = 100 - i;
        srn_fsh_Num = Math.abs(srn_fsh_Num);

        int min = 0;
        // Ties go to the lower preset: 25 gives distances 25, 25, 75 and state 0; 75 gives 75, 25,
        // 25 and state 50; 80 gives 80, 30, 20 and state 100.
        if (screenNum < flashNum) {
            min = (screenNum < srn_fsh_Num) ? screenNum : srn_fsh_Num;
        } else {
            min = (flashNum < srn_fsh_Num) ? flashNum : srn_fsh_Num;
        }

        if (screenNum == min) {
            state = 0;
        } else if (flashNum == min) {
            state = 50;
        } else if (srn_fsh_Num == min) {
            state = 100;
        }
        return state;
    }
}
