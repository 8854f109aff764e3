/*
 * Contract for turning one string into a hash string.
 */
package app.hash;

public interface StringHasher {
    public String hashString(String input);
}
