/*
 * Null and emptiness checks; a collection also counts as empty when it has no elements.
 */
package com.welneto.commoncontrol.utils;

import java.util.Collection;

/**
 * Emptiness checks for parsed data.
 */
public class ParsingUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Only null counts here; for example, an empty string is not empty.
     */
    public static boolean isEmpty(Object object) {
        return object == null;
    }
}
