/*
 * E-mail field whose dropdown completes the part after "@" from a fixed list of domains. The view
 * installs an adapter whose filter calls suggestions() with the current text and replaces the
 * adapter's contents with the result, so the list always reflects the last filtering.
 */
package com.dallavo.dallavo.module.login;

import android.content.Context;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * E-mail input that offers the common mail domains once "@" is typed.
 */
public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * Suggestions follow this order; there are ten entries.
     */
    private static final String[] DOMAINS = {"qq.com", "163.com", "126.com", "sina.com", "sohu.com",
            "gmail.com", "hotmail.com", "outlook.com", "yahoo.com", "139.com"};

    public EmailAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public EmailAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Filtering starts after the first typed character.
        setThreshold(1);
        setAdapter(new DomainAdapter(context));
    }

    /**
     * "name@1" -> "name@126.com", "name@163.com": the user's part with each domain that starts with
     * what follows the "@".
     */
    static List<String> suggestions(String text) {
        List<String> result = new ArrayList<>();
        int at = text.indexOf('@');
        // No "@", or "@" as the first character, gives no suggestions.
        if (at <= 0) {
            return result;
        }
        // Only the first "@" splits the text; an empty part after it matches all ten domains.
        String typed = text.substring(at + 1);
        for (String domain : DOMAINS) {
            if (domain.startsWith(typed) && !domain.equals(typed)) {
                result.add(text.substring(0, at + 1) + domain);
            }
        }
        return result;
    }

    private static class DomainAdapter extends ArrayAdapter<String> {

        DomainAdapter(Context context) {
            // Starts with an empty, growable list, so clear and addAll in publishResults can
            // change it.
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Filtering works on the whole current text, not only the last word.
                    List<String> list = suggestions(constraint == null ? "" : constraint.toString());
                    FilterResults results = new FilterResults();
                    results.values = list;
                    results.count = list.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The old suggestions are cleared first, so results from an earlier filtering
                    // never mix with new ones.
                    clear();
                    if (results.values != null) {
                        addAll((List<String>) results.values);
                    }
                    notifyDataSetChanged();
                }
            };
        }
    }
}
