package com.lanvebex.catweb.portalDesktop.catlet.model;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.net.url.PortalURL;

/**
 * <B>Description:</B> The XyzInfo classes are used to store data retrieved from
 * the Controller in Models classes. Usually, objects derived from this class
 * are used to request or to send informations to the controller. <BR>
 * <B>Cross-references:</B> ApplicationModel, ApplicationController <BR>
 */
public class TabInfo extends CATletInfo {

    /**
     * Cached result of isBookmarkCATlet; only meaningful once checkProjectDone is true.
     */
    private boolean isAProject = false;

    private boolean checkProjectDone = false;

    /**
     * Loaded once on first use and shared by all instances.
     */
    private static Class bookmarkCATletClass = null;

    // The URL reference PortalURL object
    private PortalURL portalUrl;

    private ICATlet catlet;

    // Tells it the tabInfo points to a shared workbook
    private boolean isShared = false;

    /**
     * Constructs a TabInfo.
     */
    public TabInfo() {
        super();
    }

    /**
     * Convert a CATletInfo into a TabInfo.
     *
     * @param toUpgrade
     *            The object to upgrade.
     */
    public TabInfo(CATletInfo toUpgrade) {
        super(toUpgrade);
        // The group is compared by reference, so only the very constant object marks the tab as
        // shared.
        if (toUpgrade.getGroup() == SharedBrowserCATlet) {
            isShared = true;
        } else {
            isShared = false;
        }
    }

    /**
     * Convert a TabInfo into a TabInfo. This object will be used to store a
     * catlet object.
     *
     * @param toUpgrade
     *            The object to upgrade.
     */
    public TabInfo(TabInfo toUpgrade) {
        super(toUpgrade);
        isAProject = toUpgrade.isAProject;
        // The done flag is taken from the project flag, so a copied tab that was checked and found
        // not to be a project will be checked again.
        checkProjectDone = toUpgrade.isAProject;
        isShared = toUpgrade.isShared;
        portalUrl = toUpgrade.portalUrl;
        catlet = toUpgrade.catlet;
    }

    /**
     * Tells it this catlet is a project (isBookmarkCATlet).
     *
     * @return isBookmarkCATlet flag.
     */
    public boolean isBookmarkCATlet() {
        // The class check runs once per tab and the answer is cached; a missing catlet class
        // returns false without caching, so it is retried on every call.
        if (!checkProjectDone) {
            if (bookmarkCATletClass == null)
                bookmarkCATletClass = loadClass("com.lanvebex.catweb.base.catlet.BookmarkCATletInterface");
            Class _tmpClass = null;
            try {
                _tmpClass = Class.forName(getClassname());
            } catch (java.lang.ClassNotFoundException e) {
                return false;
            }
            if (bookmarkCATletClass.isAssignableFrom(_tmpClass)) {
                this.isAProject = true;
            } else {
                this.isAProject = false;
            }
            this.checkProjectDone = true;
        }
        return this.isAProject;
    }

    /**
     * Set CATlet URL
     *
     * @param URL
     *            CATlet URL
     */
    public void setURL(String URL) {
        // A new string URL drops any PortalURL object so the two never disagree.
        if (this.portalUrl != null)
            this.portalUrl = null;
        super.setURL(URL);
    }

    /**
     * Set Portal URL
     *
     * @param PortalURL
     *            object
     */
    public void setPortalURL(PortalURL PortalURL) {
        this.portalUrl = PortalURL;
    }

    /**
     * Get portal URL
     *
     * @return Portal URL object
     */
    public PortalURL getPortalURL() {
        return this.portalUrl;
    }

    /**
     * Set real catlet object referenced bby this tab.
     *
     * @param catlet
     *            ICATlet object
     */
    public void setCATlet(ICATlet catlet) {
        this.catlet = catlet;
    }

    /**
     * Get catlet object managed by tab.
     *
     * @return ICATlet object
     */
    public ICATlet getCATlet() {
        return this.catlet;
    }

    /**
     * Tells it tab info contains a shared workbook
     *
     * @return boolean
     */
    public boolean isShared() {
        return this.isShared;
    }

    /**
     * Set it tab info contains a shared workbook
     */
    public void setShared(boolean isShared) {
        this.isShared = isShared;
    }

    /**
     * Clone object.
     *
     * @return Cloned object.
     */
    public synchronized Object clone() {
        // The catlet and PortalURL are shared by reference with the copy.
        TabInfo cpy = (TabInfo) super.clone();
        cpy.isAProject = isAProject;
        cpy.checkProjectDone = checkProjectDone;
        cpy.portalUrl = portalUrl;
        cpy.catlet = catlet;
        cpy.isShared = isShared;
        return cpy;
    }

    // Loads a class by name, turning a missing class into a NoClassDefFoundError
    static private Class loadClass(String className) {
        try {
            return java.lang.Class.forName(className);
        } catch (ClassNotFoundException err) {
            NoClassDefFoundError newErr = new NoClassDefFoundError(err.getMessage());
            throw newErr;
        }
    }
}
