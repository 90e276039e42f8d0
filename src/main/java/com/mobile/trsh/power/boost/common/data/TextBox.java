/*
 * Holds a text string that nothing in the class assigns, so getText returns null.
 */
package com.mobile.trsh.power.boost.common.data;

public class TextBox {
    String text;

    public TextBox() {
        super();
    }

    public String getText() {
        return text;
    }

}
