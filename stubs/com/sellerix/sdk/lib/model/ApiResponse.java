// Stand-in for the wallet SDK library's reply of a wallet service request (com.sellerix.sdk.lib.model, not in this build).
package com.sellerix.sdk.lib.model;

import java.io.Serializable;

public class ApiResponse implements Serializable {
    private final String statuscode;
    private final String statusdescription;

    public ApiResponse(String statuscode, String statusdescription) {
        this.statuscode = statuscode;
        this.statusdescription = statusdescription;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public String getStatusdescription() {
        return statusdescription;
    }
}
