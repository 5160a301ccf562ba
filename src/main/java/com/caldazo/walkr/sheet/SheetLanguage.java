/*
 * Bottom sheet state for choosing a language. It holds the current language string, the action to
 * run when a choice is confirmed, and a labels map that starts empty. SheetClickListener reads
 * language and onSelect directly when the confirm view is clicked.
 */
package com.caldazo.walkr.sheet;

import android.annotation.SuppressLint;
import android.content.Context;

import fn.AxisProvider;

import app.settings.LanguageSheetAction;

import java.util.HashMap;

/**
 * This view takes extra constructor arguments, so the lint rule asking for the standard view
 * constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
public final class SheetLanguage extends SheetBase {
    public static final int DEFAULT_INDEX = 0;
    public final HashMap labels;
    public final LanguageSheetAction onSelect;
    /**
     * Not final, so whatever value it holds when the confirm click fires is what onSelect
     * receives.
     */
    public String language;

    @Override
    public int getLayoutId() { return 2131493045; }

    /**
     * Returns the action typed as AxisProvider, which compiles only because LanguageSheetAction is
     * one.
     */
    public final AxisProvider getOnSelect() {
        return this.onSelect;
    }

    public SheetLanguage(Context context, String language, LanguageSheetAction onSelect) {
        super(context);
        this.language = language;
        this.onSelect = onSelect;
        this.labels = new HashMap<>();
    }
}
