/*
 * Keeps an ordered list of tab names, optional titles and the selected tab, and asks for a redraw
 * by sending refresh notifications to itself. Every change to the tab list goes through
 * _tabsChanged, which keeps the selection on an existing tab or moves it to the first one. Program
 * calls such as setSelection only refresh. A user choice made through _internalSetSelection also
 * queues the tab activated notification and records the event.
 */
package com.lanvebex.catjdialog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A set of pages of which one is shown. Each tab names a child dialog, its page; a tab title,
 * when set, is shown instead of the name. Choosing a tab sends the tab activated notification.
 */
public class CATTabPage extends CATDialog {

    /**
     * Static, so every tab page returns the same notification object.
     */
    private static CATNotification _tabActivated= new CATNotification("TabActivated");

    private Vector _tabs= new Vector();
    private Hashtable _titles= new Hashtable();
    private String _selection;
    private boolean _tabVisibility= true;

    public CATTabPage(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    /** Each page added is a tab, named as the page. */
    void _addChild(CATDialog iChild) {
        super._addChild(iChild);
        // Registers the tab after the base handling, so every child becomes a tab with the child's
        // name.
        addTab(iChild.getName());
    }

    public CATNotification getTabActivatedNotification() {
        return _tabActivated;
    }

    //**** tabs                       **** //
    public Enumeration getTabs() {
        return ((Vector)_tabs.clone()).elements();
    }

    /** Replaces the tabs; the selection is kept when it still is a tab, else the first tab is. */
    public void setTabs(Enumeration iTabs) {
        // Elements are converted with String.valueOf, so non-string tabs become their text and a
        // null element becomes "null".
        _tabs.removeAllElements();
        while (iTabs.hasMoreElements())
            _tabs.addElement(String.valueOf(iTabs.nextElement()));
        _tabsChanged();
    }

    public void addTab(String iTab) {
        // Adding a name that is already present keeps a single entry but still refreshes.
        if (!_tabs.contains(iTab))
            _tabs.addElement(iTab);
        _tabsChanged();
    }

    public int getTabCount() {
        return _tabs.size();
    }

    public String getTabAt(int iIndex) {
        return (String)_tabs.elementAt(iIndex);
    }

    /** Removes the tab at iIndex and destroys its page. */
    public void removeAndDestroyTabAt(int iIndex) {
        // The title is dropped and the page destroyed before _tabsChanged runs. If the removed tab
        // was selected, the selection moves to the tab that is now first, or to null if no tab is
        // left.
        String tab= (String)_tabs.elementAt(iIndex);
        _tabs.removeElementAt(iIndex);
        _titles.remove(tab);
        CATDialog page= getChild(tab);
        if (page!= null)
            page.requestDestruction();
        _tabsChanged();
    }

    private void _tabsChanged() {
        // Example: with tabs A, B, C and B selected, removing B makes A the selection; with no
        // tabs the selection becomes null.
        if (_selection== null || !_tabs.contains(_selection))
            _selection= _tabs.size()> 0 ? (String)_tabs.elementAt(0) : null;
        sendNotification(CATPrivate._refreshContent);
    }

    public String getTabTitle(String iTab) {
        String title= (String)_titles.get(iTab);
        return title!= null ? title : iTab;
    }

    public void setTabTitle(String iTab, String iTitle) {
        if (iTitle== null)
            _titles.remove(iTab);
        else
            _titles.put(iTab, iTitle);
        sendNotification(CATPrivate._refreshContent);
    }

    /** Whether the tab row is shown; when hidden, only the selected page is. */
    public boolean getTabVisibility() {
        return _tabVisibility;
    }

    public void setTabVisibility(boolean iVisibility) {
        _tabVisibility= iVisibility;
        sendNotification(CATPrivate._refreshContent);
    }

    //**** selection                  **** //
    public String getSelection() {
        return _selection;
    }

    public void setSelection(String iTab) {
        // Setting the current selection again sends nothing. Unlike _internalSetSelection, any
        // name is accepted, even one that is not a tab.
        if (iTab== null ? _selection== null : iTab.equals(_selection))
            return;
        _selection= iTab;
        sendNotification(CATPrivate._refreshSelection);
    }

    /** The user chose a tab. */
    public boolean _internalSetSelection(CATNotificationList iEvents, String iTab) {
        // A null or unknown tab is refused, and nothing is queued or recorded.
        if (iTab== null || !_tabs.contains(iTab))
            return false;
        _selection= iTab;
        iEvents.add(this, getTabActivatedNotification());
        if (getRecordSupport()!= null)
            getRecordSupport().addEvent(this, "SetSelection", new Object[] { iTab });
        return true;
    }

}
