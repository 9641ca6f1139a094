// Stand-in for the wallet SDK library's net banking table: each bank's name, gateway code ("GATEWAY:BANK") and page (com.sellerix.sdk.lib.model, not in this build).
package com.sellerix.sdk.lib.model;

import java.util.List;

public class BankMapping {
    public static class NetBankingMapping {
        public final String name;
        public final String code;
        public final String pgUrl;

        public NetBankingMapping(String name, String code, String pgUrl) {
            this.name = name;
            this.code = code;
            this.pgUrl = pgUrl;
        }
    }

    private final List<NetBankingMapping> netBankingMappings;
    private final String ccavMerchantId;
    private final String zaakpayMerchantId;

    public BankMapping(List<NetBankingMapping> netBankingMappings, String ccavMerchantId, String zaakpayMerchantId) {
        this.netBankingMappings = netBankingMappings;
        this.ccavMerchantId = ccavMerchantId;
        this.zaakpayMerchantId = zaakpayMerchantId;
    }

    public List<NetBankingMapping> getNetBankingMappings() {
        return netBankingMappings;
    }

    public String getCcavMerchantId() {
        return ccavMerchantId;
    }

    public String getZaakpayMerchantId() {
        return zaakpayMerchantId;
    }
}
