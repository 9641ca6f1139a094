/*
 * View callbacks for saving delivery instructions: saved text, failure, error display, limit
 * reached.
 */
package com.dorveza.dravevan.presenters.viewcontracts;

public interface DeliveryInstructionsViewContract extends BaseView {
    void onInstructionsSaved(String instructions);
    void onInstructionsError(Throwable e);
    void findViews();
    void showInstructionsError();
    void onLimitReached();
}
