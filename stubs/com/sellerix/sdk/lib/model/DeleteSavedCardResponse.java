// Stand-in for the wallet SDK library's reply to a saved-card delete (com.sellerix.sdk.lib.model, not in this build).
package com.sellerix.sdk.lib.model;

public class DeleteSavedCardResponse extends ApiResponse {
    public DeleteSavedCardResponse(String statuscode, String statusdescription) {
        super(statuscode, statusdescription);
    }
}
