package com.dallavo.dallavo.callback;

/**
 * Choices of the index dialog: a main index, an assistant index, or "show"/"hide" of the
 * assistant chart.
 */
public interface OnDialogClickListener {
    void itemClickMain(String name);

    void itemClickAssistant(String name);

    void hideOrShowClick(String showOrHide);
}
