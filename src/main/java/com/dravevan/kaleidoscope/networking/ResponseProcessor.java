package com.dravevan.kaleidoscope.networking;

public interface ResponseProcessor {
    void onSuccess(Response response);

    void onFailure(Response response);
}
