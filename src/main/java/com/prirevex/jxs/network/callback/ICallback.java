/*
 * Request lifecycle hooks: setup, parsing the okhttp Response into T, delivering that T, and
 * transport errors.
 */
package com.prirevex.jxs.network.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public interface ICallback<T> {
    
    void onPre();

    T parseResponseOnWorkThread(Call call, Response response);

    void onResponse(T object);

    void onError(Call call, IOException e);
}
