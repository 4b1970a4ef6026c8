/*
 * Contract for objects that expose a string key and a short code.
 */
package unnamed;

public interface Coded {
    String getKey();

    short getCode();
}
