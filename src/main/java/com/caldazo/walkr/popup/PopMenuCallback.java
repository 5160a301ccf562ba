/*
 * Callbacks a PopMenu reports to: menu opened and closed, each item prepared, and item selection,
 * which returns a boolean.
 */
package com.caldazo.walkr.popup;

import java.util.ArrayList;

public interface PopMenuCallback {
    void onMenuClosed(ArrayList menu, PopMenu popUpMenu);

    void onMenuItemPrepared(MenuModel menuItem, PopMenu popUpMenu);

    boolean onMenuItemSelected(MenuModel menuItem, PopMenu popUpMenu);

    void onMenuOpened(ArrayList menu, PopMenu popUpMenu);
}
