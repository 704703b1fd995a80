/*
 * Base fragment for screens that load data lazily, pause image loading while lists are dragged,
 * and show a network-error overlay. Subclasses build the view in initView, do one-off setup in
 * initPrepare and load data in initData. initData runs once, at the first moment the fragment is
 * both prepared (onActivityCreated) and visible (setUserVisibleHint or onResume). The root view is
 * cached and also serves as the container for the error overlay. Fresco's shared image pipeline
 * resumes in onResume and on idle or settling scroll, and pauses in onPause and while dragging.
 */
package com.welneto.logistics.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.welneto.logistics.R;
import com.welneto.logistics.utils.ToastUtils;

/**
 * Fragment 具有懒加载功能的通用界面控件
 * 网络错误处理机制
 */
public abstract class BasicsUseFragment extends Fragment {
    /*所有参数*/
    protected static final String ARG_STRING = "param1";
    /**
     * Argument keys shared by subclasses, so their newInstance and onCreate read the same Bundle
     * entries.
     */
    protected static final String ARG_INTEGER = "param2";
    protected static final String ARG_OBJECT = "param_object";
    protected static final String ARG_OBJECT_B = "arg_object_b";
    protected static final String ARG_OBJECT_C = "arg_object_c";
    private final int REQUEST_CODE_WRITE_SETTINGS = 431;
    /**
     * Cleared by lazyLoad after initData, so the data load happens once per fragment instance.
     */
    private boolean  isFirst     =   true;   //判断是否是第一次加载

    /*界面加载完成标志*/
    private boolean isPrepared;

    /*界面可见标志*/
    protected boolean isVisible;

    protected View mRootView;                //根View
    protected Context mContext;
    protected ViewGroup containerView;  //容器View
    private View errorNetworkView;
    private static final String TAG = "BasicsUseFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The cached view is reused when the view is created again, so initView runs only on the
        // first onCreateView.
        if (mRootView == null) {
            mRootView = initView(inflater, container, savedInstanceState);
        }
        setContainerView(mRootView);
        return mRootView;
    }

    public void setContainerView(View rootView) {
        // The cast requires initView to return a ViewGroup; a plain View throws ClassCastException
        // here.
        this.containerView = (ViewGroup)rootView;
    }

    protected abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState);

    //初始化监听和数据

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("BasicsUseFragment--------------"+getClass().getSimpleName()+"---------------onActivityCreated    isPrepared =  "+isPrepared);

        // isPrepared guards initPrepare so it runs once, even when onActivityCreated is called
        // again.
        if (!isPrepared) {
            initPrepare();
        }
        isPrepared = true;

    }

    /**
     * 初始化的准备方法
     */
    protected abstract void initPrepare();

    /**
     * 初始化的数据方法
     */
    protected abstract void initData();

    /*调用onResume的时候就执行懒加载*/
    @Override
    public void onResume() {
        super.onResume();

        if(mRootView != null){
           setContainerView(mRootView);
        }

        imageResume();
        System.out.println("BasicsUseFragment--------------"+getClass().getSimpleName()+"--------------onResume    getUserVisibleHint =    "+getUserVisibleHint());

        // Replays the hint so lazyLoad runs for a fragment that was marked visible before it was
        // prepared. Example: a ViewPager calls setUserVisibleHint(true) before onActivityCreated,
        // lazyLoad returns because isPrepared is false, and this call in onResume then runs
        // initData.
        if (getUserVisibleHint()){
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        imagePause();
    }
    /*
    * 作用于：ViewPager
    *
    * 当可见的时候就执行懒加载
    * */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible calls go to lazyLoad, which still checks isPrepared and isFirst; hidden calls
        // reach onInvisible every time, even before preparation.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        }else {
            isVisible = false;
            onInvisible();
        }
    }



    /**
     * Static because Fresco's pipeline is app-wide: pausing it from one fragment pauses image
     * requests for every screen until something resumes it.
     */
    public static void imagePause(){
        Fresco.getImagePipeline().pause();
    }

    public static void imageResume(){
        Fresco.getImagePipeline().resume();
    }

    /*是否可以懒加载*/
    protected void lazyLoad() {
        if(!isPrepared || !isVisible || !isFirst){
            return;
        }
        initData();


        isFirst = false;
    }
    protected abstract void onInvisible();

    /**
     * Each call replaces the overlay shown before, so hideErrorNetwork leaves none behind.
     */
    public void errorNetwork() {
        if(containerView == null){
            return;
        }
        hideErrorNetwork();
        // Inflated without a parent, so its size comes from the explicit MATCH_PARENT params set
        // next.
        errorNetworkView = LayoutInflater.from(mContext).inflate(R.layout.view_network_error, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        errorNetworkView.setLayoutParams(layoutParams);
        View viewBtn = errorNetworkView.findViewById(R.id.network_reload);
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // networkReset does nothing by default; subclasses override it to react to the
                // reload button.
                networkReset();
            }
        });
        containerView.addView(errorNetworkView);
    }

    public void hideErrorNetwork(){
        if(containerView == null){
            return;
        }
        if(errorNetworkView != null){
            containerView.removeView(errorNetworkView);
        }

    }

    protected void networkReset() {
    }


    protected void RecyclerViewScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    protected void RecyclerViewScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    protected void pause(){

    }

    protected void play(){

    }

    /**
     * Attach this to a subclass's RecyclerView to get image pausing and the play/pause hooks;
     * RecyclerViewScrollStateChanged is called after that handling for every state.
     */
    public RecyclerView.OnScrollListener listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerViewScrolled(recyclerView, dx, dy);
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    imageResume();
                    play();
                    break;
                }
                case RecyclerView.SCROLL_STATE_DRAGGING: {
                    imagePause();
                    pause();
                    break;
                }
                case RecyclerView.SCROLL_STATE_SETTLING: {
                    imageResume();
                    play();
                    break;
                }
            }
            RecyclerViewScrollStateChanged(recyclerView, newState);
        }
    };

    /**
     * 弹出短提示信息
     * @param msg
     */
    public void showToast(int msg) {
        showToast(getString(msg));
    }

    /**
     * 弹出短提示信息
     * @param msg
     */
    public void showToast(String msg) {
        // Skips the toast when the fragment is detached or the activity is finishing, and passes
        // the application context to ToastUtils.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Log.d(TAG, "showToast: ToastUtils");

            ToastUtils.showToast(getActivity().getApplicationContext(), msg);
        }
    }

}
