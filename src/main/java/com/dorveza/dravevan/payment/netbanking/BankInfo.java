/*
 * Models one bank offered for net-banking payment and builds lists of these entries from JSON.
 * fromJsonArray turns each array element into an entry through fromJsonObject. fromJsonObject
 * reads only bank_code and bank_name, so the icons and the selected flag keep their defaults until
 * other code sets them.
 */
package com.dorveza.dravevan.payment.netbanking;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A net-banking bank entry. Equality uses only bankCode, so name, icons and the selected flag never
 * affect equals.
 */
public class BankInfo {

    String bankCode;
    String bankName;
    public int iconResId, selectedIconResId;
    public boolean selected;

    public BankInfo(){
    }

    public BankInfo(String bankName, String bankCode, int iconResId, int selectedIconResId, boolean selected) {
        this.bankName = bankName;
        this.bankCode = bankCode;
        this.iconResId = iconResId;
        this.selectedIconResId = selectedIconResId;
        this.selected = selected;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * Returns an empty list for a null array. An exception from any element is only printed and
     * ends the loop, so the list keeps the entries read before it. For example, if element 1 of
     * three is not an object, only element 0 is returned.
     */
    public static List<BankInfo> fromJsonArray(JSONArray jsonArray) {
        List<BankInfo> bankInfos = new ArrayList<>();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    bankInfos.add(BankInfo.fromJsonObject(jsonArray.getJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bankInfos;
    }

    /**
     * A missing key leaves that field null. A null object makes has throw inside the try, so the
     * method still returns an entry with no code and no name.
     */
    public static BankInfo fromJsonObject(JSONObject jsonObject) {
        BankInfo bankInfo = new BankInfo();
        try {
            if (jsonObject.has("bank_code")) {
                bankInfo.setBankCode(jsonObject.getString("bank_code"));
            }
            if (jsonObject.has("bank_name")) {
                bankInfo.setBankName(jsonObject.getString("bank_name"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bankInfo;
    }

    @Override
    public boolean equals(Object o) {
        // An entry with a null bankCode is unequal to every object, itself included.
        return o != null && bankCode != null && o instanceof BankInfo && bankCode.equals(((BankInfo) o).bankCode);
    }
}
