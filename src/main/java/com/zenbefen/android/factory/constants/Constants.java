/*
 * Holds argument keys shared between hosts and the fragments they create.
 */
package com.zenbefen.android.factory.constants;

public class Constants {
    /** Fragment argument (int): the height of the host's bottom menu, in dp. */
    public static final String MENU_HEIGHT = "menu_height";
}
