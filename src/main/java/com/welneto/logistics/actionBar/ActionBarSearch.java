/*
 * Builds a search action bar from an inflated layout with a back button, a text input, a clear
 * control and a query button. Construction inflates the layout, binds the child views and applies
 * XML attributes, and only then installs the text watcher and the clear-button click handler. The
 * watcher keeps the clear control's visibility in step with the input and forwards each change to
 * an optional AutoComplete callback. That callback can be attached at any time, because every call
 * site checks it for null. Back and query clicks are handled only by listeners that callers pass
 * to setBackListener and setQueryListener.
 */
package com.welneto.logistics.actionBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welneto.commoncontrol.utils.StringUtils;
import com.welneto.logistics.R;

public class ActionBarSearch extends RelativeLayout {
    private RelativeLayout searchBack;
    private ImageView searchBackIcon;
    private EditText searchInput;
    private LinearLayout searchRemove;
    private RelativeLayout searchQuery;
    private ImageView searchQueryIcon;

    public ActionBarSearch(Context context) {
        super(context);
        init(context, null);
    }

    public ActionBarSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ActionBarSearch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.action_bar_view_search, this);

        searchBack = (RelativeLayout) findViewById(R.id.bar_view_search_back);
        searchBackIcon = (ImageView) findViewById(R.id.bar_search_back);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchRemove = (LinearLayout) findViewById(R.id.search_remove_view);
        searchQuery = (RelativeLayout) findViewById(R.id.bar_view_search);
        searchQueryIcon = (ImageView) findViewById(R.id.bar_search_query);

        // parseStyle runs before setUpView, so text from searchContent reaches the field before
        // the watcher exists. The clear control's initial state therefore comes from
        // searchRemoveShow, not from the watcher.
        parseStyle(context, attrs);
        setUpView();
    }

    private void parseStyle(Context context, AttributeSet attrs){
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BarSearchView);

            // Without XML attributes, as with the one-argument constructor, this whole block is
            // skipped and every child keeps the visibility and image the layout gives it.
            boolean showSearchBack = array.getBoolean(R.styleable.BarSearchView_searchBackShow, true);
            searchBack.setVisibility(showSearchBack ? VISIBLE : GONE);

            Drawable searchBackDrawable = array.getDrawable(R.styleable.BarSearchView_searchBackIcon);
            if (searchBackDrawable != null) {
                searchBackIcon.setImageDrawable(searchBackDrawable);
            }

            String searchHint = array.getString(R.styleable.BarSearchView_searchHint);
            searchInput.setHint(searchHint);
            String searchContent = array.getString(R.styleable.BarSearchView_searchContent);
            if (!StringUtils.isEmpty(searchContent)) {
                searchInput.setText(searchContent);
            }

            boolean removeViewVisible = array.getBoolean(R.styleable.BarSearchView_searchRemoveShow, false);
            searchRemove.setVisibility(removeViewVisible ? VISIBLE : GONE);

            boolean showSearch = array.getBoolean(R.styleable.BarSearchView_searchQueryShow, true);
            searchQuery.setVisibility(showSearch ? VISIBLE : GONE);

            Drawable searchQueryDrawable = array.getDrawable(R.styleable.BarSearchView_searchQueryIcon);
            if (searchQueryDrawable != null) {
                searchQueryIcon.setImageDrawable(searchQueryDrawable);
            }
            array.recycle();
        }
    }

    private void setUpView() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text shows the clear control and passes the full current text to
                // update, while empty text hides it with GONE and calls cleanUp. Typing "a" then
                // "b" calls update("a") and then update("ab"), and deleting both characters ends
                // in one cleanUp.
                if (s.length() > 0) {
                    searchRemove.setVisibility(VISIBLE);
                    if (autoComplete != null) {
                        autoComplete.update(s.toString());
                    }
                } else {
                    searchRemove.setVisibility(GONE);
                    if (autoComplete != null) {
                        autoComplete.cleanUp();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchRemove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing through setSearchInput fires the watcher, which already calls cleanUp
                // when the field held text. AutoComplete implementations can therefore see cleanUp
                // twice here and must tolerate repeated calls.
                setSearchInput("");
                if (autoComplete != null) {
                    autoComplete.cleanUp();
                }
            }
        });
    }

    public void initSearchDefault() {
        setSearchInput("");
        if (autoComplete != null) {
            autoComplete.cleanUp();
        }
    }

    public void setSearchBackVisibility(boolean visibility) {
        searchBack.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setSearchBackIcon(Drawable drawable) {
        searchBackIcon.setImageDrawable(drawable);
    }

    public void setSearchInput(String content) {
        searchInput.setText(content);
    }

    public void setSearchInputHint(String hint) {
        searchInput.setHint(hint);
    }

    public boolean searchInputIsEmpty() {
        return StringUtils.isEmpty(searchInput.getText().toString());
    }

    public void setSearchRemoveVisibility(boolean visibility) {
        // Hides with INVISIBLE, which keeps the control's space, unlike the GONE used by the
        // watcher and parseStyle. The next text change resets the visibility again.
        searchRemove.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    public void setBackListener(OnClickListener listener) {
        searchBack.setOnClickListener(listener);
    }

    public void setQueryListener(OnClickListener listener) {
        searchQuery.setOnClickListener(listener);
    }

    /**
     * Returns the typed text, or null when StringUtils.isEmpty judges it empty, so callers must
     * check for null before running a query.
     */
    public String initQueryContent() {
        String keyWord = searchInput.getText().toString();
        if (!StringUtils.isEmpty(keyWord)) {
            return keyWord;
        }

        return null;
    }

    /**
     * Optional receiver of text changes; while it is null, text changes only toggle the clear
     * control.
     */
    private AutoComplete autoComplete;

    public void setAutoComplete(AutoComplete autoComplete) {
        this.autoComplete = autoComplete;
    }

    public interface AutoComplete {
        void update(String s);

        void cleanUp();
    }
}
