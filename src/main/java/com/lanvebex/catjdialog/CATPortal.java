/*
 * Lays out a portal page from children found by fixed names. The work area is created at
 * construction, while the header, the footer and the numbered starter areas are looked up by name
 * when asked for.
 */
package com.lanvebex.catjdialog;

/**
 * A portal page: a header ("Header"), columns of starters ("Starter0", "Starter1", ...), a work
 * area ("WorkArea") and an optional footer ("Footer"), its children of those names.
 */
public class CATPortal extends CATDialog implements CATITitleDialog {

    private String _title;

    public CATPortal(CATDialog iParent, String iName) {
        super(iParent, iName);
        // createWorkArea can be overridden and runs during construction, before a subclass's own
        // field initializers.
        createWorkArea();
    }

    /** Creates the work area of the portal, the child "WorkArea". */
    protected CATWorkArea createWorkArea() {
        return new CATWorkArea(this, "WorkArea");
    }

    /** The title set, else the "Title" message of the portal, else its name. */
    public String getTitle() {
        return _title!= null ? _title : getNLS("Title", getName());
    }

    public void setTitle(String iTitle) {
        _title= iTitle;
        sendNotification(CATPrivate._refreshTitle);
    }

    public CATDialog getHeader() {
        return getChild("Header");
    }

    public CATWorkArea getWorkArea() {
        return (CATWorkArea)getChild("WorkArea");
    }

    /** One more than the highest number of a starter area; areas missing below it are null. */
    public int countStarterAreas() {
        int count= 0;
        for (java.util.Enumeration e= getChildren(); e.hasMoreElements(); ) {
            String name= ((CATDialog)e.nextElement()).getName();
            if (name!= null && name.startsWith("Starter")) {
                try {
                    // Children Starter0 and Starter2 give 3; a name with no number after "Starter"
                    // is skipped, and a negative number never raises the count.
                    count= Math.max(count, Integer.parseInt(name.substring("Starter".length()))+ 1);
                } catch (NumberFormatException ex) {
                }
            }
        }
        return count;
    }

    public CATDialog getStarterArea(int iIndex) {
        return getChild("Starter"+ iIndex);
    }

}
