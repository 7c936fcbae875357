package com.lanvebex.vpm.xcadsrv.rep;

import java.util.List;

/**
 * Base class for Job types that do not have an entry list.
 */
abstract class JobSansEntries extends Job
{
    JobSansEntries(boolean isComplStatus)
        { super(isComplStatus); }

    /**
     * Returns null, not an empty list; callers must check for it.
     */
    List getEntryList() { return null; }
    int getEntryCount() { return 0; }
    void addEntry(JobEntry entry) { }
    /**
     * No-op, since there are no entries to update.
     */
    void setEntriesStatus(int sts) { }
}
