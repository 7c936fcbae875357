package com.lanvebex.enovaultclientjava.vdk0vaultclient;

/**
 * Read iterator over vault documents
 */
public interface ENOVIVaultReadIterator {
	
	/**
	* Initialise the read command.
	*/
	public void startRead() throws ENOVIVaultError;
	
	/**
	 * @return true if there are more objects in the read iterator.
	 */
	public boolean hasNext();
	
	/**
	 * @return the next object of the read iterator.
	 */
	public ENOVIVaultDocument next() throws ENOVIVaultError;

	/**
	* Close the read command.
	*/
	public void endRead() throws ENOVIVaultError;	
}
