/*
 * Immutable holder that pairs a name string with a value string.
 */
package com.caldazo.walkr.util;

public final class NamePair {
    public final String name;
    public final String value;

    public NamePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
