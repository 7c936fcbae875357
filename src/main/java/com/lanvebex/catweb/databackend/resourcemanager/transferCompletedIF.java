package com.lanvebex.catweb.databackend.resourcemanager;

/**
 * Callback a data server uses to report that a transfer is finished.
 */
public interface transferCompletedIF
{
	/* This interface is used by data server to notify 
	 *	a data transfer is completed
	 */
	public void	completed();
	/*
	 * This method allows to add a transferServicesIF callBack
	 */
	public void	addTransferServicesIF(transferServicesIF trif); 		
}
