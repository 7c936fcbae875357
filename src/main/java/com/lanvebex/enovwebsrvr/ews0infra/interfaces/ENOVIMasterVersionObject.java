package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

/*
 *  This interface is used for objects which have a concept of revisions,
 *  typically in the form of "A", "B", etc.
 *  <br>
 *  The information that we need for the version is:
 *  <ul>
 *  <li>ObjectUUID
 *  <li>Locked by me boolean
 *  <li>Unlocked boolean
 *  <li>Lock Owner
 *  <li>Current Owner
 * </ul>
 */
public interface ENOVIMasterVersionObject {
	/*
	 *  Returns true if an object is OK to display the information.  The status
	 *  is left as a UUID to this point.
	 */
	public boolean isObjectOK(ENOVIDataObject obj);
	/*
	 *  Returns the UUID of the master object.
	 */
	public String getMasterUUID(ENOVIDataObject obj);
	/*
	 *  Returns the person who has locked the object.
	 */
	public String getMasterLockOwner(ENOVIDataObject obj);
	/*
	 *  Returns true if the master object is locked by the current user.
	 */
	public boolean isMasterLockedByMe(ENOVIDataObject obj);
	/*
	 *  Returns true if the master object is explicitly unlocked, rather 
	 *  than being locked by someone else.
	 */
	public boolean isMasterUnlocked(ENOVIDataObject obj);
	/*
	 *  Returns the person who owns the object.
	 */
	public String getMasterOwner(ENOVIDataObject obj);
	/*
	 *  Returns the organization the user is in.
	 */
	public String getMasterOrganization(ENOVIDataObject obj);
	/*
	 *  Returns the project of the master object.
	 */
	public String getMasterProject(ENOVIDataObject obj);
	/*
	 *  Returns the UUID of the version object.
	 */
	public String getVersionUUID(ENOVIDataObject obj);
	/*
	 *  Returns the person who has locked the object.
	 */
	public String getVersionLockOwner(ENOVIDataObject obj);
	/*
	 *  Returns true if the version object is locked by the current user.
	 */
	public boolean isVersionLockedByMe(ENOVIDataObject obj);
	/*
	 *  Returns true if the version object is explicitly unlocked, rather 
	 *  than being locked by someone else.
	 */
	public boolean isVersionUnlocked(ENOVIDataObject obj);
	/*
	 *  Returns the person who owns the object.
	 */
	public String getVersionOwner(ENOVIDataObject obj);
	/*
	 *  Returns the organization the user is in.
	 */
	public String getVersionOrganization(ENOVIDataObject obj);
	/*
	 *  Returns the project of the version object.
	 */
	public String getVersionProject(ENOVIDataObject obj);
	/*
	 *  Returns the person who has locked the object.
	 */
	public String getObjectLockOwner(ENOVIDataObject obj);
	/*
	 *  Returns true if the object is locked by the current user.
	 */
	public boolean isObjectLockedByMe(ENOVIDataObject obj);
	/*
	 *  Returns true if the object is explicitly unlocked, rather 
	 *  than being locked by someone else.
	 */
	public boolean isObjectUnlocked(ENOVIDataObject obj);
	/*
	 *  Returns the person who owns the object.
	 */
	public String getObjectOwner(ENOVIDataObject obj);
	/*
	 *  Returns the organization the user is in.
	 */
	public String getObjectOrganization(ENOVIDataObject obj);
	/*
	 *  Returns the project of the object.
	 */
	public String getObjectProject(ENOVIDataObject obj);
}
