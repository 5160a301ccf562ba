package com.caldazo.walkr.common;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Adds no behavior beyond GridLayoutManager.
 */
public class MixedLayoutManager extends GridLayoutManager {
}
