/*
 * Callback that carries text from an input box along with an integer type.
 */
package com.welneto.logistics.listner;

public interface InputBoxListener {
    void inputListener(int type,String content);
}
