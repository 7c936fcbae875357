/*
 * Remote query interface whose two query calls each return a two-dimensional NlsString array, one
 * taking a list of predicates and the other an AssociatedDataInfo.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

public abstract interface QueryNLS
    extends org.omg.CORBA.Object
{

    public abstract com.lanvebex.catweb.base.util.NlsString GnoufBis()  
    throws org.omg.CORBA.SystemException;

    /**
     * Predicates travel as the PredicateNLS struct array that ANDListOfPredicatesNLSHelper
     * marshals.
     */
    public abstract com.lanvebex.catweb.base.util.NlsString[][] Execute(PredicateNLS[] predicates)  
    throws org.omg.CORBA.SystemException;

    public abstract com.lanvebex.catweb.base.util.NlsString[][] ExecuteAdvancedQuery(
    AssociatedDataInfo associatedDataInfo)
    throws org.omg.CORBA.SystemException;

    public abstract java.lang.Object _deref();
}
