/*
 * Builds a prompt dialog with a title, content text, a cancel button and a sure button. The
 * constructors only store settings, while onCreate inflates the layout, sizes the window and calls
 * init to apply them. shareOther chooses a preset of content handling and button labels. Each
 * button notifies every listener that was supplied. mForceDisplay disables outside touch in the
 * constructors, blocks the back key and keeps the dialog open after sure is pressed.
 */
package com.welneto.logistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welneto.logistics.R;
import com.welneto.logistics.listner.CommonListener;
import com.welneto.logistics.listner.OnDialogEventListener;
import com.welneto.logistics.listner.OnResultListener;
import com.welneto.logistics.listner.OnResultSimplyListener;
import com.welneto.logistics.system.ControllerBuilderFactory;
import com.welneto.logistics.utils.SpannableUtils;

public class DialogPrompt<T> extends Dialog {

    private TextView promptTitle, promptContent, promptCancel, promptSure;
    private SimpleDraweeView shareOtherTipsQQ, shareOtherTipsWX;
    /**
     * This is the window width as a fraction of screen width: 0.85 normally and 0.7 for the
     * special-style constructor.
     */
    private float dialogScale = 0.85f;
    /**
     * titleSize and the fields down to sureTips are set only by the twelve-argument constructor
     * and are applied only in preset 8.
     */
    private float titleSize;
    private float sureSize;
    private int titleColor;
    private int sureBackgroundResource;
    private String sureTips;
    private String mTitle;
    private String mContent;
    /**
     * mDisplayCancel defaults to false, so the cancel button stays hidden unless a constructor
     * sets it to true.
     */
    private boolean mForceDisplay, mDisplayCancel, toLeft;
    /**
     * This selects the preset in init. Values 0 to 11 are handled, and any other value leaves the
     * content text and button labels as the layout defines them.
     */
    private int shareOther;
    private Context mContext;
    private T data;
    PipelineDraweeControllerBuilder controllerBuilder;
    private OnResultSimplyListener onListener;//自定义点击事件
    private OnResultListener resultListener;//简单点击事件
    /**
     * This is set only by the five-argument constructor. It gets show, dismiss and cancel events,
     * and onSure(null) when sure is pressed.
     */
    private OnDialogEventListener eventListener;
    private CommonListener mCommonListener;

    /**
     * mDisplayCancel stays false here, so only the sure button shows. That button calls
     * resultListener.onResult(null).
     */
    public DialogPrompt(Context context, String title, String content, OnResultListener listener) {
        super(context, R.style.dialog);
        mContext = context;
        mTitle = title;
        dialogScale = 0.85f;
        mContent = content;
        resultListener = listener;
    }

    public DialogPrompt(Context context, String title, String content, OnResultSimplyListener listener) {
        super(context, R.style.dialog);
        mContext = context;
        mTitle = title;
        dialogScale = 0.85f;
        mContent = content;
        onListener = listener;
    }

    /**
     * This is the only constructor that wires eventListener.
     */
    public DialogPrompt(Context context, String title, String content, OnResultSimplyListener listener, OnDialogEventListener eventListener) {
        super(context, R.style.dialog);
        mContext = context;
        mTitle = title;
        mContent = content;
        dialogScale = 0.85f;
        onListener = listener;
        this.eventListener = eventListener;
    }

    /**
     * 仅提示框,没有取消按钮
     *
     * @param context
     * @param title
     * @param content
     * @param forceDisplay
     * @param listener
     */
    public DialogPrompt(Context context, String title, String content, boolean forceDisplay, OnResultSimplyListener listener) {
        // A forced dialog cannot be closed by touching outside it, and in this constructor the
        // cancel button stays hidden.
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(!forceDisplay);
        mContext = context;
        mForceDisplay = forceDisplay;
        mTitle = title;
        dialogScale = 0.85f;
        mContent = content;
        onListener = listener;
    }

