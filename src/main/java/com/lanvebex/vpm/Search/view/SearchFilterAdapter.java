/*
 * Provides a base search filter panel that implements both search interfaces with empty or neutral
 * behaviour, leaving subclasses to override the do-prefixed hooks. executeQuery and getNumberItems
 * wrap doExecuteQuery and doGetNumberItems in property-change notifications that a listening
 * controller can follow: a start event, the result, then an end event. By default the adapter
 * returns itself as its own view, and its cleanup and clearFilter calls forward to doCleanup and
 * doClearFilter.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.VPMSearchRepInterface;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * This adapter is a default implementation of the filter.
 */
abstract public class SearchFilterAdapter extends JPanel
implements AdvSearchInterface, VPMSearchRepInterface
{
    /**
     * Stored and returned only; nothing here reads it.
     */
    protected EnovJCATlet masterCATlet;
    public SearchFilterAdapter() {
        setLayout(new BorderLayout());
    }
    public void doCleanup()                     { };
    public void doClearFilter()                 { };
    /**
     * The default empty result makes executeQuery return null.
     */
    public Vector doExecuteQuery(QueryStorage storage) {
        return new Vector();
    }
    public CompoundQueryObject getQueriedObject()   {
        return new CompoundQueryObject();
    }
    public int doGetNumberItems(QueryStorage storage) {
        return 0;
    }
    public void init()                              { };
    public void setFilter (QueryStorage storage)    { }
    /**
     * Returns null by default, so callers must handle a filter being absent.
     */
    public QueryStorage getFilter()                 { return null; }
    public void clearFilter() {
        doClearFilter();
    }
    public String getSearchMode() {
        return "";
    }
    /**
     * Fires "Query Started" (false to true), then "XNodeResults" with the converted list, then
     * "Query Over" (true to false); each pair differs, so every event is delivered.
     */
    public XNode[] executeQuery (String startPath, QueryStorage queryFilter) {
        // Notify the controller
        firePropertyChange("Query Started", false, true);

        // Execute the query
        Vector result = doExecuteQuery(queryFilter);

        // Notify the controller
        Vector list = QueryResultLT.getQueryResultFromXNode(result);
        firePropertyChange("XNodeResults", null, list);
        firePropertyChange("Query Over", true, false);

        // Set the result type
        XNode [] nodes = null;
        // An empty result yields null rather than an empty array; for example, three results give
        // an XNode array of length 3, and copyInto throws ArrayStoreException if any element is
        // not an XNode.
        int size = result.size();
        if (size > 0) {
            nodes = new XNode[size];
            result.copyInto(nodes);
        }
        return nodes;
    }
    public void setMasterCATlet(EnovJCATlet newMasterCATlet){
        masterCATlet = newMasterCATlet;
    }
    public EnovJCATlet getMasterCATlet(){
        return masterCATlet;
    }

    /**
     * "Count Over" uses -1 as the old value, so the event fires for any count that is not -1,
     * including 0.
     */
    public int getNumberItems(String startPath, QueryStorage queryFilter) {
        // Notify the controller
        firePropertyChange("Count Started", false, true);

        // Execute the query
        int result = doGetNumberItems(queryFilter);

        // Display the result
        firePropertyChange("Count Over", -1, result);
        return result;
    }
    public JComponent getRep()  { return this; }
    public void cleanup()       { doCleanup(); }
    public void setCurrentConfigContext(VPMCurrentConfigContext configcontext) { }
    public void setCurrentObject(String currentObject) { }
    public void setCompoundObject(CompoundQueryObject queryObject) { }
    public void setCurrentStorage(QueryStorage storage) { }
    public GenericContainer getGenericContainer() { return null; }
    public void setCurrentContainer(GenericContainer container) { }
    public void updateViews(Vector v) { }
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        super.addPropertyChangeListener(listener);
    }
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);
    }
    /**
     * Incoming events are ignored unless a subclass overrides this.
     */
    public void propertyChange(PropertyChangeEvent event) { }
}
