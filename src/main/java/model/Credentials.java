/*
 * Immutable pair: both values are fixed in the constructor and only read afterwards, so an
 * instance never changes once made.
 */
package model;

/** An application id and secret (or a user name and password) handed on together. */
public class Credentials {
    private final String appId;
    private final String appSecret;

    public Credentials(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
