/*
 * Holds a canonicalized reflection Type together with its raw class and a hash fixed at
 * construction, using Gson's internal type helpers. A type comes from a factory or the
 * one-argument constructor, or from an anonymous subclass such as new TypeCapture<List<String>>()
 * {}. For that subclass the no-argument constructor reads List<String> from the generic
 * superclass, giving raw type List. Equality compares types through $Gson$Types.equals.
 */
package reflect.generic;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeCapture<T> {
    public final Class<? super T> rawType;
    public final Type type;
    public final int hash;

    public static <T> TypeCapture<T> fromClass(final Class<T> klass) {
        return new TypeCapture<>(klass);
    }

    public static TypeCapture<?> fromType(Type type) {
        return new TypeCapture<>(type);
    }

    /**
     * Builds a parameterized type with no owner; for example, rawType Map with args String and
     * Integer gives Map<String, Integer>.
     */
    public static TypeCapture<?> fromParameterized(Type rawType, Type... args) {
        return new TypeCapture<>($Gson$Types.newParameterizedTypeWithOwner(null, rawType, args));
    }

    public TypeCapture(final Type type) {
        // A null type is rejected by checkNotNull before canonicalizing.
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        hash = this.type.hashCode();
    }

    public TypeCapture() {
        type = captureSuperclassType(getClass());
        rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        hash = type.hashCode();
    }

    /**
     * Throws when the class extends TypeCapture without a type argument, such as a direct new
     * TypeCapture<>() whose superclass is Object; otherwise it uses only the first type argument.
     */
    public static Type captureSuperclassType(final Class<?> klass) {
        final Type superclass = klass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        final ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    public final Type getType() {
        return type;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeCapture
                && $Gson$Types.equals(this.type, ((TypeCapture<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
