package com.lanvebex.catweb.base.catlet;

/**
 * Interface for adding bookmarks to a project.
 */
public interface BookmarkCATletInterface
{
    /** 
     * Set Project Name.
     */
    public abstract void setProjectName(String projectName);

    /** 
     * Get Project Name.
     */
    public abstract String getProjectName();

    /** 
     * Adds a bookmark.
     */
    public abstract void addBookmark(Object cmd);


    /** 
     * Adds a bookmark with its id.
     */
    public abstract void addBookmark(String id, Object catlet);


    /** 
     * Adds several bookmarks.
     */
    public abstract void addBookmark(Object params[]);


    /** 
     * Adds several bookmarks with their ids.
     */
    public abstract void addBookmark(String ids[], Object params[]);
}
