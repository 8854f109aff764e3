// Stands in for Play services' GooglePlayServicesAvailabilityException (named by the Google API client's token handler; never thrown here).
package com.google.android.gms.auth;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
}
