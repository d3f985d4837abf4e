package com.lorbevo.healtheye.scheme.activity;

import com.lorbevo.healtheye.R;

import java.util.HashMap;

/**
 * Maps arrow image IDs to eye direction codes.
 * 将箭头图片 ID 映射到眼球方向编号。
 */
class EyeDirectionMap extends HashMap<Integer, Integer> {

    /**
     * The codes are 1 for up, 2 for down, 3 for left and 4 for right.
     */
    EyeDirectionMap() {
        put(R.drawable.ic_eye_up, 1);
        put(R.drawable.ic_eye_down, 2);
        put(R.drawable.ic_eye_left, 3);
        put(R.drawable.ic_eye_right, 4);
    }
}
