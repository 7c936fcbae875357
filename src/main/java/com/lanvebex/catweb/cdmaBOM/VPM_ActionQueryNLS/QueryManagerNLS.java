/*
 * Remote interface of the query manager. It returns NlsString lists of attributes and of action
 * priorities, statuses and associated data types, and it fills three holders with action type
 * lists. Through Create it hands out QueryNLS objects. Each call can raise a CORBA
 * SystemException.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

public abstract interface QueryManagerNLS
    extends org.omg.CORBA.Object
{

    public abstract com.lanvebex.catweb.base.util.NlsString Gnouf()  
    throws org.omg.CORBA.SystemException;
 
 	public abstract com.lanvebex.catweb.base.util.NlsString[] GetListOfAttributes()  
    throws org.omg.CORBA.SystemException;


	/**
	 * Results come back through the value fields of the three holders, which the call sets, rather
	 * than through a return value.
	 */
	public abstract void GetListOfActionTypes(com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder ListOfActionTypes, 
										  com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder ListOfActionSubTypes,com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHolder ListOfActionOtherTypes)  
    throws org.omg.CORBA.SystemException;

	public abstract com.lanvebex.catweb.base.util.NlsString[] GetListOfActionPriorities()  
    throws org.omg.CORBA.SystemException;

	public abstract com.lanvebex.catweb.base.util.NlsString[] GetListOfActionStatus()  
    	throws org.omg.CORBA.SystemException;

	public abstract com.lanvebex.catweb.base.util.NlsString[] GetListOfActionAssociatedDataTypes()  
    	throws org.omg.CORBA.SystemException;



    /**
     * Returns a QueryNLS reference, on which Execute or ExecuteAdvancedQuery is then called.
     */
    public abstract com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS Create()  
    throws org.omg.CORBA.SystemException;

    public abstract java.lang.Object _deref();
}
