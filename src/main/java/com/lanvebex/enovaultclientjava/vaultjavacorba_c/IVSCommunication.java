/*
 * Declares the remote vault interface: four send operations that differ only in the operation name
 * the stub puts on the wire, each passing a string and an octet blob and returning a
 * VaultOutBuffer. _IVSCommunicationStub implements it, IVSCommunicationHelper narrows references
 * to it, and the stub answers _deref with null.
 */
package com.lanvebex.enovaultclientjava.vaultjavacorba_c;

/**
 * Remote interface for the vault server; every operation takes a request string and a byte blob
 * and returns a VaultOutBuffer, or raises VaultException carrying the server's error stack.
 */
public interface IVSCommunication extends org.omg.CORBA.Object
{
	public abstract VaultOutBuffer sendBuffer(String inputStr, byte[] inBlob) throws VaultException;

	/**
	 * Idl operation: sendCommitBuffer
	 * @param inBlob IDL type: ListOfoctet
	 * @return IDL type: VaultOutBuffer
	 */
	public abstract VaultOutBuffer sendCommitBuffer(String inputStr, byte[] inBlob) throws VaultException;

	/**
	 * Idl operation: sendHPBuffer
	 * @param inBlob IDL type: ListOfoctet
	 * @return IDL type: VaultOutBuffer
	 */
	public abstract VaultOutBuffer sendHPBuffer(String inputStr, byte[] inBlob) throws VaultException;

	/**
	 * Idl operation: sendLPBuffer
	 * @param inBlob IDL type: ListOfoctet
	 * @return IDL type: VaultOutBuffer
	 */
	public abstract VaultOutBuffer sendLPBuffer(String inputStr, byte[] inBlob) throws VaultException;

	/**
	 * Returns the object this reference designates.
	 */
	public abstract Object _deref();
}
