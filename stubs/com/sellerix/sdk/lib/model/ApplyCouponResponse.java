// Stand-in for the wallet SDK library's reply to a coupon request; status is "SUCCESS" when the coupon applies (com.sellerix.sdk.lib.model, not in this build).
package com.sellerix.sdk.lib.model;

public class ApplyCouponResponse extends ApiResponse {
    private final String status;

    public ApplyCouponResponse(String statuscode, String statusdescription, String status) {
        super(statuscode, statusdescription);
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
