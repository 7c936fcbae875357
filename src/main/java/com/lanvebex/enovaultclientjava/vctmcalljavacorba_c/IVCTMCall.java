package com.lanvebex.enovaultclientjava.vctmcalljavacorba_c;

/**
 * Remote interface of the VCTM call server: opens a user session on a vault alias and
 * passes serialized vault node requests, raising VaultException with the server's error stack.
 */
public interface IVCTMCall extends org.omg.CORBA.Object
{
	/**
	 * Idl operation: getUserSession
	 * @param inSessionOId IDL type: ListOfoctet
	 * @return IDL type: ListOfoctet, the user session OId
	 */
	public abstract byte[] getUserSession(String inVaultAliasName, byte[] inSessionOId) throws VaultException;

	/**
	 * Idl operation: sendBuffer
	 * @param inBlob IDL type: ListOfoctet
	 * @return IDL type: VaultOutBuffer
	 */
	public abstract VaultOutBuffer sendBuffer(String inputStr, byte[] inBlob) throws VaultException;
}
