/* Small stand-in for the maker's library (not part of the app): only the members the app calls. */
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

public class ListResultBean<T> {
    private List<T> items;

    public List<T> getItems() {
        return items;
    }
}
