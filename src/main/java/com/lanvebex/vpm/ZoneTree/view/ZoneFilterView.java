/*
 * Edits and applies a zone filter for the current product in a DMU filter tree. The filter is a
 * table of zones, each paired with one of four containment kinds. getFilterRep builds the panel
 * once and fills it from the filter model, or clears it if a reset is pending. Later calls
 * snapshot the table so Cancel can restore it. Zones enter the table by paste (node flavors or
 * volumeType vectors on the shared VPMClipboard), by a search dialog or by un-cutting rows.
 * setFilter clears the model's zone filter for the current product and writes the table rows back
 * into it. The view listens to both the clipboard and its table selection, which keep the paste,
 * cut and reset buttons in step.
 */
package com.lanvebex.vpm.ZoneTree.view;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.link.DefaultVpmXNode;
import com.lanvebex.vpm.base.util.DMUFilterPanel;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.ZoneFilter;
import com.lanvebex.vpm.util.QueryStorage;
import com.lanvebex.vpm.util.volumeType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.omg.CORBA.Any;

/**
 * One instance serves as the tree node, the clipboard owner and the listener for both the
 * clipboard and the table selection. Its widget fields stay null until buildZoneView runs.
 */
public class ZoneFilterView extends filterTreeNode implements PropertyChangeListener, ListSelectionListener, ClipboardOwner {

    // the View
    private DMUFilterPanel view = null;
    /**
     * Returned in place of the editor when no container is pending and no product is current. It
     * is created on first need and reused after that.
     */
    private JPanel warningPanel = null;

    private JTable myTable;
    private JButton paste;
    private JButton cut;
    private JButton search;
    private JButton reset;
    private JCheckBox actifCheck;

    /**
     * Holds the zones that are shown and applied. It exists only after buildZoneView, so code that
     * reads it must run after the view is built or check view first.
     */
    private myTableModel myTModel;

    /**
     * Snapshot of the table taken on each getFilterRep call after the first. The Cancel button
     * uses it to undo the edits made since that call.
     */
    private GenericContainer mySaveFilter;
    private boolean myFilterActivated;

    protected final String TITLE = VpmLanguage.VPMProductEditorRB.getString("zoneFilter");
    protected final String strFilterActived = VpmLanguage.VPMProductEditorRB.getString("filterActivated");
    /**
     * The position of a label in this array encodes the zone type as index plus one. For example
     * "partlyin" at index 2 is stored as type 3. setValueAt and getValueAt both depend on this
     * order.
     */
    String[] colFP = {VpmLanguage.VPMProductEditorRB.getString("fullyin.DialogItem"),
            VpmLanguage.VPMProductEditorRB.getString("fullyout.DialogItem"),
            VpmLanguage.VPMProductEditorRB.getString("partlyin.DialogItem"),
            VpmLanguage.VPMProductEditorRB.getString("partlyout.DialogItem")};

    // For Cut/Paste
    XNodeFlavor[] xNodeFlavors = null;


    /**
     * The search controller, dialog and owning frame are resolved lazily in callSearchAction. The
     * controller and frame are kept for later searches; a new dialog is made for each search.
     */
    SearchController qryCtrl = null;
    OKCancelCommandDialog dialog;
    Frame myFrame = null;

    public ZoneFilterView() {
        super();
        // The filter type is the key that isFilterDefined passes to the filter model when no view
        // exists yet.
        setFilterType("ZoneFilter");
        setDefaultName(TITLE);
    }


    public String toString() {
        return defaultName;
    }

    public String getFilterString() {
        return computeFilterString(true);
    }

    /**
     * When the filter is inactive this returns the "not defined" label, whatever the flag. When it
     * is active and the flag is true it returns a short "defined" label. Otherwise it builds one
     * "(...)" group per table row, joined by the connector.
     */
    private String computeFilterString(boolean initialNodeName) {
        String result = "";

        if (isFilterActivated()) {
            if (initialNodeName) {
                result = VpmLanguage.VPMProductEditorRB
                .getString("zoneFilterDefined");
            } else {
                String preString = "(";
                String postString = ")";
                String connectingString = "  &  ";

                if (this.myTModel != null)
                {
                    for (int i = 0; i < myTModel.getRowCount(); i++)
                        result += (preString + myTModel.getValueAt(i, i + 1) + " "
                                + myTModel.getValueAt(i, 0) + postString + connectingString);

                }

                // Removes the trailing connector: with two rows, "(a)  &  (b)  &  " loses its last
                // five characters. An empty table skips this and returns "".
                if (!result.equals(""))
                    result = result.substring(0, result.length() - connectingString.length());
            }
        } else {
            result = VpmLanguage.VPMProductEditorRB.getString("zoneFilterNotDefined");
        }

        return result;
    }


