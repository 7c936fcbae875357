/*
 * Declares a backbone connection: the caller declares itself on a bus descriptor, optionally with
 * an object id or as event managed, attaches receivers under a handler id, sends single messages
 * or sequences, and can fetch the answer to a request; every operation reports failure as
 * CATBackboneException.
 */
package com.lanvebex.com.backbone;

public
interface CATICommunicator
{
	void	declare( String iBusDescriptor )
		throws CATBackboneException;
	
	void	declare( String iBusDescriptor , int iObjId )
		throws CATBackboneException;

	void	declareEventManaged( String iBusDescriptor )
		throws CATBackboneException;

	void	associateHandler(	String          iBusDescriptor ,
					String          iHandlerId,
					CATIMessageReceiver     iReceiver )
		throws CATBackboneException;

	void	sendRequest( CATBBMessage  iMsg )
		throws CATBackboneException;
	
	void	sendRequest( String cnxName,
				CATBBMessage  iMsg )
		throws CATBackboneException;

	/**
	 * nbreq is passed apart from the array, so the count and the array length are separate values.
	 */
	void	sendRequestsSequence( String cnxName,
				      int nbreq,
				      CATBBMessage  iMsgs[])
		throws CATBackboneException;

	CATBBMessage	getRequestAnswer(	CATBBMessage iRequest )
		throws CATBackboneException;

	void	disconnect()
        throws CATBackboneException;
	
	int	isDeclared( String	iUsername ,
				long	iSenderId )
		throws CATBackboneException;
	
}
