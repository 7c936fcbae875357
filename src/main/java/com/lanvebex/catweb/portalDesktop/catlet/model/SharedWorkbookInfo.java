package com.lanvebex.catweb.portalDesktop.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;

/**
 * <B>Description:</B> The XyzInfo classes are used to store data retrieved from
 * the Controller in Models classes. Usually, objects derived from this class
 * are used to request or to send informations to the controller. <BR>
 * <B>Cross-references:</B> ApplicationModel, ApplicationController <BR>
 */
public class SharedWorkbookInfo extends TabInfo {
    /**
     * READONLY workbook type.
     */
    public static final String READONLY = "READONLY";

    /**
     * READ/WRITE workbook type.
     */
    public static final String EDITABLE = "EDITABLE";

    /**
     * Current workbook type (READONLY or EDITABLE).
     */
    private String type;

    /**
     * Workbook author (user id who has created it).
     */
    private String author;

    /**
     * Workbook creation date.
     */
    private long creationDate;

    /**
     * Workbook last modification date.
     */
    private long lastModificationDate;

    /**
     * Last modified by user ID.
     */
    private String modifiedByUser;

    /**
     * User ids having read access to the workbook.
     */
    private String readAccessUsers[];

    /**
     * Role ids having read access to the workbook.
     */
    private String readAccessRoles[];

    /**
     * User ids having edit access to the workbook.
     */
    private String editAccessUsers[];

    /**
     * Role ids having edit access to the workbook.
     */
    private String editAccessRoles[];

    /**
     * Tells if the workbook content is up to date.
     */
    private boolean upToDate;

    /**
     * Constructs a SharedWorkbookInfo.
     */
    public SharedWorkbookInfo() {
        // A new workbook is always shared and grouped as a browser catlet; only the read-only type
        // and empty access lists are set here, so getters never return null arrays.
        this.setShared(true);
        this.setGroup(BrowserCATlet);
        type = READONLY;
        author = "";
        modifiedByUser = "";
        upToDate = true;
        this.readAccessUsers = new String[0];
        this.readAccessRoles = new String[0];
        this.editAccessUsers = new String[0];
        this.editAccessRoles = new String[0];
    }

    /**
     * Convert a TabInfo into a SharedWorkbookInfo.
     */
    public SharedWorkbookInfo(TabInfo toUpgrade) {
        // The TabInfo copy keeps label, URL and catlet of the upgraded tab; the author, type and
        // dates keep their field defaults (null, null, 0) rather than the values the no-argument
        // constructor sets.
        super(toUpgrade);
        this.setShared(true);
        this.setGroup(BrowserCATlet);
        upToDate = true;
        // Access lists start empty so callers can iterate them without a null check even before
        // the controller sends them.
        this.readAccessUsers = new String[0];
        this.readAccessRoles = new String[0];
        this.editAccessUsers = new String[0];
        this.editAccessRoles = new String[0];
    }

    /**
     * Set the type of the workbook.
     *
     * @param type
     *            READONLY or EDITABLE
     */
    public void setType(String type) {
        // Null or any value other than the two constants is ignored silently, so the type always
        // stays READONLY or EDITABLE.
        if (type == null)
            return;
        if (type.compareTo(READONLY) != 0 && type.compareTo(EDITABLE) != 0)
            return;
        this.type = type;
    }

    /**
     * Get the workbook type.
     *
     * @return READONLY or EDITABLE
     */
    public String getType() {
        return type;
    }

    /**
     * Set the workbook author.
     *
     * @param author
     *            user ID
     */
    public void setAuthor(String author) {
        // With SSO active user ids are stored lower-cased, so comparisons against the logged-in
        // user match regardless of case; a null author throws in that mode.
        if (CommonSupport.isSSOActivated())
            this.author = author.toLowerCase();
        else
            this.author = author;
    }

    /**
     * Get the workbook author
     *
     * @return The user ID
     */
    public String getAuthor() {
        return author;
    }

    /**
     * Set the last modification user id
     *
     * @param modifiedByUser
     *            The user ID
     */
    public void setModifiedByUser(String modifiedByUser) {
        // Same lower-casing rule as the author; a null id throws only when SSO is active.
        if (CommonSupport.isSSOActivated())
            this.modifiedByUser = modifiedByUser.toLowerCase();
        else
            this.modifiedByUser = modifiedByUser;
    }

