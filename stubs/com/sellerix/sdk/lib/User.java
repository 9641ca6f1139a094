// Stand-in for the wallet SDK library's user (com.sellerix.sdk.lib, not in this build).
package com.sellerix.sdk.lib;

import java.io.Serializable;

public class User implements Serializable {
    private final String email;
    private final String cell;

    public User(String email, String cell) {
        this.email = email;
        this.cell = cell;
    }

    public String getEmail() {
        return email;
    }

    public String getCell() {
        return cell;
    }
}
