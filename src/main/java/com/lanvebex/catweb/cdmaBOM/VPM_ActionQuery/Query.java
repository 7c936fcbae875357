/*
 * Remote query object that runs a search from predicates or from an associated-data filter and
 * returns a table of strings.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

public interface Query extends org.omg.CORBA.Object
{
    public String[][] Execute(Predicate[] SearchPredicates);

    public String[][] ExecuteAdvancedQuery(AssociatedDataInfo AssociatedDataFilter);

    public java.lang.Object _deref();
}
