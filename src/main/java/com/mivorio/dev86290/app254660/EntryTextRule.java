/*
 * Stores a text value in a FeedEntry under the field name fixed at construction, after stripping
 * only leading whitespace.
 */
package com.mivorio.dev86290.app254660;

final class EntryTextRule extends com.b.a.a.a
{

    final String field;

    EntryTextRule(com.b.a.a.c type, String path, String[] attributes, String field)
    {
        super(type, path, attributes);
        this.field = field;
    }

    /**
     * userObject must be a FeedEntry or the cast throws; text "  Hi " is stored as "Hi ".
     */
    @Override
    public final void a(String text, Object userObject)
    {
        ((FeedEntry)userObject).setField(field, text.replaceAll("^\\s+", ""));
    }
}