    /**
     * Returns the editor panel, or the warning panel when there is no product and no pending
     * container. A pending container is applied once: its root node becomes the current product
     * and the container is cleared. The panel is built on the first call only. The cut and reset
     * buttons are then set from the row count, because no row is selected yet.
     */
    public Component getFilterRep() {

        if ( this.myGenericContainer == null )
        {
            if(myCurrentConfigContext.getCurrentProduct()==null)
            {
                if(warningPanel==null)
                {
                    warningPanel=new JPanel();
                    warningPanel.add(new JLabel("Select on DMU Node a Product Root Class"));
                }
                return warningPanel;
            }
        }
        else
        {
            if(myCurrentConfigContext != null)
            {
                // These keys are written by getGenericContainer, and rootID holds the UUID of the
                // last node in the product path.
                byte[] id =(byte[]) myGenericContainer.getInTheList("rootID");
                String type = (String) myGenericContainer.getInTheList("rootType");
                myCurrentConfigContext.setCurrentProduct(new DefaultVpmXNode(this.getFilterModel().getXNode(id,type)));
            }
            // The container is consumed here, so the displayCurrentFilter call below reads zones
            // from the filter model rather than from the container.
            myGenericContainer = null;
        }

        // The result is discarded; this call comes before the code below reads the filterModel
        // field directly.
        this.getFilterModel();

        if (view == null) {


            view = buildZoneView();

            //on le declare comme observer du clipboard
            VPMClipboard.clipboard.addPropertyChangeListener(this);

            try {
                // filter_reset is set when resetFilterView ran before any view existed; the
                // pending reset clears the table instead of loading the stored zones.
                if (!filter_reset) {
                    displayCurrentFilter();
                } else  {
                    resetFilterView();
                }

                //et on active le filtre
                filterActived(isFilterDefined() && filter_activated);
            } catch (Exception e) {
                e.printStackTrace();
                CommonSupport.sendNonAckMessage(0, e.getMessage());
            }

        } else {
            // Taken on reopening, so Cancel can return to the table and activation state shown at
            // this point.
            mySaveFilter = getGenericContainer();
            myFilterActivated = isFilterActivated();
        }

        if (myTModel.getRowCount() > 0) {
            cut.setEnabled(false);
            reset.setEnabled(true);
        } else {
            cut.setEnabled(false);
            reset.setEnabled(false);
        }

        return view;
    }

    /**
     * Builds the toolbar, activation checkbox, zone table and OK/Cancel/Reset frame, and assigns
     * every widget field the other methods use. Paste, cut and reset start disabled; search starts
     * enabled. The three frame buttons share one DMUFilterAction, which tells them apart by event
     * source.
     */
    protected DMUFilterPanel buildZoneView() {

        JToolBar theToolBar = new JToolBar();

        ImageIcon pasteIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(
                "Resources/cmdPaste.gif"));
        paste = new JButton(pasteIcon);
        paste.setEnabled(false);
        paste.setToolTipText(VpmLanguage.VPMInstanceEditorRB
                .getString("command_paste"));
        paste.addActionListener(new pasteAction(this));

