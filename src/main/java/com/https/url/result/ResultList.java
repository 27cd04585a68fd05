/*
 * Wraps a response's list key; the list stays null when the key is absent.
 */
package com.https.url.result;

import java.util.List;

public class ResultList<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
