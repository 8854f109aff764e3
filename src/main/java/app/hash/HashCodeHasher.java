/*
 * Returns the decimal text of the input's String.hashCode value; null input throws
 * NullPointerException.
 */
package app.hash;

public class HashCodeHasher implements StringHasher {
    @Override
    public String hashString(String input) {
        return String.valueOf(input.hashCode());
    }
}
