/*
 * Compares two files by size, by modify time, or by name, then negates the result for descending
 * order. The field and order are fixed when the comparator is created, so a new one is needed
 * after the sort settings change.
 */
package com.obralix.app.data.models;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders files by the sort field ("name", "date" or "size") in the sort order ("asc" or "desc")
 * that the preferences hold.
 */
public class ComparatorFileInfo implements Comparator<FileInfo> {

    public static final String FIELD_NAME = "name";
    public static final String FIELD_DATE = "date";
    public static final String FIELD_SIZE = "size";
    public static final String ORDER_ASC = "asc";
    public static final String ORDER_DESC = "desc";

    private final String field;
    private final String order;

    public ComparatorFileInfo(String field, String order) {
        this.field = field;
        this.order = order;
    }

    @Override
    public int compare(FileInfo o1, FileInfo o2) {
        int result;
        if (FIELD_SIZE.equals(field)) {
            result = Long.compare(o1.getSizeFile(), o2.getSizeFile());
        } else if (FIELD_DATE.equals(field)) {
            result = Long.compare(o1.getModifyTime(), o2.getModifyTime());
        } else {
            // Any other field, null included, falls to the name, compared with the default
            // locale's Collator. String.valueOf turns a null name into the text "null".
            result = Collator.getInstance().compare(String.valueOf(o1.getName()), String.valueOf(o2.getName()));
        }
        // Any order other than "desc", null included, gives ascending.
        return ORDER_DESC.equals(order) ? -result : result;
    }
}
