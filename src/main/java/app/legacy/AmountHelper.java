/*
 * Static formatAmount passes an int straight to AmountFormatter.format and returns its result.
 */
package app.legacy;

public final class AmountHelper extends Session {
    public static int formatAmount(int input) {
      return AmountFormatter.format(input);
  }
}
