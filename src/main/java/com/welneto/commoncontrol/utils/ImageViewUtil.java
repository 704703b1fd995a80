/*
 * Turns an ImageView gray by applying a color filter built from a zero-saturation ColorMatrix;
 * this replaces any color filter already set on the view.
 */
package com.welneto.commoncontrol.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * ImageView使用的相关工具类
 */
public class ImageViewUtil {

    /**
     * @param imageView 用来使ImageView变成黑白颜色
     */
    public static void formViewGray(ImageView imageView) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        imageView.setColorFilter(filter);

    }

}