    /**
     * Get the last modification user id
     *
     * @return The user ID
     */
    public String getModifiedByUser() {
        return modifiedByUser;
    }

    /**
     * Set the workbook creation date.
     *
     * @param creationDate
     *            Long representing the workbook creation date.
     */
    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Get the workbook creation date.
     *
     * @return Long representing the workbook creation date.
     */
    public long getCreationDate() {
        return creationDate;
    }

    /**
     * Set the workbook last modification date.
     *
     * @param lastModificationDate
     *            Long representing the workbook last modification date.
     */
    public void setLastModificationDate(long lastModificationDate) {
        this.lastModificationDate = lastModificationDate;
    }

    /**
     * Get the workbook last modification date.
     *
     * @return Long representing the workbook last modification date.
     */
    public long getLastModificationDate() {
        return lastModificationDate;
    }

    /**
     * Set users with read access who can see this workbook.
     *
     * @param readAccessUsers
     *            User ID list
     */
    public void setReadAccessUsers(String readAccessUsers[]) {
        // A null list is ignored and the previous list kept; the array is stored by reference, not
        // copied.
        if (readAccessUsers != null)
            this.readAccessUsers = readAccessUsers;
    }

    /**
     * Get users with read access who can see this workbook.
     *
     * @return User ID list
     */
    public String[] getReadAccessUsers() {
        return readAccessUsers;
    }

    /**
     * Set roles with read access who can see this workbook.
     *
     * @param readAccessRoles
     *            User-Role ID list
     */
    public void setReadAccessRoles(String readAccessRoles[]) {
        // A null list keeps the previous roles; the caller's array is shared with this object.
        if (readAccessRoles != null)
            this.readAccessRoles = readAccessRoles;
    }

    /**
     * Get roles with read access who can see this workbook.
     *
     * @return User-Role ID list
     */
    public String[] getReadAccessRoles() {
        return readAccessRoles;
    }

    /**
     * Set users with write access who can edit this workbook.
     *
     * @param editAccessUsers
     *            User ID list
     */
    public void setEditAccessUsers(String editAccessUsers[]) {
        // A null list keeps the previous edit users; the array is not copied.
        if (editAccessUsers != null)
            this.editAccessUsers = editAccessUsers;
    }

    /**
     * Get users with write access who can edit this workbook.
     *
     * @return User ID list
     */
    public String[] getEditAccessUsers() {
        return editAccessUsers;
    }

    /**
     * Set roles with edit access who can edit this workbook.
     *
     * @param editAccessRoles
     *            User-Role ID list
     */
    public void setEditAccessRoles(String editAccessRoles[]) {
        // A null list keeps the previous edit roles; the array is not copied.
        if (editAccessRoles != null)
            this.editAccessRoles = editAccessRoles;
    }

    /**
     * Get roles with write access who can edit this workbook.
     *
     * @return User-Role ID list
     */
    public String[] getEditAccessRoles() {
        return editAccessRoles;
    }

    /**
     * Set it workbook is up to date
     *
     * @param upToDate
     *            Up to date flag
     */
    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
    }

    /**
     * Get it workbook is up to date
     *
     * @return Up to date flag
     */
    public boolean isUpToDate() {
        return upToDate;
    }

    /**
     * Clone object.
     *
     * @return Cloned object.
     */
    public synchronized Object clone() {
        // The access arrays are shared between original and copy, so changing an element in one
        // shows in the other; replacing a whole list through a setter does not.
        SharedWorkbookInfo cpy = (SharedWorkbookInfo) super.clone();
        cpy.type = type;
        cpy.author = author;
        cpy.upToDate = upToDate;
        cpy.creationDate = creationDate;
        cpy.lastModificationDate = lastModificationDate;
        cpy.modifiedByUser = modifiedByUser;
        cpy.readAccessUsers = readAccessUsers;
        cpy.readAccessRoles = readAccessRoles;
        cpy.editAccessUsers = editAccessUsers;
        cpy.editAccessRoles = editAccessRoles;
        return cpy;
    }
}
