package com.welneto.logistics.system;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

/**
 * Hands out Fresco controller builders; Fresco is initialised by ComicsApplication.
 */
public class ControllerBuilderFactory {

    public static PipelineDraweeControllerBuilder getControllerBuilder(Context context) {
        return Fresco.newDraweeControllerBuilder();
    }
}
