/*
 * Callbacks PromotionsPresenter calls: the response callbacks when the status is true, the
 * no-argument error callbacks when it is false, and onPromotionError for request failures.
 */
package com.dorveza.dravevan.presenters.viewcontracts;

import com.dorveza.dravevan.runnrnetwork.response.ordersummary.ApplyPromotionsResponse;
import com.dorveza.dravevan.runnrnetwork.response.ordersummary.ClearPromotionResponse;

public interface PromotionsViewContract extends BaseView{
    void onApplyPromotions(ApplyPromotionsResponse response);
    void onClearPromotion(ClearPromotionResponse response);
    void onPromotionError(Throwable e);
    void onApplyPromotionsError();
    void onClearPromotionError();
}
