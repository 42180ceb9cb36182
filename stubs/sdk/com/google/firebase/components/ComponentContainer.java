// Stand-in for the Firebase components API (com.google.firebase.components in firebase-components),
// used because the real library is served only from Google's own Maven repository, which this
// build cannot reach.
package com.google.firebase.components;

/** Hands out the instances a component depends on. */
public interface ComponentContainer {
    <T> T get(Class<T> anInterface);
}
