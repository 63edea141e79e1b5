/*
 * List helpers that treat a null list as empty and collect an iterator into a new ArrayList.
 */
package com.pridelio.avatas.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListUtils {

    /**
     * A null list has size 0.
     */
    public static int sizeOf(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static <T> List<T> toList(Iterator<T> iterator) {
        List<T> list = new ArrayList<>();
        // This consumes the iterator, which cannot be read again afterwards.
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
