package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import java.sql.Timestamp;

/** Holder of a mandatory attributes of
 *  V_Vault document
 */
public class ENOVIDocMandAttHolder {
	
	/**
	 * Mapped DB entry - V_Vault document object id 
	 */
	public byte[] _bvOId = null;
	/**
	 * Mapped DB entry - external object id
	 */
	public byte[] _bvEXTOId = null;
	/**
	 * Mapped DB entry - document creation timestamp
	 */
	public Timestamp _dvCreationTimestamp = null;
	/**
	 * Mapped DB entry - last modification timestamp
	 */
	public Timestamp _dvLastModTimestamp = null;
	/**
	 * Mapped DB entry - vault document name
	 */
	public String _svName = null;	
	/**
	 * Mapped DB entry - vault document description
	 */
	public String _svDescription = null;
	/**
	 * Mapped DB entry - vault document MIME type
	 */
	public String _svMimeType = null;
	/**
	 * Mapped DB entry - vault document location encoded
	 */
	public String _svLocation = null;
	/**
	 * Mapped DB entry - vault document file size
	 */
	public int _nvSize = -1;
	/**
	 * Mapped DB entry - vault document original name
	 */
	public String _svOriginalName = null;
	/**
	 * Mapped DB entry - vault document original path
	 */
	public String _svOriginalPath = null;
	/**
	 * Mapped DB entry - vault document original host
	 */
	public String _svOriginalHost = null;
	/**
	 * Mapped DB entry - vault document version object id
	 */
	public byte[] _bvAttDocVersOId = null;
	/**
	 * Mapped DB entry - document status
	 */
	public int _nvStatus = -1;
	/**
	 * Last content access.
	 */
	public long _nvLastContentAccess =0;
	/**
	 * Last content modification.
	 */
	public long _nvLastContentModif = 0;
		
	/**
	 * Default constructor
	 */ 
	 public ENOVIDocMandAttHolder()
	{
		// Tracing only; every field keeps its declared default: null references, -1 for size and
		// status, and 0 for both content times.
		VaultTrace.beginMethod("ENOVIDocMandAttHolder::ENOVIDocMandAttHolder()");
		VaultTrace.endMethod("ENOVIDocMandAttHolder::ENOVIDocMandAttHolder()");
	}
	 
	/**
	 * constructor
	 * @param bvOId
	 * @param bvEXTOId
	 * @param svName
	 * @param svDescription
	 * @param svMimeType
	 * @param svLocation
	 * @param nvSize
	 * @param svOriginalName
	 * @param svOriginalPath
	 * @param svOriginalHost
	 * @param dvCreationTimestamp
	 * @param dvLastModTimestamp
	 * @param bvAttDocVersOId
	 * @param nvStatus
	 */
	 public ENOVIDocMandAttHolder(
			byte bvOId[],
			byte[] bvEXTOId,
			String svName,
			String svDescription, 
			String svMimeType, 
			String svLocation, 
			int nvSize, 
			String svOriginalName, 
			String svOriginalPath,
			String svOriginalHost,
			Timestamp dvCreationTimestamp, 
			Timestamp dvLastModTimestamp, 
			byte[] bvAttDocVersOId,
			int nvStatus
			)
			{
	   VaultTrace.beginMethod("ENOVIDocMandAttHolder::ENOVIDocMandAttHolder(byte[], ...)");
		// Arrays and timestamps are kept by reference, not copied, so the caller must not change
		// them afterwards if the holder must stay stable. No argument is checked, so null values
		// pass through unchanged.
		_bvOId  = bvOId;
		_bvEXTOId  = bvEXTOId;
		_svName  = svName;	
		_svDescription   = svDescription;
		_svMimeType   = svMimeType;
		_svLocation   = svLocation;
		// -1 is the default when the no-argument constructor is used, so a caller can read -1 as
		// "size not set". A size passed in here is stored as given, even if it is negative.
		_nvSize   = nvSize;
		_svOriginalName   = svOriginalName;
		_svOriginalPath   = svOriginalPath;
		_svOriginalHost   = svOriginalHost;
		_dvCreationTimestamp   = dvCreationTimestamp;
		_dvLastModTimestamp   = dvLastModTimestamp;
		_bvAttDocVersOId   = bvAttDocVersOId;
		// The status is stored as given and is not checked against the status constants of
		// ENOVIVaultDocument.
		_nvStatus   = nvStatus;	
		VaultTrace.endMethod("ENOVIDocMandAttHolder::ENOVIDocMandAttHolder(byte[], ...)");
			}	

}
