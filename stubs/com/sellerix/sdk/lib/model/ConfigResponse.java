// Stand-in for the wallet SDK library's SDK configuration; this build reads it from res/raw/bank_mapping.json (com.sellerix.sdk.lib.model, not in this build).
package com.sellerix.sdk.lib.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ConfigResponse {
    private final BankMapping bankMappingMobikwik;

    private ConfigResponse(BankMapping bankMappingMobikwik) {
        this.bankMappingMobikwik = bankMappingMobikwik;
    }

    public static ConfigResponse parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONArray banks = root.getJSONArray("netBankingMappings");
        List<BankMapping.NetBankingMapping> mappings = new ArrayList<>();
        for (int i = 0; i < banks.length(); i++) {
            JSONObject bank = banks.getJSONObject(i);
            mappings.add(new BankMapping.NetBankingMapping(bank.getString("name"), bank.getString("code"),
                    bank.optString("pgUrl")));
        }
        return new ConfigResponse(new BankMapping(mappings, root.optString("ccavMerchantId"),
                root.optString("zaakpayMerchantId")));
    }

    public BankMapping getBankMappingMobikwik() {
        return bankMappingMobikwik;
    }
}