        ImageIcon cutIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(
                "Resources/cmdCut.gif"));
        cut = new JButton(cutIcon);
        cut.setEnabled(false);
        cut.setToolTipText(VpmLanguage.VPMInstanceEditorRB
                .getString("command_cut"));
        cut.addActionListener(new cutAction(this));

        ImageIcon searchIocn = new ImageIcon(ImageLoader.loadImagefromClassRoot(
                "Resources/Find.gif"));
        search = new JButton(searchIocn);
        search.setEnabled(true);
        search.setToolTipText(VpmLanguage.VPMInstanceEditorRB
                .getString("command_findPart"));
        search.addActionListener(new searchAction(this));


        ImageIcon resetIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot(
                "Resources/cmdRemove.gif"));
        reset = new JButton(resetIcon);
        reset.setEnabled(false);
        reset.setToolTipText(VpmLanguage.VPMInstanceEditorRB
                .getString("command_reset"));
        reset.addActionListener(new resetAction(this));

        theToolBar.add(paste);
        theToolBar.add(cut);
        theToolBar.add(search);
        theToolBar.add(reset);

        Box b1 = new Box(BoxLayout.Y_AXIS);

        Box b2 = new Box(BoxLayout.X_AXIS);
        actifCheck = new JCheckBox(strFilterActived);
        actifCheck.addActionListener(new activateFilterAction(this));

        b2.add(actifCheck);
        b2.add(Box.createHorizontalGlue());


        myTModel = new myTableModel(this);
        myTable = new JTable(myTModel);
        myTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        myTable.getSelectionModel().addListSelectionListener(this);
        // Column 1 holds the kind label. The combo offers the colFP labels, and the chosen string
        // is turned back into a type code by myTableModel.setValueAt.
        TableColumn c = myTable.getColumnModel().getColumn(1);
        JComboBox comboBox = new JComboBox(colFP);
        c.setCellEditor(new DefaultCellEditor(comboBox));


        b1.add(Box.createVerticalStrut(10));
        b1.add(new JScrollPane(myTable));
        b1.add(Box.createVerticalStrut(10));

        b1.add(Box.createVerticalGlue());

        JPanel mainpanel = new JPanel(new BorderLayout());
        mainpanel.add(theToolBar, BorderLayout.NORTH);
        mainpanel.add(b1, BorderLayout.CENTER);


        DMUFilterPanel mainPanel = new DMUFilterPanel(DMUFilterPanel.RESET_OK_CANCEL,
                DMUFilterPanel.createDMUFilterBanner(this.toString()), mainpanel);

        DMUFilterAction fa = new DMUFilterAction(this);
        mainPanel.getOKButton().addActionListener(fa);
        mainPanel.getOKButton().setEnabled(true);
        mainPanel.getCancelButton().addActionListener(fa);
        mainPanel.getCancelButton().setEnabled(true);
        mainPanel.getResetButton().addActionListener(fa);
        mainPanel.getResetButton().setEnabled(true);

        //on verifie la clipboard pour initialiser l'ihm
        checkClipBoard();
        
        return mainPanel;
    }


    /**
     * Without a view only the flag changes; the checkbox is synced when the view is built.
     */
    public void filterActived(boolean b)
    {
        if(view!=null)
            actifCheck.setSelected(b);
        this.filter_activated = b;
    }

    /**
     * Also pushes the activation to the filter model, but only when a product is current.
     */
    public void activateFilter(boolean b)
    {
        this.filterActived(b);
        if((myCurrentConfigContext.getCurrentProduct())!=null)
            this.getFilterModel().activateZoneFilter(myCurrentConfigContext.getCurrentProduct().getXNode(), b);
    }

    /**
     * Clears the stored zone filter of the current product in the model. The table is not changed,
     * and a current product is required.
     */
    public void applyReset()
    {
        this.getFilterModel();

        if(filterModel!=null) {
            this.filterModel.resetZoneFilter(myCurrentConfigContext.getCurrentProduct().getXNode());
        }
    }


    /**
     * With a view, "defined" means the table has rows, edited or not. Without a view, a pending
     * reset counts as undefined; otherwise the stored filter is checked in the model.
     */
    public boolean isFilterDefined() {
        boolean isIt = false;

        if (view != null) {
            isIt = (myTModel.getRowCount() > 0);
        } else {
            if (filter_reset)
                isIt = false;
            else
                isIt = getFilterModel().isFilterDefined(myCurrentConfigContext.getCurrentProduct(), getFilterType());

        }

        return isIt;
    }

    /**
     * With a view, this clears the table and deactivates the filter at once. Without one, it only
     * sets filter_reset, which getFilterRep consumes when it builds the view.
     */
    public void resetFilterView() {
        if (view != null) {
            myTModel.removeAllElements();
            filter_reset = false;
            //on la desactive automatiquement
            actifCheck.setSelected(false);
            filter_activated = false;
        }
        else {
            filter_reset = true;
        }
    }

    /**
     * Does nothing until the view exists. It clears the stored filter first, so an empty table
     * leaves the product with no zone filter. One row is written with setZoneFilter. Several rows
     * go in one setSeqZoneFilter call combined with "OR", so three rows give a single call with
     * three ZoneFilters.
     */
    public void setFilter()
    {
        if(view!=null)
        {
            this.applyReset();

            ZoneFilter[] zones = myTModel.getAllZonesFilter();
            int nbValue = zones.length;

            if(nbValue==1)
            {
                filterModel.setZoneFilter(myCurrentConfigContext.getCurrentProduct().getXNode(), zones[0]);
            }
            else if(nbValue>1)
                this.filterModel.setSeqZoneFilter(myCurrentConfigContext.getCurrentProduct().getXNode(), zones,"OR");
        }
    }

    /**
     * Appends to the table without clearing it, so callers reset the table first. Stored zones
     * whose node lookup returns null are skipped.
     */
    public void displayCurrentFilter() throws Exception
    {
        if(myGenericContainer==null)
        {
            ZoneFilter[] zoneSet = this.filterModel.getZoneFilter(myCurrentConfigContext.getCurrentProduct().getXNode());
            int nbZones;
            if(zoneSet!=null && (nbZones=zoneSet.length)>0)
            {
                for(int i=0;i<nbZones;i++)
                {
                    XNode node = this.filterModel.getXNode(zoneSet[i].zone.UUID, zoneSet[i].zone.Type);
                    if(node!=null)
                    {
                        volumeType vol = new volumeType(node,zoneSet[i].kindSelect);
                        this.myTModel.addZone(vol);
                    }
                }
            }
        }
        else
        {
            // The container holds the volumeType vector cloned by getGenericContainer;
            // Vector.clone copies the list but shares its elements.
            Vector zones = (Vector)myGenericContainer.getInTheList("Zones");
            for(int i=0;i<zones.size();i++)
                this.myTModel.addZone((volumeType)zones.elementAt(i));
        }
    }

    /**
     * Paste availability is recomputed only for "VPMUsualDesktop" property events.
     */
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("VPMUsualDesktop"))
            checkClipBoard();
    }

    /**
     * Handles both the table selection and the search controller selection. Row count and
     * selection set the cut and reset buttons. Table events return early; controller events enable
     * the dialog's OK button unless the selection is empty.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (myTModel.getRowCount() > 0) {
            cut.setEnabled(false);
            reset.setEnabled(true);
        } else {
            cut.setEnabled(false);

            reset.setEnabled(false);
        }

        if (myTable.getSelectedRowCount() > 0) {
            cut.setEnabled(true);
        }


        if (e.getSource() == myTable.getSelectionModel()) {
            return;
        }

        if ((qryCtrl != null) && (qryCtrl.getSelection() != null) &&
                (qryCtrl.getSelection().size() == 0))
            dialog.OKButton.setEnabled(false);

        else
            dialog.OKButton.setEnabled(true);


    }

    /**
     * Updates the paste button from the clipboard and remembers the zone flavors for pasteAction.
     * A single XNode flavor is checked first. If the sequence flavor is also supported, its result
     * replaces the single one. A read failure returns and leaves the button and the cached flavors
     * as they were.
     */
    private void checkClipBoard() {
        Transferable t = VPMClipboard.clipboard.getContents(this);

        if (t != null) {
            //on regarde d'abord les selection univaluee
            if (t.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
            {
                xNodeFlavors = null;
                try
                {
                    // A single flavor is wrapped in a one-element array so pasteAction handles
                    // single and sequence data the same way.
                    xNodeFlavors = new XNodeFlavor[1];
                    xNodeFlavors[0] = (XNodeFlavor) t.getTransferData(VPMDatasFlavor.XnodeFlavor);
                } catch (Exception e) {
                    return;
                }

                if (xNodeFlavors != null) {
                    if (xNodeFlavors[0].getType().
                            equals("ENOVIA_VPMZone")) {
                        if(paste!=null)
                            paste.setEnabled(true);
                    }
                    else
                    {
                        if(paste!=null)
                            paste.setEnabled(false);
                    }
                }
            }

            if (t.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
            {
                xNodeFlavors = null;
                try
                {
                    xNodeFlavors = (XNodeFlavor[]) t.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
                } catch (Exception e)
                {
                    return;
                }
                if (xNodeFlavors != null)
                {
                    // Paste stays enabled only if every entry is an "ENOVIA_VPMZone"; an empty
                    // array leaves isGood true.
                    boolean isGood = true;
                    for (int i = 0; i < xNodeFlavors.length; i++)
                    {
                        if(!xNodeFlavors[i].getType().equals("ENOVIA_VPMZone")) isGood = false;
                    }
                    if(paste!=null)
                        paste.setEnabled(isGood);

                }
            }
        }
    }


    /**
     * Builds a fresh snapshot holding the view and extension class names, the current product's
     * root and a copy of the zone list. getFilterRep later reads the root back to restore the
     * product.
     */
    public GenericContainer getGenericContainer()
    {
        GenericContainer cont = new GenericContainer();
        cont.setInTheList("ViewRep", new String("com.lanvebex.vpm.ZoneTree.view.ZoneFilterView"));
        cont.setInTheList("Extended", new String("com.lanvebex.vpm.ZoneTree.util.ZoneFilterExtended"));

        if(myCurrentConfigContext.getCurrentProduct()!=null)
        {
            XNode node = myCurrentConfigContext.getCurrentProduct().getXNode();

            // The root is identified by the last entry of the node path together with the XNode
            // type.
            cont.setInTheList("rootID", node.Nodes[node.Nodes.length-1].UUID);
            cont.setInTheList("rootType",node.Type);
        }

        if(myTModel!=null)
            cont.setInTheList("Zones", myTModel.getZones().clone());

        return cont;

    }


    /**
     * Ticking the box turns the filter on only if the table has rows; with an empty table the box
     * is cleared again.
     */
    static class activateFilterAction extends AbstractAction {

        private final ZoneFilterView owner;

        activateFilterAction(ZoneFilterView owner) {
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e) {
            owner.filterActived(owner.actifCheck.isSelected() && owner.isFilterDefined());
        }

    }

    static class pasteAction extends AbstractAction {

        private final ZoneFilterView owner;

        pasteAction(ZoneFilterView owner) {
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent evt) {
            // xNodeFlavors holds the node flavors of the last clipboard check; a cut clears it, so
            // the cut data is pasted after a cut.
            if (owner.xNodeFlavors != null) {
                // Each zone is looked up by the UUID of the last node in its flavor path, and
                // added as type 1, which is colFP[0].
                for (int i = 0; i < owner.xNodeFlavors.length; i++)
                {
                    int sizeFlavor = owner.xNodeFlavors[i].getNodeFlavor().length;
                    XNode zone = owner.getFilterModel().getXNode(owner.xNodeFlavors[i].getNodeFlavor()[sizeFlavor-1].s_uuid,
                            owner.xNodeFlavors[i].getType());
                    owner.myTModel.addZone(new volumeType(zone,1));
                }
            } else {
                // Reached only after a cut, which sets xNodeFlavors to null; the clipboard then
                // holds the Vector of volumeType rows with their chosen kinds.
                Transferable t = VPMClipboard.clipboard.getContents(this);
                if (t == null) {
                    System.out.println("ERROR! no data to paste");

                    return;
                }

                if (!t.isDataFlavorSupported(VPMDatasFlavor.volumeTypeFlavor)) {
                    System.out.println("ERROR! wrong data on clipboard");

                    return;
                }

                //c'est OK traite
                Object data = null;
                try {
                    if (t.isDataFlavorSupported(VPMDatasFlavor.volumeTypeFlavor)) {
                        data = t.getTransferData(VPMDatasFlavor.volumeTypeFlavor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                Vector paste_data = (Vector) data;
                volumeType vol[] = new volumeType[paste_data.size()];

                for (int i = 0; i < paste_data.size(); i++)
                {
                    vol[i] = (volumeType) paste_data.elementAt(i);
                    // Rows are appended with the kinds they had when cut.
                    owner.myTModel.addZone(vol[i]);
                }

                // une fois le paste realise on desactive le bouton de paste
                owner.paste.setEnabled(false);
            }

        }

    }

    static class cutAction extends AbstractAction {

        private final ZoneFilterView owner;

        cutAction(ZoneFilterView owner) {
            this.owner = owner;
        }

        /**
         * Selected rows are collected before any removal and then removed by object, because
         * removing by index would shift later rows. With rows 1 and 3 selected, removing row 1
         * first would move the old row 3 to index 2.
         */
        public void actionPerformed(ActionEvent evt) {
            int[] tabIdx = owner.myTable.getSelectedRows();
            int cursor =  tabIdx.length;
            volumeType[] vol = new volumeType[cursor];

            for (int i = 0; i < cursor; i++) {
                vol[i] = owner.myTModel.getZone(tabIdx[i]);

            }
            for (int i = 0; i < cursor; i++) {
                owner.myTModel.removeElement(vol[i]);
            }
            // Once nothing is selected or the table is empty, cut and reset are turned off and
            // paste is turned on, so the cut rows can be put back.
            if ((owner.myTable.getSelectedRow() == -1) ||
                    (owner.myTModel.getRowCount() == 0)) {
                owner.cut.setEnabled(false);

                owner.reset.setEnabled(false);
                owner.paste.setEnabled(true);
            }
            owner.SendToClipboard(vol);
        }

    }

    /**
     * Puts the rows on the clipboard as a VolumeTypeFlavor with this view as owner. xNodeFlavors
     * is set to null so the next paste restores these rows with their kinds, instead of re-adding
     * stale node flavors as type 1.
     */
    private void SendToClipboard(volumeType[] obj) {
        Vector vol = new Vector();
        for (int i = 0; i < obj.length; i++) {
            vol.addElement(obj[i]);
        }
        VolumeTypeFlavor volFv = new VolumeTypeFlavor(vol);
        xNodeFlavors = null;
        VPMClipboard.clipboard.setContents(volFv, this);
    }


    static class resetAction extends AbstractAction {

        private final ZoneFilterView owner;

        resetAction(ZoneFilterView owner) {
            this.owner = owner;
        }

        /**
         * With a view present, resetFilterView leaves zero rows, so both buttons are turned off.
         */
        public void actionPerformed(ActionEvent evt) {
            owner.resetFilterView();

            if (owner.myTModel.getRowCount() == 0) {
                owner.cut.setEnabled(false);

                owner.reset.setEnabled(false);
            }
        }

    }

    static class searchAction extends AbstractAction {

        private final ZoneFilterView owner;

        searchAction(ZoneFilterView owner) {
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent evt) {
            owner.callSearchAction();
        }

    }

    /**
     * Opens a zone search dialog over the outermost Frame that contains the panel. The search is
     * prefilled with the product name, and the OK and Cancel handlers feed the selection back
     * through applySelection.
     */
    private void callSearchAction() {
        if (myFrame == null) {
            Component myView = getFilterRep();
            Container parent = myView.getParent();
            // The loop runs to the top of the hierarchy, so the last Frame found, the outermost
            // one, is kept.
            while (parent != null) {
                if (parent instanceof Frame) {
                    myFrame = (Frame) parent;
                }

                parent = parent.getParent();
            }
            if (myFrame == null) {
                System.out.println("Impossible my window is null");

                return;
            }
        }

        // The controller is created and hooked to this listener only once, then reused for later
        // searches.
        if (qryCtrl == null) {
            qryCtrl = new SearchController(myCurrentConfigContext.getClientID(),
            		myCurrentConfigContext.getServerHost());
            qryCtrl.setQueryTypesVisible(false);
            qryCtrl.addSelectionListener(this);
            qryCtrl.setCurrentObjectType("ENOVIA_VPMZone");
            ((SearchFilterCATlet) (Object) qryCtrl.getFilterRep()).ZoneSearch =
                    true;
        }

        // Prefills a V_ID "START WITH" filter from the product name plus "*". A product named
        // "WING" gives "WING*".
        String name = myCurrentConfigContext.getCurrentProduct().getNode().Name;
        AttributeIDL attrib = new AttributeIDL();
        attrib.attributename = "V_ID";
        attrib.vpmtype = 20;
        attrib.type = AttributeIDLHelper.type();
        attrib.value = ORB.init().create_any();
        attrib.values = new Any[0];
        attrib.authorizedvalues = new String[0];
        attrib.helpvalues = new String[0];
        String value = new StringBuffer(name).append("*").toString();
        QueryAttribFilter filter = new QueryAttribFilter(attrib,
                "ENOVIA_VPMZone", "START WITH", value);
        filter.theString = value;
        filter.rowIndex = 1;
        Vector Row_Filter = new Vector(1);
        Vector Or_Filter = new Vector(1);
        Vector And_Filter = new Vector(1);
        Row_Filter.addElement(filter);
        Or_Filter.addElement(Row_Filter);
        And_Filter.addElement(Or_Filter);
        QueryStorage qStorage = new QueryStorage("ENOVIA_VPMZone",
                null, null, Row_Filter);
        qryCtrl.setFilter(qStorage);
        // A new dialog is made for each search and disposed in exitDialog, while the controller
        // GUI is moved from one dialog to the next.
        dialog = new OKCancelCommandDialog(myFrame, VpmLanguage.VPMProductEditorRB
                .getString("zoneFilter_searchOn") + " " +"ENOVIA_VPMZone");

        OKSearchAction myAction = new OKSearchAction(this);
        myAction.putValue("QueryOn", "ENOVIA_VPMZone");
        dialog.OKButton.addActionListener(myAction);
        dialog.cancelButton.addActionListener(new CancelSearchAction(this));
          // OK stays disabled until valueChanged sees a non-empty search selection.
          dialog.OKButton.setEnabled(false);
        dialog.getContentPane().add("Center", qryCtrl.getGUI());
        dialog.linkToComponent(myFrame);
        dialog.centerDialog();
        dialog.setSize(new Dimension(800, 600));
        dialog.show();
    }

    static class OKSearchAction extends AbstractAction {

        private final ZoneFilterView owner;

        OKSearchAction(ZoneFilterView owner) {
            this.owner = owner;
        }

        /**
         * The selection is applied before it is cleared, since applySelection reads it.
         */
        public void actionPerformed(ActionEvent e) {
            owner.applySelection();
            owner.qryCtrl.clearSelection();
            owner.exitDialog();
        }

    }

    static class CancelSearchAction extends AbstractAction {

        private final ZoneFilterView owner;

        CancelSearchAction(ZoneFilterView owner) {
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e) {
            owner.qryCtrl.clearSelection();
            owner.exitDialog();
        }

    }


    /**
     * Adds each selected XNode as type 1. addZone does not check for duplicates, so a zone already
     * in the table is added again. Cut stays off because no table row is selected.
     */
    protected void applySelection() {
        int zonesFound = qryCtrl.getSelection().size();
        for (int i = 0; i < zonesFound; i++) {
            XNode nd = (XNode) qryCtrl.getSelection().elementAt(i);
            volumeType vol = new volumeType(nd,1);
            myTModel.addZone(vol);
        }

        if (myTModel.getRowCount() > 0) {
            cut.setEnabled(false);
            reset.setEnabled(true);
        }

    }

    /**
     * The controller GUI is detached before dispose so the kept controller can be added to the
     * next dialog.
     */
    protected void exitDialog() {
        dialog.setVisible(false);
        dialog.unlinkToComponent(myFrame);
        dialog.getContentPane().remove(qryCtrl.getGUI());
        dialog.dispose();
    }

    /**
     * The zones Vector of volumeType holds the rows, replacing DefaultTableModel's own data.
     * Column 0 shows the zone name (read-only) and column 1 shows the kind label (editable).
     */
    protected static class myTableModel extends DefaultTableModel {

        String[] colsName;
        Vector zones;

        private final ZoneFilterView owner;

        public myTableModel(ZoneFilterView owner, Vector zones) {
            this.owner = owner;
            colsName = new String[] {VpmLanguage.VPMProductEditorRB.getString("zones"),
                                 VpmLanguage.VPMProductEditorRB.getString("fullyPartly")
            };
            this.zones = zones;
        }

        public myTableModel(ZoneFilterView owner) {
            this.owner = owner;
            colsName = new String[] {VpmLanguage.VPMProductEditorRB.getString("zones"),
                                 VpmLanguage.VPMProductEditorRB.getString("fullyPartly")
            };
            zones = new Vector(0);
        }

        public Vector getZones() {
            return zones;
        }

        /**
         * Builds one ZoneFilter per row by looking up the zone's XNode from its key and converting
         * the first node of its path. The row's type code is passed along, so this needs the
         * filter model to resolve every key.
         */
        public ZoneFilter[] getAllZonesFilter()
        {
            int nbZones = zones.size();
            ZoneFilter[] tab = new ZoneFilter[nbZones];
            for(int i=0;i<nbZones;i++)
            {
                volumeType vol = (volumeType)zones.elementAt(i);
                BObjectKey key = vol.getKey();
                Node node = owner.getFilterModel().getXNode(key.UUID, key.object_type).Nodes[0];
                tab[i] = new ZoneFilter(node.convertToNlsNode(), vol.getType());
            }

            return tab;
        }

        public void removeAllElements() {
            zones.removeAllElements();
            this.fireTableDataChanged();
        }

        /**
         * The index is taken before removal so the delete event names the row that was removed.
         * Vector.removeElement drops the first equal element.
         */
        public void removeElement(volumeType vol) {
            int idx = zones.indexOf(vol);
            zones.removeElement(vol);
            this.fireTableRowsDeleted(idx, idx);
        }

        /**
         * Appends the zone and reports it as the new last row.
         */
        public void addZone(volumeType vol) {
            zones.addElement(vol);
            this.fireTableRowsInserted(zones.size() - 1,
                                       zones.size() - 1);
        }

        public volumeType getZone(int idx) {
            return (volumeType)zones.elementAt(idx);
        }

        public int getColumnCount() {
            return colsName.length;
        }

        public String getColumnName(int column) {
            return colsName[column];
        }

        /**
         * Maps the chosen label back to its type code by position in colFP; "fullyout" at index 1
         * is stored as 2. The col argument is ignored, as only column 1 is editable.
         */
        public void setValueAt(Object s, int row, int col) {
            int nb = owner.colFP.length;
            int numFP = -1;
            String fp = s.toString();
            for (int i = 0; i < nb && numFP == -1; i++)
                if (owner.colFP[i].equals(fp)) {
                    numFP = i;
                }


            ((volumeType)zones.elementAt(row)).setType(numFP + 1);
        }

        /**
         * The null check covers calls made before the constructor assigns zones.
         */
        public int getRowCount() {
            if (zones == null) {
                return 0;
            } else {
                return zones.size();
            }
        }

        public boolean isCellEditable(int row, int col)
        {
            if(col==0)
                return false;
            else
                return true;
        }


        /**
         * Inverse of setValueAt: type 3 shows colFP[2].
         */
        public Object getValueAt(int rowIndex, int colIndex)
        {
            volumeType vol = (volumeType)zones.elementAt(rowIndex);
            if (colIndex == 0)
                return vol.getName();
            else
                return owner.colFP[vol.getType() - 1];
        }
    }




    /**
     * OK turns activation on whenever the table has rows, whatever the checkbox says, and fires
     * "End Filter" with this node. Reset only clears the table. Cancel restores the snapshot if
     * one exists and then fires "End Filter".
     */
    private class DMUFilterAction implements ActionListener
    {
        private filterTreeNode myFilter = null;

        public DMUFilterAction(filterTreeNode tree)
        {
            myFilter = tree;
        }

        public void actionPerformed(ActionEvent e)
        {
            if(e.getSource()==view.getOKButton())
            {
                filterActived(isFilterDefined());
                view.firePropertyChange("End Filter",null,myFilter);
            }
            else if(e.getSource()==view.getResetButton())
            {
                resetFilterView();
            }
            else if(e.getSource()==view.getCancelButton())
            {
                // The snapshot is null when the panel is still in its first opening, so Cancel
                // then just closes without restoring anything.
                if(mySaveFilter!=null)
                {
                    // The table is cleared first because displayCurrentFilter only appends rows.
                    resetFilterView();
                    myFilter.setCurrentContainer(mySaveFilter);
                    try
                    {
                        displayCurrentFilter();
                        filterActived(myFilterActivated);
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                        CommonSupport.sendNonAckMessage(0, ex.getMessage());
                    }
                }

                view.firePropertyChange("End Filter",null,myFilter);
            }
        }
    }

    /**
     * Losing clipboard ownership changes no state in this view.
     */
    public void lostOwnership(Clipboard arg0, Transferable arg1) {
    }

}
