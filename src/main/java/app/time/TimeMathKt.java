/*
 * Static long helpers: two shift a value left one place, add a low bit and pass the result to
 * PackedValue.wrap; one multiplies by one million.
 */
package app.time;

public final class TimeMathKt {
   public static final long packWithBit(long value, int bit) {
       return packWithBitImpl(value,bit);
   }

   public static final long packWithSetBit(long value) {
       return packWithSetBitImpl(value);
   }

   public static final long toMicros(long micros) {
       return toMicrosImpl(micros);
   }

   // Shifts the value left by one and stores the bit in the lowest position
   private static final long packWithBitImpl(long value, int bit) {
      return PackedValue.wrap((value << 1) + (long)bit);
   }

   private static final long packWithSetBitImpl(long value) {
      // Same as packWithBitImpl with bit fixed at 1, e.g. value 5 gives 10 + 1 = 11 before
      // wrapping.
      return PackedValue.wrap((value << 1) + (long)1);
   }

   private static final long toMicrosImpl(long micros) {
      // For example, 3 gives 3000000; inputs beyond Long.MAX_VALUE / 1000000 wrap around silently.
      return micros * 1000000L;
   }
}
