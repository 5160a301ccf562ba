/*
 * Abstract PopBase subtype that adds no members and inherits everything.
 */
package com.caldazo.walkr.popup;

public abstract class PopMenu extends PopBase {
}
