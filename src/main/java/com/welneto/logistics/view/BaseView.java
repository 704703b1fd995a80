/*
 * Empty marker interface that the view contracts below extend.
 */
package com.welneto.logistics.view;

public interface BaseView {


}
