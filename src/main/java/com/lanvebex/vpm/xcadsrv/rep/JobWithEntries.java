/*
 * Base class for jobs that keep an ordered entry list. Entries are appended, can all receive one
 * status at once, and any list can be encoded as an XML element under a given tag.
 */
package com.lanvebex.vpm.xcadsrv.rep;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base class for Job types that have an entry list.
 */
abstract class JobWithEntries extends Job
{
    protected ArrayList _elist;

    JobWithEntries(boolean isComplStatus)
    {
        super(isComplStatus);
        _elist = new ArrayList();
    }

    List getEntryList()
        { return _elist; }

    int getEntryCount()
        { return _elist.size(); }

    void addEntry(JobEntry e)
        { _elist.add(e); }

    void setEntriesStatus(int sts)
    {
        for (int i=0; i<_elist.size(); i++)
        {
            JobEntry de = (JobEntry) _elist.get(i);
            de._status = sts;
        }
    }

    protected Element encodeList(Document doc, Element root, String tag, List l)
    {
        // An empty list adds no element and returns null, so callers must allow for null.
        if (l.size() == 0)
            return null;
        Element le = doc.createElement(tag);
        root.appendChild(le);
        for (int i=0; i<l.size(); i++)
        {
            JobEntry d = (JobEntry) l.get(i);
            // Children are always encoded with the completion-status flag set to true.
            d.encodeXmlStatus(doc, le, true);
        }
        return le;
    }
}
