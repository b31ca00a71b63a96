package com.framework.dal;

/**
 * Marker for data access objects over rows of type E.
 */
public interface IDAL<E> {
}
