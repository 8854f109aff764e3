// Stands in for Play services' UserRecoverableAuthException (named by the Google API client's token handler; never thrown here).
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {
}
