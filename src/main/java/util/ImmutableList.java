/*
 * A fixed-size list backed by an Object array. of() gives an empty list, size is the array length,
 * and get indexes the array directly, so an index out of range throws
 * ArrayIndexOutOfBoundsException.
 */
package util;

import java.util.AbstractList;

/**
 * A List that cannot be changed: AbstractList refuses every change.
 */
public final class ImmutableList<E> extends AbstractList<E> {
    private final Object[] elements;

    private ImmutableList(Object[] elements) {
        this.elements = elements;
    }

    public static <E> ImmutableList<E> of() {
        return new ImmutableList<>(new Object[0]);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) this.elements[index];
    }

    @Override
    public int size() {
        return this.elements.length;
    }
}
