/*
 * Base for the app's screens. onCreate registers the activity with ActivityCollector, then
 * initContainer runs a fixed sequence of hooks that subclasses fill in, then initRxBus may
 * subscribe to the event bus. The hook order matters: onNewCreate must set the layout before
 * initView looks views up, and setUseEventBus takes effect only if called during one of those
 * hooks. onDestroy undoes what creation registered: the connectivity receiver, the bus
 * subscriptions and both activity registries. It also offers helpers for the soft keyboard, screen
 * size and foreground checks.
 */
package com.welneto.logistics.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.welneto.commom.rxbus.RxBus;
import com.welneto.commom.rxbus.RxEvent;
import com.welneto.commoncontrol.MonitorListener;
import com.welneto.commoncontrol.manager.ActivitiesManager;
import com.welneto.commoncontrol.manager.SystemBarTintManager;
import com.welneto.logistics.ComicsApplication;
import com.welneto.logistics.R;
import com.welneto.logistics.listner.OnNetworkListener;
import com.welneto.logistics.receiver.NetworkListenerReceiver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public abstract class BaseActivity extends BasicActivity {
    protected MonitorListener monitorListener;
    /**
     * Static, so every subclass shares it; initContainer sets it to true when any of them is
     * created.
     */
    public static boolean isInstance = false;
    private DisplayMetrics mDisplayMetrics;
    protected View containerView;
    protected FragmentManager mFragmentManager;
    private NetworkListenerReceiver networkListenerReceiver;
    /**
     * Read once, by initRxBus at the end of onCreate; changing it after that does not subscribe or
     * unsubscribe.
     */
    private Boolean useEventBus = false;
    /**
     * Created lazily by addDispose and set back to null by removeAllDispose.
     */
    CompositeDisposable mDisposables = null;

    public static boolean isInstance() {
        return isInstance;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this, getClass());
        initContainer(savedInstanceState);
        // Runs after initContainer, so a subclass that calls setUseEventBus(true) from a hook such
        // as onNewCreate is subscribed here.
        initRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 初始化容器
     */
    private void initContainer(@Nullable Bundle savedInstanceState) {
        initTheme();
        initForeground();
        if (!isInstance) {
            isInstance = true;
        }
        ActivitiesManager.pushActivity(this);
        mFragmentManager = getSupportFragmentManager();
        mDisplayMetrics = new DisplayMetrics();
        // Fills the cached metrics once at creation; initScreenW and initScreenH query the display
        // again instead of using this.
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        initGlobal();
        // The subclass sets its layout here; every later hook, initView above all, depends on it
        // being in place.
        onNewCreate(savedInstanceState);
        exportedIntent();
        basicValue();
        initService();
        initView();
        initPresenter();
        initSetting();
        initData();
        // Registered on every creation, even when initNetworkListener returns null; onDestroy
        // unregisters it.
        initNetworkReceiver();
        initReceiver();
        initDB();
    }

    private void initNetworkReceiver() {
        // The default hook returns null, so unless a subclass overrides initNetworkListener, the
        // receiver is built without a listener.
        OnNetworkListener mOnNetworkListener = initNetworkListener();
        networkListenerReceiver = new NetworkListenerReceiver(mOnNetworkListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkListenerReceiver, filter);
    }

    private void initWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION );
        if(Build.VERSION.SDK_INT >= 19){
            setTranslucentStatus(this,true);

        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintResource(R.color.colorPrimary);
        tintManager.setStatusBarTintEnabled(true);
    }

    @TargetApi(19)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 返回屏幕的宽
     */
    public int initScreenW() {
        // A new metrics object is read on each call, so the value follows the current display
        // rather than the state cached at creation.
        DisplayMetrics mdisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mdisplayMetrics);
        return mdisplayMetrics.widthPixels; // 屏幕的宽
    }

    /**
     * 返回屏幕的高
     */
    public int initScreenH() {
        DisplayMetrics mdisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mdisplayMetrics);
        return mdisplayMetrics.heightPixels;// 屏幕的高度
    }


    /**
     * Looks the view up by id in this activity's layout; an id with no view does nothing.
     */
    public void hideInputKeyBoard(int id) {
        InputMethodManager imm;
        View view = this.findViewById(id);
        if (view != null) {
            imm = (InputMethodManager) ComicsApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideInputKeyBoard(View view) {
        InputMethodManager imm;
        if (view != null) {
            imm = (InputMethodManager) ComicsApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    public void showInputKeyBoard(int id) {
        InputMethodManager imm;
        View view = this.findViewById(id);
        if (view != null) {
            imm = (InputMethodManager) ComicsApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }


    public void showInputKeyBoard(View view) {
        // The keyboard is requested only when the input method manager reports some view active;
        // SHOW_FORCED keeps it up until it is hidden explicitly.
        if (view != null && isInputKeyActive()) {
            InputMethodManager imm = (InputMethodManager) ComicsApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public boolean isInputKeyActive() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    public boolean isInputKeyActive(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive(view);
    }

    /**
     * toggleSoftInput flips the current state, so this hides the keyboard if it is already
     * showing.
     */
    public void inputKeyShow() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDestroy() {
        // The receiver is set only once initContainer reaches initNetworkReceiver, so an exception
        // in an earlier hook would leave it null.
        if (networkListenerReceiver != null) {
            unregisterReceiver(networkListenerReceiver);
        }
        // Bus subscriptions are disposed before the activity goes away, so no further onEvent
        // calls reach it.
        removeAllDispose();
        ActivitiesManager.popActivity(this);
        System.gc();
        // BasicActivity's onDestroy dismisses any open progress or loading dialog.
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    @Override
    public Resources getResources() { //重写ContextWrapper的getResources()方法，屏蔽系统字体大小的改变
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        // A fresh default Configuration is applied on every call, so the font scale is forced back
        // to 1 whenever resources are fetched, including after a later system change.
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    public void setMonitorListener(MonitorListener monitorListener) {
        this.monitorListener = monitorListener;
    }

    /**
     * Uses the runtime class name, so a subclass is matched by its own name, not by
     * BaseActivity's.
     */
    public static boolean isForeground(BaseActivity activity) {
        String className = activity.getClass().getName();
        return isForeground(activity, className);
    }

    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Only the top task is fetched. On newer Android versions getRunningTasks returns just the
        // caller's own tasks, which is enough for comparing against this app's activities.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            // True only on an exact match, for example "com.welneto.logistics.ui.BaojiaActivity"
            // on both sides.
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest extras instead of
        // those from creation.
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // backAction runs after the default back handling, which may already have started
        // finishing the activity.
        super.onBackPressed();
        backAction();
    }


    protected void finish(int retcode) {
        // The result code is sent with no data intent.
        setResult(retcode);
        finish();
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    public void setUseEventBus(boolean use) {
        this.useEventBus = use;
    }

    private void initRxBus() {
        if (useEventBus) {
            // Each RxEvent posted to the default bus arrives here. The subscription is kept in
            // mDisposables so that onDestroy can cancel it.
            Disposable disposable = RxBus.getDefault().register(RxEvent.class, new Consumer<RxEvent>() {
                @Override
                public void accept(RxEvent rxEvent) throws Exception {
                    int code = rxEvent.getCode();
                    Log.e("RxBus", rxEvent.toString());
                    switch (code) {
                        // events with this code are not passed on to onEvent
                        case RxEvent.EVENT_Demo:
                            break;
                        default:
                            onEvent(rxEvent);
                            break;
                    }

                }
            });
            addDispose(disposable);
        }
    }

    /**
     * 保存事件订阅，销毁时统一取消
     *
     * @param disposable disposable
     */
    protected void addDispose(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it afterwards, so
        // removeAllDispose nulls the field and this line creates a fresh container on the next
        // add.
        if (mDisposables == null) {
            mDisposables = new CompositeDisposable();
        }
        mDisposables.add(disposable);
    }

    /**
     * 取消事件监听
     */
    private void removeAllDispose() {
        if (mDisposables != null) {
            mDisposables.dispose();
            mDisposables.clear();
            mDisposables = null;
        }
    }


    /**
     * 实现后，在initRxBus之前调用 setUseEventBus(true);
     *
     * @param rxEvent
     */
    protected void onEvent(RxEvent rxEvent) {
    }

    protected void onCreateFile() {

    }

    /**
     * 生命周期初始函数
     */
    protected void initTheme() {
    }

    protected void initForeground() {
    }

    /**
     * 初始化receiver
     */
    protected void initReceiver() {
    }

    /**
     * 开启service
     */
    protected void initService() {

    }

    /**
     * 初始化网络监听器
     */
    protected OnNetworkListener initNetworkListener() {
        // Returns null by default; subclasses override it to supply the listener handed to the
        // receiver in initNetworkReceiver.
        return null;
    }

    protected void initGlobal() {

    }

    /**
     * @param savedInstanceState
     * @Description 子类请实现 onNewCreate(Bundle savedInstanceState)方法,并使用常规的onCreate方法来调用
     */
    protected abstract void onNewCreate(Bundle savedInstanceState);

    /**
     * 返回键按下后调用
     */
    protected void backAction() {

    }


    /**
     * 初始化暴露的intent
     */
    protected void exportedIntent() {

    }

    /**
     * 初始化默认的值
     */
    protected void basicValue() {

    }

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化xml listener
     *
     */
    protected void onListener() {
    }

    /**
     * 初始化对象
     *
     */
    protected void initSetting() {

    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * mvp
     */
    protected abstract void initPresenter();

    /**
     * 初始化模块数据库
     */
    protected void initDB() {
    }


}
