/*
 * Deprecated subclass of LegacyBase that declares no members, so it behaves as LegacyBase.
 */
package app.compat;

import base.LegacyBase;

@Deprecated
public class LegacyAdapter extends LegacyBase {
}