    /**
     * @param context 上下文环境
     * @param title   标题
     * @param content 内容
     * @param force   是否强制显示
     * @param cancel  取消按钮是否显示
     * @param listener 结果回调
     */
    public DialogPrompt(Context context, String title, String content, boolean force, boolean cancel, OnResultSimplyListener listener) {
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(!force);
        mContext = context;
        mForceDisplay = force;
        mTitle = title;
        mContent = content;
        shareOther = 0;
        dialogScale = 0.85f;
        mDisplayCancel = cancel;
        onListener = listener;
    }
    /**
     * @param context 上下文环境
     * @param title   标题
     * @param content 内容
     * @param force   是否强制显示
     * @param cancel  取消按钮是否显示
     * @param listener 结果回调
     */
    public DialogPrompt(Context context, String title, String content, boolean force, boolean cancel, OnResultSimplyListener listener,int type,int color,float titleSize,int sureBackgroundResource,String sureTips,float sureSize) {
        // This is the only constructor that fills the styling fields used by preset 8: title color
        // and size, the sure background, and the sure text and size.
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(!force);
        mContext = context;
        mForceDisplay = force;
        mTitle = title;
        mContent = content;
        shareOther = type;
        dialogScale = 0.85f;
        mDisplayCancel = cancel;
        onListener = listener;
        this.titleColor = color;
        this.titleSize=titleSize;
        this.sureBackgroundResource=sureBackgroundResource;
        this.sureTips=sureTips;
        this.sureSize=sureSize;
    }

    /**
     * toLeft aligns the content to the left and centers it vertically. The buttons report through
     * resultListener.
     */
    public DialogPrompt(Context context, String title, String content, boolean force, boolean cancel, boolean toLeft, OnResultListener listener) {
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(!force);
        mContext = context;
        mForceDisplay = force;
        mTitle = title;
        mContent = content;
        shareOther = 0;
        dialogScale = 0.85f;
        mDisplayCancel = cancel;
        resultListener = listener;
        this.toLeft = toLeft;
    }

    /**
     * @param context 上下文环境
     * @param title   标题
     * @param content 内容
     * @param force   是否强制显示
     * @param cancel  取消按钮是否显示
     * @param type    显示类型
     * @param listener 结果回调
     */
    public DialogPrompt(Context context, String title, String content, boolean force, boolean cancel, int type, OnResultSimplyListener listener) {
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(!force);
        mContext = context;
        mForceDisplay = force;
        mTitle = title;
        mContent = content;
        shareOther = type;
        dialogScale = 0.85f;
        mDisplayCancel = cancel;
        onListener = listener;
    }

    /**
     * @param context 上下文环境
     * @param title   标题
     * @param content 内容
     * @param forceDisplay 是否强制显示
     * @param displayCancel 取消按钮是否显示
     * @param type    显示类型
     * @param listener 结果回调
     */
    public DialogPrompt(Context context, String title, String content, boolean forceDisplay, boolean displayCancel, int type, CommonListener<Integer> listener) {
        // mCommonListener receives 1 when sure is pressed and 2 when cancel is pressed.
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(!forceDisplay);
        mContext = context;
        mForceDisplay = forceDisplay;
        mTitle = title;
        mContent = content;
        shareOther = type;
        dialogScale = 0.85f;
        mDisplayCancel = displayCancel;
        mCommonListener = listener;
    }

