/*
 * Holds the reply of the import-info step exactly as QuickImportServices.getImportInfo parsed it,
 * and hands it to callers through getters; nothing is computed or checked here.
 */
package com.lanvebex.catweb.cdmaBOM.quickimport;

/**
 * What the server gives to prepare a quick import of an object type: the
 * attributes that can be set for the imported objects, the directory of the
 * server where the archive is uploaded, and the depth of the directories
 * made when the archive is unpacked on the server.
 *
 * @see QuickImportServices#getImportInfo
 */
public class QuickImportInfo
{
	private VPM1InsertAttribute[] _attributes      = null;
	private String                _transferDir     = null;
	/**
	 * Stays 0 when the server gave no depth, because getImportInfo turns a missing or blank value
	 * into 0 before calling the constructor.
	 */
	private int                   _unpackedDirDepth = 0;

	/**
	 * @param attributes the attributes that can be set
	 * @param transferDir the directory of the server where the archive is uploaded
	 * @param unpackedDirDepth the depth of the directories of the unpacked archive
	 */
	public QuickImportInfo(VPM1InsertAttribute[] attributes, String transferDir, int unpackedDirDepth)
	{
		// Turning null into an empty array is what makes getAttributes never return null, so
		// callers can loop over the result without a check; a non-null array is stored as given
		// and not copied.
		_attributes = (attributes == null) ? new VPM1InsertAttribute[0] : attributes;
		_transferDir = transferDir;
		_unpackedDirDepth = unpackedDirDepth;
	}

	/** @return the attributes that can be set, never null */
	public VPM1InsertAttribute[] getAttributes()
	{
		return _attributes;
	}

	/** @return the directory of the server where the archive is uploaded */
	public String getTransferDir()
	{
		return _transferDir;
	}

	/** @return the depth of the directories of the unpacked archive */
	public int getUnpackedDirDepth()
	{
		return _unpackedDirDepth;
	}
}
