// Part of the in.freecharge.checkout SDK missing from this build: what FreeChargeWebViewClient
// calls on the checkout screen (PayInitActivity) to show and hide its loader.
package in.freecharge.checkout.android.handler;

public interface WebProgressLoaderHandler {

    void showProgress();

    void hideProgress();
}
