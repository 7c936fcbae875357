/*
 * Declares the vault operations, whose implementation VaultAccessFactory supplies. Every call
 * except getVaultAliasNames takes a session token and reports success or failure through a Status.
 * The real results come back through holder arguments that the caller supplies and reads after the
 * call. The calls that also take a CATSession are the ones that test the connection, create
 * objects or build a document URL.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.catjwsinfra.catjwsitype.StringHolder;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.IdentifierArrayHolder;
import com.lanvebex.pprgenericws.Status;

import java.util.Enumeration;

/**
 * Access to the vaults holding the files of the workspace documents.
 */
public interface VaultAccess
{
	/** Returns the alias names of the vaults declared. */
	Enumeration getVaultAliasNames();

	Status TestVaultConnection(CATSession session, SessionToken token) throws CATServiceException;

	Status sessionLogout(SessionToken token) throws CATServiceException;

	Status createObjects(CATSession session, SessionToken token, Replica filesInfo, IdentifierArrayHolder ids)
			throws CATServiceException;

	Status deleteObjects(SessionToken token, Identifier[] objects) throws CATServiceException;

	Status getDocumentURL(CATSession session, SessionToken token, Identifier documentVaultID, StringHolder docURL)
			throws CATServiceException;

	Status getDocumentStream(SessionToken token, Identifier documentVaultID, ReplicaHolder rep)
			throws CATServiceException;
}
