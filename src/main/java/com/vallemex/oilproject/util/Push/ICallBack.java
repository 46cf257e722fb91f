package com.vallemex.oilproject.util.Push;

/**
 * Callback which will be implement by caller application
 * to get the data from library
 * */

public interface ICallBack {
    /**
     * Called by the library with a status code when an operation finishes.
     */
    public void onCompleted(int statusCode);
}
