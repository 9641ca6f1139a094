// Stand-in for the wallet SDK library's reply to an OTP request (com.sellerix.sdk.lib.model, not in this build).
package com.sellerix.sdk.lib.model;

public class GenerateOTPResponse extends ApiResponse {
    public GenerateOTPResponse(String statuscode, String statusdescription) {
        super(statuscode, statusdescription);
    }
}
