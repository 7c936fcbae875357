/*
 * Remote manager that lists attribute names, action types, priorities, statuses and
 * associated-data types as string arrays, and creates Query objects.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;

public interface QueryManager extends org.omg.CORBA.Object
{
    public String[] GetListOfAttributes();

    /**
     * The three holders are out parameters whose values the call fills in.
     */
    public void GetListOfActionTypes(StringSeqHolder Types, StringSeqHolder Subtypes, StringSeqHolder Extratypes);

    public String[] GetListOfActionPriorities();

    public String[] GetListOfActionStatus();

    public String[] GetListOfActionAssociatedDataTypes();

    public Query Create();

    public java.lang.Object _deref();
}
