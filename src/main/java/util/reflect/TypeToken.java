/*
 * Captures a full generic Type at runtime along with its raw class and a cached hash. An anonymous
 * subclass such as new TypeToken<List<String>>(){} lets the protected constructor read the type
 * argument from the generic superclass. fromClass and fromType wrap a Type directly. Types are
 * canonicalized on entry, so equals and hashCode compare type structure rather than the Type
 * implementation class.
 */
package util.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

public class TypeToken<T> {

    protected TypeToken() {
        type = getSuperclassTypeParameter(getClass());
        rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        hash = type.hashCode();
    }

    TypeToken(Type type) {
        $Gson$Preconditions.checkNotNull(type);
        this.type = $Gson$Types.canonicalize(type);
        rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        hash = this.type.hashCode();
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
      // Get generic superclass
      Type superclass = subclass.getGenericSuperclass();

      // A raw subclass such as new TypeToken(){} has a plain Class as its superclass, so it has no
      // type argument to read.
      if (superclass instanceof Class) {
          throw new RuntimeException("Missing type parameter.");
      }

      // Only the first type argument is read, which is TypeToken's own T.
      ParameterizedType parameterized = (ParameterizedType) superclass;
      // Get actual type argument
      return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
  }

    /** Returns the raw (non-generic) type for this type. */
    public final Class<? super T> getRawType() {
        return rawType;
    }

    /** Gets underlying {@code Type} instance. */
    public final Type getType() {
        return type;
    }

    /** Checks whether the other token holds an equal type. */
    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken<?>
            && $Gson$Types.equals(type, ((TypeToken<?>)o).type);
    }

    /**
     * Returns the hash computed once in the constructor from the canonical type, which is final.
     */
    @Override public final int hashCode() {
        return hash;
    }

    @Override public final String toString() {
        return $Gson$Types.typeToString(type);
    }

    public static <T> TypeToken<T> fromClass(Class<T> type) {
      return new TypeToken<T>(type);
    }

    public static TypeToken<?> fromType(Type type) {
        return new TypeToken<>(type);
    }

    final Type type;
    final Class<? super T> rawType;
    final int hash;
}
