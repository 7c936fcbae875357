/*
 * Shows the replication data of one product node as a Swing tab: the owning site in a read-only
 * text field and a table of sites with their timestamps. The constructor reads the client id and
 * server host and gets a marker server from a StartingModel. setObject passes non-null nodes to
 * ShowReplicationView, which runs the "ELSGetReplicationInfo" server command and builds the layout
 * from its results. The static canEnabled rejects a fixed set of node types, while isEnabled
 * accepts every node.
 */
package com.lanvebex.replication.view;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.location.util.LocationLanguage;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMIdentityCardInterface;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.omg.CORBA.SystemException;

/**
 * Replication info tab
 *
 */
public class ReplicationTab extends vpmApplicationSubView implements
        VPMIdentityCardInterface {

    // connection parameters of the current client
    private String clientid = null;

    private String serverHost = null;

    private String markerServer = null;

    /**
     * Trace channel for the "Locations" group; ShowReplicationView writes its progress and server
     * errors here.
     */
    private Trace trace = Trace.getInstance("Locations");

    /**
     * Localized labels, looked up by key once when the class loads and shared by every tab
     * instance.
     */
    static public final String TAB_OWNERSITE_STR = LocationLanguage
            .getWidgetsString("tabOwnersite");

    static public final String TAB_REPL_HISTORY_STR = LocationLanguage
            .getWidgetsString("tabReplHistory");

    static public final String TAB_SITE_STR = LocationLanguage
            .getWidgetsString("tabSite");

    static public final String TAB_TIME_STAMP_STR = LocationLanguage
            .getWidgetsString("tabTimeStamp");

    /**
     * Builds a StartingModel from the client id and server host only to read its marker server,
     * then sets an empty title.
     */
    public ReplicationTab() {
        // init common parameters
        clientid = CommonSupport.getClientId();
        serverHost = CommonSupport.getServerHost();
        markerServer = (new StartingModel(clientid, serverHost)).getMarkerServer();

        super.setTitle("");

    }

    /**
     * Ignores property change events.
     */
    public void propertyChange(PropertyChangeEvent params) {

    }

    /**
     * Does nothing; this tab keeps the host and client id read in the constructor.
     */
    public void setServerParameters(String serverHost, String clientID) {

    }

    /**
     * Returns true for any node and context; the type filter is in canEnabled instead.
     */
    public boolean isEnabled(XNode node, VPMCurrentConfigContext context){
        return true;
    }

    /**
     * A null node gives true. For a non-null node, Nodes must have at least one entry, because
     * both the trace output and the type test read its last element.
     */
    public static boolean canEnabled(XNode node, VPMCurrentConfigContext context){

        if (node != null) {
            System.out.println("HFZ HFZ inside canEnabled  Object type is : " + node.Type);
            System.out.println("HFZ HFZ inside canEnabled Derived Object type is : " + node.Nodes[ node.Nodes.length -1].DerivedType);
        }

        // Returns false if Type is one of the eight listed names, or if the last Nodes entry has
        // derived type ENOVIA_VPMTempoItemInstance. For example, Type "ENOVIA_AFLLink" gives
        // false, and so does any other type whose last entry is a tempo item instance.
        if (node != null &&
               (  node.Type.equals( "ENOVIA_AFLAttachement")
                  || node.Type.equals( "ENOVIA_CMAFFECTED_OBJECT")
                  || node.Type.equals( "ENOVIA_V506CHANGETEAM" )
                  || node.Type.equals( "ENOVIA_AFLLink")
                  || node.Type.equals( "ENOVIA_CMEFFECTIVITY" )
                  || node.Type.equals( "ENOVIA_AFLAssociatedProduct" )
                  || node.Type.equals( "ENOVIA_Input_Associated_Object" )
                  || node.Type.equals( "ENOVIA_VPMAssemblyRelation")
                  ||node.Nodes[ node.Nodes.length -1].DerivedType.equals("ENOVIA_VPMTempoItemInstance") ) )
          return false;

        return true;
    }
    /**
     * A null node returns at once and leaves the tab's current contents as they are.
     */
    public void setObject(XNode node, VPMCurrentConfigContext context) {
        if (node == null) {
            return;
        }


        ShowReplicationView(node);

    }

    public void ShowReplicationView(XNode node) {

        trace.println("In ShowReplicationView");

        ENOVIAppCommand command;
        try {
            command = ENOVAppCommandFactory.createCommand("ELSGetReplicationInfo");
            command.setXNodeParameter("Object", node);
            ENOVIMessage[] messages = new ENOVIMessage[0];
            // A false result is only traced; the string results are still read afterwards.
            boolean result = command.execute();
            messages = command.getMessages();
            if (result == false) trace.println("ELSGetReplicationInfo: error at server");

            String OwnerSite = command.getStringResult("SiteOwner");
            CATStringList sites = command.getStringListResult("Sites");
            CATStringList timestamps = command.getStringListResult("TimeStamps");

            this.setLayout(new BorderLayout());

            JPanel panel = new JPanel(new BorderLayout());
            panel.add(new JLabel(TAB_OWNERSITE_STR+" "), BorderLayout.WEST);
            JTextField field = new JTextField(OwnerSite);
            field.setEditable(false);
            panel.add(field, BorderLayout.CENTER);

            panel.add(new JLabel(" "), BorderLayout.SOUTH);
            this.add(panel, BorderLayout.NORTH);

            trace.println("Sites size is : "+sites.size());

            Vector<Vector<Object>> v1 = new Vector<Vector<Object>>();
            Vector<String> v2 = new Vector<String>();

            // Each row pairs sites[i] with timestamps[i], so timestamps needs at least as many
            // entries as sites. For example, sites [A, B] and timestamps [t1, t2] give the rows
            // (A, t1) and (B, t2).
            for (int i=0; i<sites.size(); i++) {
                Vector<Object> a = new Vector<Object>();
                a.add(sites.get(i));
                a.add(timestamps.get(i));
                v1.add(a);
            }

            v2.add(TAB_SITE_STR);
            v2.add(TAB_TIME_STAMP_STR);

            // v1 holds the row data and v2 the two column headers, in the same column order.
            CATJTable table = new CATJTable(v1, v2);

            JPanel centerPanel = new JPanel(new BorderLayout());
            centerPanel.add(new JLabel(TAB_REPL_HISTORY_STR+" "), BorderLayout.NORTH);

            // Put the table in a scrollable pane
            JScrollPane  scrollTablePane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            // The preferred size is 400 by 150 pixels. The scroll bars show only when the table is
            // larger than that.
            scrollTablePane.setPreferredSize(new Dimension(400, 150));
            scrollTablePane.getHorizontalScrollBar().setEnabled(true);
            scrollTablePane.getVerticalScrollBar().setEnabled(true);

            centerPanel.add(scrollTablePane, BorderLayout.CENTER);
            this.add(centerPanel, BorderLayout.CENTER);

        } catch (SystemException e) {

        } catch (Exception e) {

        }
    }

    /**
     * The tab is its own component, so callers embed this panel directly.
     */
    public Component getGUI() {
        return this;
    }

}
