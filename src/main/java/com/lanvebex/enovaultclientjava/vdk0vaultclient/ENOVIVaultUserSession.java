/*
 * Declares the contract for a Vault user session and the constants that go with it. Callers drive
 * a transaction through abort, prepare, unPrepare and commit, and work with documents through
 * create, get, remove and the OId enumeration. Read and write protocols are queried and set
 * separately. Accessors expose the session's OIds, alias, read and write Vault endpoints, name and
 * a transaction master call permission.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import java.util.Enumeration;
import java.util.Vector;

//===========================================================================
//						E N O V I V a u l t U s e r S e s s i o n
//===========================================================================
public interface ENOVIVaultUserSession 
{
//========= C O N S T A N T S =========

	public final static String NFS            = "NFS";
	/**
	 * NFS and CORBA are the two protocol names declared here; the four keys below are split by
	 * side (client or server) and by direction (read or write).
	 */
	public final static String CORBA          = "CORBA";
	public final static String ClientReadProtocol     = "VaultClient_ReadProtocol";
	public final static String ClientWriteProtocol     = "VaultClient_WriteProtocol";
	public final static String ServerReadProtocol     = "VaultServer_ReadProtocol";
	public final static String ServerWriteProtocol     = "VaultServer_WriteProtocol";


//========= M E T H O D S =========

	public void abort() throws ENOVIVaultError;
	/**
	 * Each transaction step comes as a pair: a no-argument form and a form taking a flag for an
	 * incomplete checkout transaction.
	 */
	public void abort(boolean iImcompleteCheckoutTransaction) throws ENOVIVaultError;
	public void prepare() throws ENOVIVaultError;
	public void prepare(boolean iImcompleteCheckoutTransaction) throws ENOVIVaultError;
	public void unPrepare() throws ENOVIVaultError;
	public void unPrepare(boolean iImcompleteCheckoutTransaction) throws ENOVIVaultError;
	public void commit() throws ENOVIVaultError;
	public void commit(boolean iImcompleteCheckoutTransaction) throws ENOVIVaultError;
	
	public ENOVIVaultDocument createDocument(byte [] iVaultOId
								            ,String  iName
								            ,String  iFormat
								            ,String  iTitle1
								            ,String  iTitle3
								            ,String  iTitle4
								            ,String  iTitle5) throws ENOVIVaultError;

	/**
	 * Takes the same descriptive strings as the overload above but no caller-supplied Vault OId.
	 */
	public ENOVIVaultDocument createDocument(String  iName
							                ,String  iFormat
							                ,String  iTitle1
							                ,String  iTitle3
							                ,String  iTitle4
							                ,String  iTitle5) throws ENOVIVaultError;

	public void removeDocument (ENOVIVaultDocument iDocument) throws ENOVIVaultError;
	
	public ENOVIVaultDocument getDocument(byte[] iOid) throws ENOVIVaultError;
	/**
	 * The flag selects whether the document is fetched with its parameters; the one-argument form
	 * above omits it.
	 */
	public ENOVIVaultDocument getDocument(byte[] iOid, boolean iWithParameters) throws ENOVIVaultError;
	public Enumeration getDocumentOIds() throws ENOVIVaultError;

	// Supported protocol methods
	public Enumeration getReadSupportedProtocols() throws ENOVIVaultError;
 
	public Enumeration getWriteSupportedProtocols() throws ENOVIVaultError;
	
	public void setWriteProtocol(String iProtocol) throws ENOVIVaultError;
	
	public void setReadProtocol(String iProtocol) throws ENOVIVaultError;
	

	// Access to context variables
	public byte [] getOId() ;
	public byte [] getCATCtxtOId() ;

	public String getCurrentTimestamp() throws ENOVIVaultError;

    public String getVaultAliasName() ;

	/**
	 * Read and write endpoints are exposed separately, each as a Vault name, host name and
	 * listener port.
	 */
	public String getReadVaultName();
	public String getReadVaultHostName();
	public int    getReadVaultListenerPort();
	
	public String getWriteVaultName();
	public String getWriteVaultHostName();
	public int    getWriteVaultListenerPort();

	
	// Transaction master call permission
	public boolean isTransMasterCallAllowed(); 
	/**
	 * This pair sets the permission that isTransMasterCallAllowed reports.
	 */
	public void    allowTransMasterCall();
	public void    disallowTransMasterCall();


	// user session Name
	public void setName(String i_Name);
	public String getName();
	
	// Get disk cache information for the given documents
	public Vector getDocsCacheInfo(Vector i_DocOids) throws ENOVIVaultError;
	
}
