/*
 * Three privacy-mode constants, with ALLAPPCONTACTS at ordinal zero and SELECTEDAPPCONTACTS at
 * two.
 */
package app.constants;

public enum PrivacyMode {
    ALLAPPCONTACTS,
    ALLAPPCONTACTSEXCEPT,
    SELECTEDAPPCONTACTS
}
