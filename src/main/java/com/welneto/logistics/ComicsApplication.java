package com.welneto.logistics;

import com.alibaba.security.rp.RPSDK;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.welneto.commoncontrol.CommonApplication;

/**
 * The app's Application: sets up, before any screen, the Fresco pipeline every screen draws with
 * and the real-person verification SDK that AuthenticationActivity starts.
 */
public class ComicsApplication extends CommonApplication {
    private static ComicsApplication instance;

    public static ComicsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this);
        RPSDK.initialize(this);
    }
}
