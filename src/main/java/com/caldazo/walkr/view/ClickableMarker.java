/*
 * Marker interface that declares no members, so implementing it adds no behaviour.
 */
package com.caldazo.walkr.view;

public interface ClickableMarker {
}
