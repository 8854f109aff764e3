/*
 * Immutable: the name is set once in the constructor.
 */
package model;

/** A city offered in the caller-id number search. */
public class City {
    private final String name;

    public City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
