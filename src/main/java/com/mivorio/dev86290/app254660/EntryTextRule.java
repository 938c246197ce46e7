package com.mivorio.dev86290.app254660;

final class EntryTextRule extends com.b.a.a.a
{

    final String value;

    EntryTextRule(com.b.a.a.c type, String path, String[] attributes, String field)
    {
        super(type, path, attributes);
        value = field;
    }

    @Override
    public final void a(String text, Object userObject)
    {
        ((FeedEntry)userObject).setField(value, text.replaceAll("^\\s+", ""));
    }
}
