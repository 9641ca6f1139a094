/*
 * Stand-in backend handlers for sign-in and the account: SMS login (the code it issues is
 * printed and is the only one accepted), profile, addresses, settings, money, referral, push token,
 * wishes and contacts.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class UserApi {
    private static final String U = "/user/api/v1/";

    static void register(Backend b) {
        Store s = b.store;
        b.on("POST", U + "login_with_sms", r -> startLogin(s, r.get("phone_number"), r.get("name"), r.get("email")));
        b.on("POST", U + "login_with_sms/existing_user", r -> {
            String phone = r.get("contact_number");
            boolean registered = s.users.containsKey(phone);
            JSONObject login = new JSONObject().put("registered", registered);
            if (registered && !r.body.optBoolean("only_check")) {
                login = startLogin(s, phone, null, null);
            }
            return new JSONObject().put("sms_login", login);
        });
        b.on("POST", U + "login_with_sms/verify", r -> {
            JSONObject login = login(s, r.get("pre_token"));
            if (!login.getString("code").equals(r.get("post_token"))) {
                throw new Backend.Failure(400, "INVALID_CODE", "The code you entered is incorrect");
            }
            login.put("verified", true);
            return session(s, login);
        });
        b.on("POST", U + "login_with_sms/exchange_token", r -> {
            JSONObject login = login(s, r.get("pre_token"));
            if (!login.optBoolean("verified")) {
                throw new Backend.Failure(400, "NOT_VERIFIED", "The phone number is not verified yet");
            }
            JSONObject answer = session(s, login);
            return answer.put("addresses", answer.getJSONObject("profile").getJSONArray("addresses"));
        });
        b.on("POST", U + "login_with_sms/resend", r -> {
            s.issueCode(login(s, r.get("pre_token")));
            return new JSONObject().put("status", true);
        });
        b.on("POST", U + "login/otp_call", r -> {
            s.issueCode(login(s, r.get("pre_token")));
            return new JSONObject().put("message", "You will get a call with your code shortly");
        });
        b.on("POST", U + "profile/edit", r -> {
            JSONObject user = r.user();
            if (r.get("name") != null) user.put("name", r.get("name"));
            if (r.get("email") != null) user.put("email", r.get("email"));
            return user;
        });
        b.on("GET", U + "addresses", r -> new JSONObject().put("version", r.user().optLong("address_version"))
                .put("addresses", r.user().getJSONArray("addresses")));
        b.on("POST", U + "addresses", r -> saveAddress(s, r, null));
        b.on("PUT", U + "addresses/:address_id", r -> saveAddress(s, r, r.get("address_id")));
        b.on("GET", U + "addresses/delete", r -> {
            JSONObject user = r.user();
            JSONArray addresses = user.getJSONArray("addresses");
            for (int i = 0; i < addresses.length(); i++) {
                if (addresses.getJSONObject(i).getString("id").equals(r.get("id"))) {
                    addresses.remove(i);
                    user.put("address_version", user.optLong("address_version") + 1);
                    return new JSONObject().put("status", true);
                }
            }
            throw new Backend.Failure(400, "NOT_FOUND", "No such address");
        });
        b.on("GET", U + "settings", r -> {
            JSONObject settings = new JSONObject(s.seed.getJSONObject("settings").toString());
            JSONObject user = s.users.get(s.sessions.get(r.get("session_token")));
            if (user != null) settings.getJSONObject("versions").put("address", user.optLong("address_version"));
            // The server's clock, from which the app reckons its server time at each sync.
            return settings.put("timestamp", s.now() / 1000);
        });
        b.on("GET", U + "dravevan_money/balance", r -> new JSONObject().put("available_dravevan_money", r.user().getDouble("money")));
        b.on("GET", U + "referral_info", r -> {
            String code = "REF" + r.user().getString("id");
            return new JSONObject(s.seed.getJSONObject("referral").toString().replace("{code}", code)).put("referral_code", code);
        });
        b.on("POST", U + "save_firebase_token", r -> {
            s.pushTokens.put(r.get("device_id"), r.get("token"));
            return new JSONObject().put("status", true);
        });
        b.on("POST", U + "wishes", r -> {
            s.feedback.add(new JSONObject(r.body.toString()).put("kind", "wish"));
            return new JSONObject().put("status", true).put("message", "Your wish has been sent");
        });
        b.on("POST", "/api/v1/assign_friends", r -> {
            r.user().put("friends", new JSONObject().put("email_ids", r.body.opt("email_ids")).put("phone_nos", r.body.opt("phone_nos")));
            return new JSONObject().put("status", true);
        });
    }

    /** Starts an SMS login for a number; a new number is signed up with the given name and email. */
    static JSONObject startLogin(Store s, String phone, String name, String email) throws Exception {
        if (phone == null || !phone.matches("\\d{10}")) {
            throw new Backend.Failure(400, "INVALID_PHONE", "Enter a valid 10-digit phone number");
        }
        boolean registered = s.users.containsKey(phone);
        if (!registered) {
            s.users.put(phone, new JSONObject().put("id", String.valueOf(s.newId())).put("phone_number", phone)
                    .put("name", name).put("email", email).put("addresses", new JSONArray())
                    .put("money", s.seed.getJSONObject("settings").optDouble("signup_money")));
        }
        String preToken = "pre-" + Long.toHexString(s.random.nextLong());
        JSONObject login = new JSONObject().put("pre_token", preToken).put("phone_number", phone)
                .put("sms_login_id", s.newId()).put("registered", registered).put("wait_for_verification", true);
        s.issueCode(login);
        s.logins.put(preToken, login);
        return new JSONObject().put("pre_token", preToken).put("sms_login_id", login.getInt("sms_login_id"))
                .put("registered", registered).put("wait_for_verification", true);
    }

    private static JSONObject login(Store s, String preToken) throws Backend.Failure {
        JSONObject login = s.logins.get(preToken);
        if (login == null) throw new Backend.Failure(400, "INVALID_TOKEN", "This login has expired, please start again");
        return login;
    }

    private static JSONObject session(Store s, JSONObject login) throws Exception {
        String token = "session-" + Long.toHexString(s.random.nextLong());
        s.sessions.put(token, login.getString("phone_number"));
        return new JSONObject().put("session_token", token).put("profile", s.users.get(login.getString("phone_number")));
    }

    /** Adds an address (id null) or replaces one; the reply carries its id. */
    private static JSONObject saveAddress(Store s, Backend.Request r, String id) throws Exception {
        JSONObject user = r.user();
        JSONArray addresses = user.getJSONArray("addresses");
        JSONObject address = new JSONObject(r.body.toString());
        for (String key : new String[]{"session_token", "pre_token", "device_id", "app_version", "platform"}) address.remove(key);
        JSONObject locality = s.locality(address.optString("locality_id", null), address.optString("place_id", null),
                address.has("latitude") ? address.optDouble("latitude") + "," + address.optDouble("longitude") : null);
        if (locality == null) throw new Backend.Failure(400, "NOT_SERVICEABLE", "We do not deliver to this address yet");
        address.put("locality_id", locality.getString("id")).put("locality_name", address.optString("locality_name", locality.getString("name")));
        int index = -1;
        for (int i = 0; i < addresses.length(); i++) {
            if (addresses.getJSONObject(i).getString("id").equals(id)) index = i;
        }
        if (id != null && index < 0) throw new Backend.Failure(400, "NOT_FOUND", "No such address");
        address.put("id", id != null ? Integer.parseInt(id) : s.newId());
        addresses.put(index >= 0 ? index : addresses.length(), address);
        user.put("address_version", user.optLong("address_version") + 1);
        return new JSONObject().put("id", address.getInt("id"));
    }
}
