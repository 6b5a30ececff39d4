/*
 * Pairs one value of any type with a list of strings.
 */
package com.nj.baijiayun.module_public.helper;

import java.util.Arrays;
import java.util.List;

public class TaggedValue<T> {
    private List<String> items;
    private T value;

    public TaggedValue(T value, String... items) {
        this.value = value;
        // Arrays.asList gives a fixed-size list backed by the varargs array, so add or remove on
        // getItems throws UnsupportedOperationException.
        this.items = Arrays.asList(items);
    }

    public TaggedValue(T value, List<String> items) {
        this.value = value;
        // Keeps the caller's own list, so later changes to it show through getItems.
        this.items = items;
    }

    public List<String> getItems() {
        return items;
    }

    public T getValue() {
        return value;
    }
}
