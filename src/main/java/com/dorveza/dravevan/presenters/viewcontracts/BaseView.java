/*
 * Loading toggle that presenters switch on before requests and off after results.
 */
package com.dorveza.dravevan.presenters.viewcontracts;

public interface BaseView {
    void setLoading(boolean loading);
}
