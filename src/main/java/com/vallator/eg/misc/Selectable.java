/*
 * Declares a text and a value accessor for implementing classes.
 */
package com.vallator.eg.misc;

public interface Selectable {
    public String getSelectableText();

    public String getSelectableValue();
}
