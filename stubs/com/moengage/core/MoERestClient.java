// Stand-in for MoEngage (com.moengage.core.MoERestClient): only the API versions its responses
// are parsed by (see MoEParser).
package com.moengage.core;

public final class MoERestClient {
    public enum API_VERSION {
        V1, V2
    }

    private MoERestClient() {
    }
}
