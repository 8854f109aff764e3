/*
 * Four delivery-mode constants: DEFAULT first, then SMS, EMAIL and IVR.
 */
package app.constants;

public enum OtpDeliveryMode {
    DEFAULT,
    SMS,
    EMAIL,
    IVR
}
