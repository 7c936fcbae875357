package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import java.net.URL;
import java.util.Date;

/*
 *  This interface represents a file in the vault system.  Because we provide
 *  EASE of use to the client classes, I needed to provide a structure to 
 *  represent a file outside of the file system.  It is the equivalent of the 
 *  ENOVDocumentSLM.
 */
public interface ENOVIDocument {
	
	/*
	 *  Returns the identification system internal to the software.  This 
	 *  does NOT correspond to the path of "file" in the system.  It has to 
	 *  provide a system that works internal to the software, which should
	 *  be read-only.
	 */
	public String getID();
	/*
	 *  Returns the revision of the document.  This should not be used in 
	 *  general, but is provided to allow some degree of support for entities
	 *  that still manage the versioning internal to the file system.
	 */
	public String getRevision();
	/*
	 *  Returns the iteration of the document.  This should not be used in 
	 *  general, but is provided to allow some degree of support for entities
	 *  that still manage the versioning internal to the file system.
	 */
	public String getIteration();
	/*
	 *  Return TRUE if the object is a URL rather than a file.
	 */
	public boolean isURL();
	/*
	 *  Return the URL if the object is a URL rather than a file.
	 */
	public URL getURL();
	/*
	 *  Returns TRUE if the file is system controlled (ie. not user controlled),
	 *  which is indended to convey that the document is managed as opposed to being
	 *  simply a collection of linked flies.
	 */
	public boolean isSystemControlled();
	/*
	 *  Returns the filename, which may be a short name if it is system controlled.
	 */
	public String getFilename();
	/*
	 *  Returns the Mime type.  If the format is a multi-file, such as ZIP or PDX, this
	 *  is not reflected here for these reasons:
	 *  <ul>
	 *  <li>In general, the native format will be a single file.
	 *  <li>This provides in-direction and decouples the format of the file from the 
	 *      of the mime-type.
	 *  </ul>
	 *  It is intended that the mime-type would be looked up from the registry utilizing
	 *  the ENOVIMimeRegistry.
	 */
	public String getFileMimeType();
	/*
	 *  Returns the date at which the document was last modified.
	 */
	public Date getLastModified();
	/*
	 *  Returns a representation of the UUID of the file if it is a vaulted
	 *  version, in the form used by the 3D Experience.  This is used when ENOVI
	 *  returns it's own UUID and so we have the same situation.  We could actually 
	 *  use it for E3DExperience Searches.
	 */
	public byte [] getVaultDocUUID();
}
