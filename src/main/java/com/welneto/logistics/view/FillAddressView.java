/*
 * Marker view contract that adds nothing beyond BaseView.
 */
package com.welneto.logistics.view;

public interface FillAddressView extends BaseView{
}
