// Stand-in for the Firebase components API (com.google.firebase.components in firebase-components),
// used because the real library is served only from Google's own Maven repository, which this
// build cannot reach.
package com.google.firebase.components;

/** A component's need for an instance of some interface. */
public final class Dependency {
    private final Class<?> anInterface;
    private final boolean required;

    private Dependency(Class<?> anInterface, boolean required) {
        if (anInterface == null) {
            throw new NullPointerException("Null interface");
        }
        this.anInterface = anInterface;
        this.required = required;
    }

    public static Dependency required(Class<?> anInterface) {
        return new Dependency(anInterface, true);
    }

    public Class<?> getInterface() {
        return anInterface;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Dependency)) return false;
        Dependency other = (Dependency) o;
        return anInterface.equals(other.anInterface) && required == other.required;
    }

    @Override
    public int hashCode() {
        return anInterface.hashCode() * 31 + (required ? 1 : 0);
    }

    @Override
    public String toString() {
        return "Dependency{anInterface=" + anInterface + ", type=" + (required ? "required" : "optional") + "}";
    }
}
