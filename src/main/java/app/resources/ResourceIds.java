/*
 * Gathers int constants and int arrays of resource ids in one final class whose members are all
 * static final. The int constants are compile-time constants that callers inline, so changing a
 * value means recompiling those callers.
 */
package app.resources;

/**
 * IDs for Android resources.
 */
public final class ResourceIds {
  /**
   * Has the same value, 2, as MODE_TWO, SCALE_TWO and FLAG_TWO, so code that compares only the
   * ints cannot tell them apart.
   */
  public static final int DEFAULT_TYPE = 2;
  public static final int MODE_ZERO = 0;
  public static final int MODE_ONE = 1;
  public static final int MODE_TWO = 2;
  public static final int MODE_THREE = 3;
  public static final int MODE_FOUR = 4;
  public static final int MODE_FIVE = 5;
  public static final int MODE_SIX = 6;
  public static final int MODE_SEVEN = 7;
  public static final int MODE_EIGHT = 8;
  public static final int MODE_NINE = 9;
  public static final int MODE_TEN = 10;
  public static final int SCALE_ZERO = 0;
  public static final int SCALE_ONE = 1;
  public static final int SCALE_TWO = 2;
  public static final int SCALE_THREE = 3;
  public static final int FLAG_ONE = 1;
  public static final int FLAG_TWO = 2;
  public static final int FLAG_THREE = 3;
  public static final int FLAG_ZERO = 0;
  public static final int STATE_ZERO = 0;
  public static final int STATE_ONE = 1;
  /**
   * final fixes only the array reference. Any code that holds it can still change its elements,
   * and every other user sees the change.
   */
  public static final int[] ATTRS_PRIMARY = {
    0x010100d0,
    0x7f04018a,
    0x7f0401cc,
    0x7f0401d4,
    0x7f040277,
    0x7f040393,
    0x7f040394,
    0x7f040395,
    0x7f040396,
    0x7f040397,
    0x7f0403c4
  };
  public static final int[] ATTRS_SECONDARY = {
    0x01010003,
    0x010101ed,
    0x7f04004f,
    0x7f040366
  };
  public static final int[] ATTRS_TERTIARY = {
    0x010104ee,
    0x7f040002,
    0x7f04031f,
    0x7f0404d8
  };
  public static final int[] ATTRS_SINGLE = {
    0x7f040416
  };
  public static final int[] ATTRS_QUATERNARY = {
    0x01010001,
    0x010100d0,
    0x7f0403d0
  };
}
