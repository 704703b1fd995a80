/* Replacement for the WindVane container's GlobalConfig (stubs/): holds the application context; RPSDK.initialize sets it. */
package android.taobao.windvane.config;

import android.content.Context;

public class GlobalConfig {
    public static Context context;
}
