// Stand-in for the Firebase components API (com.google.firebase.components in firebase-components),
// used because the real library is served only from Google's own Maven repository, which this
// build cannot reach.
package com.google.firebase.components;

/** Creates a component's instance from its dependencies. */
public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
