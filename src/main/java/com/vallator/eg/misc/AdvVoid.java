/*
 * Static null-or-empty tests for int arrays, String arrays, Vectors and strings. A collection
 * counts as empty at size 0. A string counts as empty when it is blank after trimming, so "  "
 * returns true.
 */
package com.vallator.eg.misc;

import java.util.Vector;

public abstract class AdvVoid {
    public static final boolean isNullOrEmpty(int[] array) {
        if ((array == null) || (array.length == 0)) {
            return true;
        }

        return false;
    }

    public static final boolean isNullOrEmpty(String[] array) {
        if ((array == null) || (array.length == 0)) {
            return true;
        }

        return false;
    }

    public static final boolean isNullOrEmpty(String str) {
        if ((str == null) || (str.trim().length() == 0)) {
            return true;
        }

        return false;
    }

    public static final boolean isNullOrEmpty(Vector vec) {
        if ((vec == null) || (vec.size() == 0)) {
            return true;
        }

        return false;
    }
}
