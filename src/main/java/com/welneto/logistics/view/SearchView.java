/*
 * Compound search box that inflates a layout holding an EditText and reports its text to one
 * optional listener. Each edit reports the whole current text through onSearchTextChanged, and the
 * keyboard search action reports it through onSearchTextSubmit. The hint comes from the SearchView
 * styleable hint attribute.
 */
package com.welneto.logistics.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneto.logistics.R;

public class SearchView extends LinearLayout {
    /**
     * Text field found in the inflated layout; init sets it before the watchers and parseStyle use
     * it.
     */
    private EditText mEditText;
    /**
     * May stay null; each callback checks it, so events arriving before a listener is set are
     * dropped.
     */
    private OnSearchTextListener mListener;

    public SearchView(Context context) {
        super(context);
        init(context,null);
    }

    public SearchView(Context context, @Nullable AttributeSet attrs){
        super(context, attrs);
        init(context,attrs);
    }

    public void setOnSearchTextListener(OnSearchTextListener listener){
        this.mListener = listener;
    }

    private void init(Context context, AttributeSet attrs){
        // attachToRoot true puts the layout's views inside this LinearLayout, so the findViewById
        // call below can reach the edit field.
        LayoutInflater.from(context).inflate(R.layout.view_search,this,true);
        mEditText = (EditText) findViewById(R.id.search_view_edit);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field again rather than using s, so the listener always gets the full
                // current text as a String.
                if (mListener != null){
                    mListener.onSearchTextChanged(mEditText.getText().toString());
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action reports a submit; other editor actions such as done pass
                // through without a callback.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (mListener != null){
                        mListener.onSearchTextSubmit(mEditText.getText().toString());
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        parseStyle(context,attrs);
    }

    private void parseStyle(Context context,AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SearchView);
        String hint = typedArray.getString(R.styleable.SearchView_hint);
        // getString gives null when no hint value is supplied, which leaves the field without a
        // hint.
        mEditText.setHint(hint);
        // A TypedArray must be recycled after use; this releases it once the hint is read.
        typedArray.recycle();
    }



    /**
     * Receives every text change and each search-key submit, both carrying the field's full text.
     */
    public interface OnSearchTextListener {
        void onSearchTextChanged(String text);

        void onSearchTextSubmit(String text);
    }
}
