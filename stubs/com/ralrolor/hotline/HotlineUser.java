// Stand-in for the Hotline chat SDK (com.ralrolor.hotline.HotlineUser): the chat user's details.
package com.ralrolor.hotline;

public class HotlineUser {
    private String name;
    private String email;
    private String phoneCountryCode;
    private String phone;
    private String externalId;

    public HotlineUser setName(String name) {
        this.name = name;
        return this;
    }

    public HotlineUser setEmail(String email) {
        this.email = email;
        return this;
    }

    public HotlineUser setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
        return this;
    }

    public HotlineUser setExternalId(String externalId) {
        this.externalId = externalId;
        return this;
    }
}
