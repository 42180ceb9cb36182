// Stand-in for the Firebase components API (com.google.firebase.components in firebase-components),
// used because the real library is served only from Google's own Maven repository, which this
// build cannot reach.
package com.google.firebase.components;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Describes how to build an instance of some interfaces: the interfaces it provides, its
 * dependencies and its factory.
 */
public final class Component<T> {
    private final Set<Class<? super T>> providedInterfaces;
    private final Set<Dependency> dependencies;
    private final ComponentFactory<T> factory;

    private Component(Set<Class<? super T>> providedInterfaces, Set<Dependency> dependencies,
            ComponentFactory<T> factory) {
        this.providedInterfaces = Collections.unmodifiableSet(providedInterfaces);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.factory = factory;
    }

    @SafeVarargs
    @SuppressWarnings("varargs")
    public static <T> Builder<T> builder(Class<T> anInterface, Class<? super T>... additionalInterfaces) {
        return new Builder<>(anInterface, additionalInterfaces);
    }

    /**
     * Only the factory can be read back here; the real Firebase Component also exposes its
     * provided interfaces and its dependencies.
     */
    public ComponentFactory<T> getFactory() {
        return factory;
    }

    @Override
    public String toString() {
        return "Component<" + providedInterfaces + ">{dependencies=" + dependencies + "}";
    }

    /**
     * This builder keeps only the interfaces, the dependencies and a factory; the real Firebase
     * builder also has name, eager-instantiation and set-component settings, which are absent
     * here.
     */
    public static final class Builder<T> {
        private final Set<Class<? super T>> providedInterfaces = new LinkedHashSet<>();
        private final Set<Dependency> dependencies = new HashSet<>();
        private ComponentFactory<T> factory;

        private Builder(Class<T> anInterface, Class<? super T>[] additionalInterfaces) {
            if (anInterface == null) {
                throw new NullPointerException("Null interface");
            }
            providedInterfaces.add(anInterface);
            for (Class<? super T> iface : additionalInterfaces) {
                if (iface == null) {
                    throw new NullPointerException("Null interface");
                }
                providedInterfaces.add(iface);
            }
        }

        public Builder<T> add(Dependency dependency) {
            if (dependency == null) {
                throw new NullPointerException("Null dependency");
            }
            if (providedInterfaces.contains(dependency.getInterface())) {
                throw new IllegalArgumentException(
                        "Components are not allowed to depend on interfaces they themselves provide.");
            }
            dependencies.add(dependency);
            return this;
        }

        public Builder<T> factory(ComponentFactory<T> value) {
            if (value == null) {
                throw new NullPointerException("Null factory");
            }
            factory = value;
            return this;
        }

        public Component<T> build() {
            if (factory == null) {
                throw new IllegalStateException("Missing required property: factory.");
            }
            return new Component<>(new LinkedHashSet<>(providedInterfaces), new HashSet<>(dependencies), factory);
        }
    }
}
