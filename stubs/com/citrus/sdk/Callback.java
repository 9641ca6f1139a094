// Stand-in for the Citrus payment SDK (com.citrus.sdk.Callback): the answer to a Citrus call.
package com.citrus.sdk;

import com.citrus.sdk.response.CitrusError;

public interface Callback<T> {
    void success(T result);

    void error(CitrusError error);
}
