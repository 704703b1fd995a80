/* Replacement for the CanAdapter library (stubs/): told which row a registered child view was clicked in. */
package com.canyinghao.canadapter;

import android.view.View;

public interface CanOnItemListener {
    void onItemChildClick(View view, int position);
}
