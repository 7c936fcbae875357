/*
 * Declares the COM file-persistence calls for loading and saving.
 */
package com.lanvebex.catweb.vmnative.ms;

/**
 * Interface definition for the IPersistFile COM interface used by the
 * native bindings.
 */
interface IPersistFile {

	/**
	 * Mode value for Load that opens the file read-only.
	 */
	final static int 	STGM_READ  = 0;

	void Load(java.lang.String fileName,int mode);
	void Save(java.lang.String fileName,int remember);
}
