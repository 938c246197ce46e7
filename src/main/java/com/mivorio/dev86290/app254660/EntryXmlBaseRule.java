/*
 * Stores the value at index 0, when not null, as the entry's "xmlbase" field. Other indexes are
 * ignored.
 */
package com.mivorio.dev86290.app254660;

final class EntryXmlBaseRule extends com.b.a.a.a
{

    final AtomFieldRules feed;

    EntryXmlBaseRule(AtomFieldRules feedparserrules, com.b.a.a.c type, String path, String... attributes)
    {
        super(type, path, attributes);
        feed = feedparserrules;
    }

    @Override
    public final void a(int index, String value, Object userObject)
    {
        FeedEntry entry = (FeedEntry)userObject;
        switch (index)
        {
        case 0:
            // A null value leaves any "xmlbase" already on the entry unchanged.
            if (value != null)
            {
                entry.setField("xmlbase", value);
            }
            break;
        default:
            break;
        }
    }
}
