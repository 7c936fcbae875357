/*
 * Declares the four buffer operations. Each takes a request string and a byte blob and returns a
 * VaultOutBuffer or throws VaultException, with the same signatures as the skeleton's abstract
 * methods.
 */
package com.lanvebex.enovaultserver.vaultjavacorba_s;

/**
 * Operations of IVSCommunication, for implementations that are tied to the ORB through _tie_IVSCommunication.
 */
public interface _IVSCommunicationOperations {
    VaultOutBuffer sendBuffer(String inputStr, byte[] inBlob) throws VaultException;
    VaultOutBuffer sendCommitBuffer(String inputStr, byte[] inBlob) throws VaultException;
    VaultOutBuffer sendHPBuffer(String inputStr, byte[] inBlob) throws VaultException;
    VaultOutBuffer sendLPBuffer(String inputStr, byte[] inBlob) throws VaultException;
}
