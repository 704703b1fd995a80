/*
 * Callback that hands a whole ArrayList of results over in one call.
 */
package com.welneto.logistics.listner;

import java.util.ArrayList;

public interface CommonListListener<T> {
    void linkage(ArrayList<T>  result);
}