    /**
     * 特殊样式
     *
     * @param context
     * @param title
     * @param type
     * @param listener
     */
    public DialogPrompt(Context context, String title, int type, OnResultSimplyListener listener) {
        // mContent stays null here, so type must be 1 or 2. Every other preset calls
        // mContent.replace and would throw.
        super(context, R.style.dialog);
        mContext = context;
        mTitle = title;
        dialogScale = 0.7f;
        shareOther = type;
        onListener = listener;
        controllerBuilder = ControllerBuilderFactory.getControllerBuilder(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because Android rejects it
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(mContext).inflate(R.layout.view_dialog_prompt, null));
        // For example, a 1080 px screen at 0.85 gives a 918 px window.
        transparentDialog(dialogScale, false);

        promptTitle = (TextView) findViewById(R.id.dialog_prompt_title);
        promptContent = (TextView) findViewById(R.id.dialog_prompt_content);
        shareOtherTipsQQ = (SimpleDraweeView) findViewById(R.id.share_other_tips_qq);
        shareOtherTipsWX = (SimpleDraweeView) findViewById(R.id.share_other_tips_wx);
        promptCancel = (TextView) findViewById(R.id.dialog_prompt_cancel);
        promptSure = (TextView) findViewById(R.id.dialog_prompt_sure);
        // init needs every view lookup above to be done first.
        init();
        // dismiss() from either button fires this, so eventListener.onDismiss follows each button
        // press that closes the dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (eventListener != null) eventListener.onDismiss();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (eventListener != null) eventListener.onShow();
            }
        });
        // This runs only on a cancel, such as the back key or an outside touch. The cancel button
        // calls dismiss, so it does not reach here.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (eventListener != null) eventListener.onCancel();
            }
        });
    }

    private void init() {
        // A null or empty title hides the title view altogether.
        if (TextUtils.isEmpty(mTitle)) {
            promptTitle.setVisibility(View.GONE);
        } else {
            promptTitle.setVisibility(View.VISIBLE);
            promptTitle.setText(mTitle);
        }
        if (toLeft)
            promptContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        switch (shareOther) {
            case 0:
                // The "&&&" marker becomes a line break, so "a&&&b" is shown on two lines.
                promptContent.setText(mContent.replace("&&&", "\n"));
                break;
            // Presets 1 and 2 hide the text and show an image instead, with share-style labels on
            // both buttons.
            case 1:
                promptContent.setVisibility(View.GONE);
                shareOtherTipsQQ.setVisibility(View.VISIBLE);
                promptCancel.setText(R.string.got_it);
                promptSure.setText(R.string.to_share);
                break;
            case 2:
                promptContent.setVisibility(View.GONE);
                shareOtherTipsWX.setVisibility(View.VISIBLE);
                promptCancel.setText(R.string.got_it);
                promptSure.setText(R.string.to_share);
                break;
            case 3:
                promptContent.setText(mContent.replace("&&&", "\n"));
                promptCancel.setText(R.string.download_cancel);
                promptSure.setText(R.string.download_sure);
                break;
            case 4:
                promptContent.setText(mContent.replace("&&&", "\n"));
                promptCancel.setText(R.string.task_download_flow_cancel);
                promptSure.setText(R.string.task_download_flow_sure);
                break;
            case 5:
                promptContent.setText(mContent.replace("&&&", "\n"));
                promptCancel.setText(R.string.cancel);
                promptSure.setText(R.string.download);
                break;
            case 6:
                promptContent.setText(mContent.replace("&&&", "\n"));
                promptCancel.setText(R.string.cancel);
                promptSure.setText(R.string.gosee);
                break;
            case 7:
                promptContent.setText(mContent.replace("&&&", "\n"));
                promptCancel.setText(R.string.permissions_cancel);
                promptSure.setText(R.string.permissions_open);
                break;
            case 8:
                 String string=mContent.replace("&&&", "\n");
                // This restyles the characters from index 6 up to length-2, using size 17 and a
                // fixed color. A 20-character text restyles indices 6 to 18, and the range only
                // makes sense for texts of at least 8 characters.
                SpannableUtils.changeSizeColor(mContext,promptContent,string,6,string.length()-2, 17,"#961616");
                promptTitle.setTextColor(titleColor);
                promptTitle.setTextSize(titleSize);
                promptSure.setBackgroundResource(sureBackgroundResource);
                promptSure.setText(sureTips);
                promptSure.setTextSize(sureSize);
                break;
            case 9:
                promptContent.setText(mContent.replace("&&&", "\n"));
                promptCancel.setText(R.string.cancel);
                promptSure.setText(R.string.sure);
                break;
            case 10:
                promptContent.setText(mContent.replace("&&&", "\n"));
                promptCancel.setText(R.string.got_it);
                promptSure.setText(R.string.goupgrade);
                break;
            case 11:
                promptContent.setText(mContent.replace("&&&", "\n"));
                promptCancel.setText(R.string.cancel);
                promptSure.setText(R.string.download_confirm);
                break;
        }
        // This applies after every preset, so mDisplayCancel alone decides whether the cancel
        // button is shown.
        promptCancel.setVisibility(mDisplayCancel ? View.VISIBLE : View.GONE);
        promptCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before any listener runs. Then onListener gets false,
                // resultListener.onCancel is called and mCommonListener gets 2.
                dismiss();
                if (onListener != null)
                    onListener.onResult(false);
                if (resultListener != null) resultListener.onCancel();
                if(mCommonListener!=null){
                    mCommonListener.linkage(2);
                }
            }
        });
        promptSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When forced, the dialog stays open after sure, but every callback below still
                // fires.
                if (!mForceDisplay)
                    dismiss();
                if (onListener != null)
                    onListener.onResult(true);
                // eventListener receives null because this dialog has no value to return.
                if (eventListener != null)
                    eventListener.onSure(null);
                if (resultListener != null) resultListener.onResult(null);
                if(mCommonListener!=null){
                    mCommonListener.linkage(1);
                }
            }
        });
    }

    /**
     * Every call in this class passes isBottom as false, so the window keeps its default gravity.
     */
    private void transparentDialog(float scale, boolean isBottom) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * scale);
        if (isBottom) {
            window.setGravity(Gravity.BOTTOM);
        }
        window.setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // When forced, the back key is ignored. Otherwise the default handling cancels the dialog,
        // which reaches the cancel listener registered in onCreate.
        if (!mForceDisplay)
            super.onBackPressed();
    }
}
