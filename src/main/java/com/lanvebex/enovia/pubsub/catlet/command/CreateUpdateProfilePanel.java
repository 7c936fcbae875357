/*
 * Builds a Swing form for creating or editing a profile: a name field, a read-only table of
 * subscription events, and a table of subscribers with an editable active check box, each table
 * with Add and Remove buttons. The constructor builds both tables and their scroll panes first,
 * then lays them out, because the layout step adds those scroll panes. Each table keeps its row's
 * source object in a model column that is removed from the view. setEventData and
 * setSubscriberData append rows, and getEventData and getSubscriberData read the objects back from
 * that hidden column. The panel listens to both selection models to enable the matching Remove
 * button, and cleanup detaches it.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTitle;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;
import com.lanvebex.enovia.pubsub.catlet.object.Subscriber;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Acts as its own view component through getGUI and as the selection listener of both tables; the
 * four buttons get no action listeners in this class, so any action on them must be attached from
 * outside through these public fields.
 */
public class CreateUpdateProfilePanel extends JPanel  implements ViewInterface, java.beans.PropertyChangeListener, ListSelectionListener {

    public JTextField     tfProfileName;
    public JTable         subscriberTable;
    public JTable         eventTable;
    public eventTableModel eventTableModel;
    public SubscriberTableModel subscriberTableModel;
    JScrollPane           subscriberScroll;
    JScrollPane           eventScroll;

    /**
     * Captions are read from the resource bundle once, when the class is loaded, and shared by
     * both Add/Remove pairs.
     */
    private static String CaptionAdd = EnoviaLanguage.VPMPubSubRB.getString("CaptionAdd");
    private static String CaptionRemove = EnoviaLanguage.VPMPubSubRB.getString("CaptionRemove");
    
    public  CATJOvalButton eventAddBtn      = new CATJOvalButton(CaptionAdd);
    public  CATJOvalButton eventRemoveBtn   = new CATJOvalButton(CaptionRemove);
    public  CATJOvalButton subscriberAddBtn      = new CATJOvalButton(CaptionAdd);
    public  CATJOvalButton subscriberRemoveBtn   = new CATJOvalButton(CaptionRemove);

    public  CreateUpdateProfilePanel(JCATlet jcatlet, int console) {
        // Order matters: createTables creates eventScroll and subscriberScroll, which
        // createObjectPanel then places; reversed, those fields would still be null when added.
        super();

        // table
        createTables();
        // object panel
        createObjectPanel();
    }

    /**
     * Returns the panel itself as the component of this ViewInterface.
     */
    public Component getGUI() {
        return this;
    }

    /**
     * Property changes are accepted but have no effect here.
     */
    public void propertyChange(PropertyChangeEvent evt) {
    }
    /**
     * Lays out the panel as two BorderLayout regions: the name row on top and the event and
     * subscriber sections in the center. One GridBagLayout and one GridBagConstraints are reused
     * for every inner panel; this works because setConstraints stores a copy per component, but
     * any field not reset before the next setConstraints call carries over from the previous
     * component.
     */
    private void createObjectPanel() {
        this.setLayout(new BorderLayout());
        GridBagLayout gbl           = new GridBagLayout();
        GridBagConstraints gbc      = new GridBagConstraints();
        JPanel tableMainPanel       = new JPanel();
        tableMainPanel.setLayout(gbl);

        JPanel listPanel            = new JPanel();
        listPanel.setLayout(gbl);

        // profile name label
        JLabel nameLabel            = new JLabel(EnoviaLanguage.VPMPubSubRB.getString("CaptionProfileName"));

        // Row 0 of listPanel holds the label in column 0, the icon in column 1 and the text field
        // in column 2.
        gbc.gridx                   = 0;
        gbc.gridy                   = 0;
        gbc.weightx                 = 0;
        gbc.weighty                 = 0;
        gbc.gridwidth               = 1;
        gbc.gridheight              = 1;
        gbc.insets                  = new Insets(5, 5, 5, 5);
        gbc.anchor                  = GridBagConstraints.NORTHWEST;
        gbc.fill                    = GridBagConstraints.NONE;
        gbl.setConstraints(nameLabel, gbc);
        listPanel.add(nameLabel);

        gbc.gridx                   = 1;
        gbc.gridy                   = 0;
        gbc.weightx                 = 0;
        gbc.weighty                 = 0;
        gbc.gridwidth               = 1;
        gbc.gridheight              = 1;
        // Zero insets put the icon directly beside the label.
        gbc.insets                  = new Insets(0, 0, 0, 0);
        gbc.anchor                  = GridBagConstraints.EAST;
        gbc.fill                    = GridBagConstraints.NONE;
        ImageIcon imgIcon = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/priority.gif"));
        JLabel tempImgLabel = new JLabel(imgIcon);
        gbl.setConstraints(tempImgLabel, gbc);
        listPanel.add(tempImgLabel);

        // Profile name text field
        tfProfileName               = new JTextField(20);

        gbc.gridx                   = 2;
        gbc.gridy                   = 0;
        // Weight 1 gives the row's spare space to the field's cell, but fill NONE keeps the field
        // at its 20-column preferred width.
        gbc.weightx                 = 1;
        gbc.weighty                 = 1;
        gbc.gridwidth               = 1;
        gbc.gridheight              = 1;
        gbc.insets                  = new Insets(5, 5, 5, 5);
        gbc.anchor                  = GridBagConstraints.WEST;
        gbc.fill                    = GridBagConstraints.NONE;
        gbl.setConstraints(tfProfileName, gbc);
        listPanel.add(tfProfileName);

        // List panel
        gbc.gridx                   = 0;
        // Anchor WEST and the 5-pixel insets carry over from the text field's constraints, so
        // listPanel sits at the left of tableMainPanel.
        gbc.gridy                   = 1;
        gbc.weightx                 = 1;
        gbc.weighty                 = 1;
        gbc.gridwidth               = 1;
        gbc.gridheight              = 1;
        gbc.fill                    = GridBagConstraints.NONE;
        gbl.setConstraints(listPanel, gbc);
        tableMainPanel.add(listPanel);

        // Put event panel here....
        JPanel eventListPanel       = new JPanel();
        // Row plan for eventListPanel: separator at row 0, events title at 1, event table block
        // from row 2 spanning 15 rows (2 to 16), separator at 18, subscriber title at 19,
        // subscriber block spanning rows 20 to 34, and a last separator at 35.
        eventListPanel.setLayout(gbl);

        // Add a separator.....
        JSeparator sep1             = new JSeparator();
        gbc.gridx                   = 0;
        gbc.gridy                   = 0;
        gbc.weightx                 = 1;
        gbc.weighty                 = 0;
        gbc.gridwidth               = 1;
        gbc.gridheight              = 1;
        gbc.anchor                  = GridBagConstraints.NORTH;
        gbc.fill                    = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(sep1, gbc);
        eventListPanel.add(sep1);

        //Make label for table.....
        CATJTitle eventCaptionLabel             = new CATJTitle(EnoviaLanguage.VPMPubSubRB.getString("SubscriptionEvents"));
        // One bold 16-point font is shared by both section titles.
        Font fontLabel         = new Font("Dialog", Font.BOLD, 16); 
        eventCaptionLabel.setFont(fontLabel);
        gbc.gridx                   = 0;
        gbc.gridy                   = 1;
        gbc.weightx                 = 1;
        gbc.weighty                 = 0;
        gbc.gridwidth               = 1;
        gbc.gridheight              = 1;
        gbc.insets                  = new Insets(5, 5, 5, 5);
        gbc.anchor                  = GridBagConstraints.NORTHWEST;
        gbc.fill                    = GridBagConstraints.NONE;
        gbl.setConstraints(eventCaptionLabel, gbc);
        eventListPanel.add(eventCaptionLabel);

        JPanel evtTablePanel       = new JPanel();
        evtTablePanel.setLayout(gbl);

        // Add scroll pane here....

        gbc.gridx                   = 0;
        gbc.gridy                   = 0;
        gbc.weightx                 = 1;
        gbc.weighty                 = 1;
        // Spanning 25 columns and 15 rows with weight 1 and fill BOTH, the scroll pane takes the
        // spare space of its panel.
        gbc.gridwidth               = 25;
        gbc.gridheight              = 15;
        gbc.insets                  = new Insets(5, 5, 5, 5);
        gbc.fill                    = GridBagConstraints.BOTH;
        gbl.setConstraints(eventScroll, gbc);
        evtTablePanel.add(eventScroll);

        JPanel evtButtonPanel       = new JPanel();
        evtButtonPanel.setLayout(gbl);

        gbc.gridx                   = 0;
        gbc.gridy                   = 0;
        gbc.weightx                 = 0;
        gbc.weighty                 = 0;
        gbc.gridwidth               = 1;
        gbc.gridheight              = 1;
        gbc.insets                  = new Insets(5, 5, 5, 5);
        gbc.fill                    = GridBagConstraints.BOTH;
        gbl.setConstraints(eventAddBtn, gbc);
        evtButtonPanel.add(eventAddBtn);
        
        gbc.gridx                   = 0;
        gbc.gridy                   = 1;
        gbl.setConstraints(eventRemoveBtn, gbc);
        evtButtonPanel.add(eventRemoveBtn);
        
        // Remove buttons start disabled; valueChanged enables each one once its table has a
        // selected row.
        eventRemoveBtn.setEnabled(false);
        // Add takes the Remove button's preferred size so both match, and the button column is
        // held to 150 pixels high, the same as the scroll pane's preferred height set in
        // createTables.
        eventAddBtn.setPreferredSize(new Dimension(eventRemoveBtn.getPreferredSize().width, eventRemoveBtn.getPreferredSize().height));
        evtButtonPanel.setPreferredSize(new Dimension(evtButtonPanel.getPreferredSize().width, 150));

        gbc.gridx                   = 25;
        gbc.gridy                   = 0;
        gbc.weightx                 = 0;
        gbc.weighty                 = 0;
        gbc.gridwidth               = 1;
        gbc.gridheight              = 1;
        gbc.fill                    = GridBagConstraints.BOTH;
        gbl.setConstraints(evtTablePanel, gbc);
        evtTablePanel.add(evtButtonPanel);
        
        gbc.gridx                   = 0;
        gbc.gridy                   = 2;
        gbc.weightx                 = 1;
        gbc.weighty                 = 1;
        gbc.gridwidth               = 25;
        gbc.gridheight              = 15;
        gbc.insets                  = new Insets(5, 5, 5, 5);
        gbc.fill                    = GridBagConstraints.BOTH;
        gbl.setConstraints(evtTablePanel, gbc);
        eventListPanel.add(evtTablePanel);

        //Add separator at bottom.....
        JSeparator sep2             = new JSeparator();
        gbc.gridx                   = 0;
        gbc.gridy                   = 18;
        gbc.weightx                 = 0;
        gbc.weighty                 = 0;
        gbc.gridwidth               = 2;
        gbc.gridheight              = 1;
        gbc.fill                    = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(sep2, gbc);
        eventListPanel.add(sep2);

        CATJTitle subsCaptionLabel             = new CATJTitle(EnoviaLanguage.VPMPubSubRB.getString("ProfileOwner"));
        subsCaptionLabel.setFont(fontLabel);
        gbc.gridx                   = 0;
        gbc.gridy                   = 19;
        gbc.weightx                 = 1;
        gbc.weighty                 = 0;
        gbc.gridwidth               = 1;
        gbc.gridheight              = 1;
        gbc.insets                  = new Insets(5, 5, 5, 5);
        gbc.fill                    = GridBagConstraints.NONE;
        gbl.setConstraints(subsCaptionLabel, gbc);
        eventListPanel.add(subsCaptionLabel);


        JPanel subsPanel       = new JPanel();
        subsPanel.setLayout(gbl);
        
        
        gbc.gridx                   = 0;
        gbc.gridy                   = 0;
        gbc.weightx                 = 1;
        gbc.weighty                 = 1;
        gbc.gridwidth               = 25;
        gbc.gridheight              = 15;
        gbc.insets                  = new Insets(5, 5, 5, 5);
        gbc.fill                    = GridBagConstraints.BOTH;
        gbl.setConstraints(subscriberScroll, gbc);
        subsPanel.add(subscriberScroll);

        JPanel subsButtonPanel       = new JPanel();
        subsButtonPanel.setLayout(gbl);

        gbc.gridx                   = 0;
        gbc.gridy                   = 0;
        gbc.weightx                 = 1;
        gbc.weighty                 = 0;
        gbc.gridwidth               = 1;
        gbc.gridheight              = 1;
        gbc.insets                  = new Insets(5, 5, 5, 5);
        gbc.fill                    = GridBagConstraints.BOTH;
        gbl.setConstraints(subscriberAddBtn, gbc);
        subsButtonPanel.add(subscriberAddBtn);
        
        gbc.gridx                   = 0;
        gbc.gridy                   = 1;
        gbl.setConstraints(subscriberRemoveBtn, gbc);
        subsButtonPanel.add(subscriberRemoveBtn);

        subscriberRemoveBtn.setEnabled(false);
        subscriberAddBtn.setPreferredSize(new Dimension(subscriberRemoveBtn.getPreferredSize().width, subscriberRemoveBtn.getPreferredSize().height));
        subsButtonPanel.setPreferredSize(new Dimension(subsButtonPanel.getPreferredSize().width, 150));

        // Column 25 places the subscriber buttons just right of the scroll pane, which covers
        // columns 0 to 24.
        gbc.gridx                   = 25;
        gbc.gridy                   = 0;
        gbc.weightx                 = 0;
        gbc.weighty                 = 0;
        gbc.gridwidth               = 1;
        gbc.gridheight              = 1;
        gbc.fill                    = GridBagConstraints.BOTH;
        gbl.setConstraints(subsButtonPanel, gbc);
        subsPanel.add(subsButtonPanel);
        
        gbc.gridx                   = 0;
        gbc.gridy                   = 20;
        gbc.weightx                 = 1;
        gbc.weighty                 = 1;
        gbc.gridwidth               = 25;
        gbc.gridheight              = 15;
        gbc.insets                  = new Insets(5, 5, 5, 5);
        gbc.fill                    = GridBagConstraints.BOTH;
        gbl.setConstraints(subsPanel, gbc);
        eventListPanel.add(subsPanel);
      

        //Add another separator at bottom.....
        JSeparator sep3             = new JSeparator();
        gbc.gridx                   = 0;
        gbc.gridy                   = 35;
        gbc.weightx                 = 1;
        gbc.weighty                 = 0;
        gbc.gridwidth               = 1;
        gbc.gridheight              = 1;
        gbc.insets                  = new Insets(5, 5, 5, 5);
        gbc.fill                    = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(sep3, gbc);
        eventListPanel.add(sep3);

        // Event panel ends here......


        add("North", tableMainPanel);
        // Region names resolve against the BorderLayout set at the start of this method; the north
        // region gets its preferred height and the center region gets the remaining space.
        add("Center", eventListPanel);
    }

    /**
     * Builds both table models, tables and scroll panes. Each model gets one more column
     * identifier than the table shows; the last column is removed from the view's column model
     * only, so the model still holds each row's source object at INVISIBLE_COLUMN. Both tables use
     * 20-pixel rows, a 15-pixel header, an always-visible vertical scroll bar and a 400 by 150
     * preferred scroll pane size.
     */
    private void createTables() {
        int rowHeight = 20;
        int headerHeight = 15;
        
        // Event List Table
        eventTableModel = new eventTableModel(this);
        // Four identifiers give the model four columns, matching TOTAL_COLUMNS; the fourth is
        // where setEventData stores each SubscriptionDetails.
        eventTableModel.setColumnIdentifiers(new String [] { PubSubConstant.PUBLISHING_OBJECT, PubSubConstant.EVENT_TYPE, PubSubConstant.FILTER_NAME, "Invisible column"});

        eventTable = new JTable(eventTableModel);
        // Registers the panel so valueChanged can enable the event Remove button; cleanup removes
        // this listener.
        eventTable.getSelectionModel().addListSelectionListener(this);
        eventTable.setShowGrid(true);
        eventTable.getTableHeader().setSize(new Dimension(eventTable.getTableHeader().getSize().width, headerHeight));
        eventTable.setRowHeight(rowHeight);

        TableColumnModel eventTableColumnModel = eventTable.getColumnModel();
        // The column is fetched by index before any column is moved, so view index 3 is still
        // model column 3; removeColumn drops it from display only.
        eventTable.removeColumn(eventTableColumnModel.getColumn(eventTableModel.INVISIBLE_COLUMN));

        eventScroll     = new JScrollPane(eventTable,  JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        eventScroll.setPreferredSize(new  Dimension(400,150));
        eventScroll.getHorizontalScrollBar().setEnabled(true);
        eventScroll.getVerticalScrollBar().setEnabled(true);
        eventScroll.validate();

        // Subscriber List Table
        subscriberTableModel = new SubscriberTableModel(this);
        // Three identifiers: owner name, a Boolean active flag at index 1, and the hidden
        // Subscriber object at index 2.
        subscriberTableModel.setColumnIdentifiers(new String [] { PubSubConstant.NLS_STR_PROFILE_OWNER, PubSubConstant.NLS_STR_PROFILE_OWNER_STATUS, "Invisible column"});

        subscriberTable = new JTable(subscriberTableModel);
        subscriberTable.getSelectionModel().addListSelectionListener(this);
        TableColumnModel subTableColumnModel = subscriberTable.getColumnModel();
        subscriberTable.removeColumn(subTableColumnModel.getColumn(subscriberTableModel.INVISIBLE_COLUMN));

        subscriberTable.setShowGrid(true);
        subscriberTable.getTableHeader().setSize(new Dimension(subscriberTable.getTableHeader().getSize().width, headerHeight));
        subscriberTable.setRowHeight(rowHeight);

        subscriberScroll     = new JScrollPane(subscriberTable,  JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        subscriberScroll.setPreferredSize(new  Dimension(400,150));

        subscriberScroll.getHorizontalScrollBar().setEnabled(true);
        subscriberScroll.getVerticalScrollBar().setEnabled(true);

        subscriberScroll.validate();
    }

    /**
     * Read-only model for the event table; TOTAL_COLUMNS is 4 and INVISIBLE_COLUMN is 3, the index
     * that setEventData fills with the SubscriptionDetails and getEventData reads back.
     */
    protected static class eventTableModel extends DefaultTableModel {

        public int TOTAL_COLUMNS;
        public int INVISIBLE_COLUMN;
        private final CreateUpdateProfilePanel panel;

        protected eventTableModel(CreateUpdateProfilePanel panel) {
            super();
            this.panel = panel;
            TOTAL_COLUMNS       = 4;
            INVISIBLE_COLUMN    = TOTAL_COLUMNS - 1;
        }

        /**
         * Every cell is read-only, the hidden column included.
         */
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }

    /**
     * Appends one row per SubscriptionDetails without clearing existing rows; a null or empty
     * array changes nothing. Each row shows the publisher type's alias, the event alias and a
     * filter name, and keeps the details object in the hidden column. Afterwards the last row is
     * scrolled into view and selected, which enables the event Remove button through valueChanged.
     */
    public void setEventData(SubscriptionDetails[] subsDetails) {
        if(subsDetails == null || subsDetails.length <= 0){
            return;
        }
        VPMPubSubModel.dumpObjectSeq("CreateUpdateProfilePanel::setEventData receives details", subsDetails);

        // One array is reused for every row; this works because DefaultTableModel.addRow copies
        // the array's elements into a new row vector.
        Object[] data = new Object[eventTableModel.TOTAL_COLUMNS];

        for (int idx = 0; idx < subsDetails.length; idx++) {
            // The alias is looked up per environment; when none is found, the raw publisher type
            // is shown instead.
            data[0] = VPMPubSubModel.getAliasOfType(subsDetails[idx].environment, subsDetails[idx].publisherType);
            if (data[0] == null) {
                data[0] = subsDetails[idx].publisherType;
            }
            
            data[1] = VPMPubSubModel.getAliasOfEvent(subsDetails[idx].eventName);

            // The name comes in two steps: the details' filters are converted to subscription
            // filters, and a display name is taken from those.
            data[2] = VPMPubSubModel.getSubscriptionFilterName(VPMPubSubModel.getSubscriptionFilters(subsDetails[idx].filters));
            data[3] = subsDetails[idx];

            eventTableModel.addRow(data);
        }

        // Scroll to the last row and select it
        int lastRowIndex = eventTable.getRowCount();
        // lastRowIndex is a row count, so the last row is lastRowIndex - 1; for example, 2
        // existing rows plus 3 new ones give 5 rows and select row 4.
        if (lastRowIndex > 0) {
            Rectangle rect = eventTable.getCellRect(lastRowIndex - 1, 0, true);
            if (rect != null) {
                eventScroll.getViewport().scrollRectToVisible(rect);
            }
            eventTable.getSelectionModel().setSelectionInterval(lastRowIndex - 1, lastRowIndex - 1);
            eventTable.revalidate();;
        }
    }

    /**
     * Rebuilds the SubscriptionDetails array from the hidden model column in current row order, so
     * it reflects rows added and removed through this panel; with no rows it returns an empty
     * array.
     */
    public SubscriptionDetails[] getEventData() {
        SubscriptionDetails[] details = new SubscriptionDetails[eventTableModel.getRowCount()];
        for (int idx = 0; idx < eventTableModel.getRowCount(); idx++) {
            details[idx] = (SubscriptionDetails)eventTableModel.getValueAt(idx, eventTableModel.INVISIBLE_COLUMN);

        }
        return details;
    }

    /**
     * Removes every selected event row. getSelectedRows returns ascending indexes, and they are
     * processed from the last down, so removing a row never shifts an index still waiting to be
     * removed. After each removal the same index, now the following row, is selected, or the new
     * last row when the removed row was at the end. Example: five rows with rows 1 and 3 selected:
     * row 3 goes and the old row 4 becomes selected row 3, then row 1 goes and row 1 is selected,
     * leaving three rows.
     */
    public void removeEventData() {
        // get all selected rows. create array.
        // for each element in array, remove row from model, set selection. If last index selected,
        // select current last row in table.
        int[] selectedRows;
        int setIndex;
        // View row indexes are used directly as model indexes, which holds because neither table
        // has a sorter or filter.
        selectedRows = eventTable.getSelectedRows();
        int retrievedSelectedRows = selectedRows.length;
        for (int index = retrievedSelectedRows - 1; index >= 0; index--){
            // If You delete a selected row.
            eventTableModel.removeRow(selectedRows[index]);
            eventTableModel.fireTableDataChanged();

            int totalSelectedRow = eventTable.getRowCount();
            if ( ( selectedRows[index] == -1 ) || ( selectedRows[index] >= totalSelectedRow ) ) {
                setIndex = totalSelectedRow - 1;
            }else{
                setIndex = selectedRows[index];
            }
            eventTable.getSelectionModel().setSelectionInterval(setIndex, setIndex);
        }
        eventTable.revalidate();
    }

    /**
     * Model for the subscriber table; TOTAL_COLUMNS is 3 and INVISIBLE_COLUMN is 2, where the
     * Subscriber object is kept.
     */
    protected static class SubscriberTableModel extends DefaultTableModel {

        public int TOTAL_COLUMNS;
        public int INVISIBLE_COLUMN;
        private final CreateUpdateProfilePanel panel;

        protected SubscriberTableModel(CreateUpdateProfilePanel panel) {
            super();
            this.panel = panel;
            TOTAL_COLUMNS       = 3;
            INVISIBLE_COLUMN    = TOTAL_COLUMNS - 1;
        }

        /**
         * Only column 1, the active flag, can be edited, so a subscriber's active state is toggled
         * in place in the table.
         */
        public boolean isCellEditable(int row, int column) {
            if (column == 1) {// active colum
                return true;
            }
            return false;
        }
       
        /**
         * A column's class is taken from its value in row 0, so column 1 reports Boolean and
         * JTable renders and edits it as a check box; every row must hold the same type in a
         * column as row 0.
         */
        @SuppressWarnings("rawtypes")
        public Class getColumnClass(int col) {
            return getValueAt(0, col).getClass();
        }
    }

    /**
     * Appends one row per Subscriber: its name, an active flag that is true only when active
     * equals 1, and the Subscriber itself in the hidden column. Existing rows stay, and the last
     * row is then scrolled to and selected as in setEventData. The array must not be null, since
     * its length is read without a check.
     */
    public void setSubscriberData(Subscriber[] subscriber) {

        VPMPubSubModel.dumpObjectSeq("CreateUpdateProfilePanel::setSubscriberData receives subscribers", subscriber);

        for (int idx = 0; idx < subscriber.length; idx++) {
            subscriberTableModel.addRow(new Object[] {
                    subscriber[idx].name, new Boolean(subscriber[idx].active == 1), subscriber[idx] });
        }

        // Scroll to the last row and select it
        int lastRowIndex = subscriberTable.getRowCount();
        if (lastRowIndex > 0) {
            Rectangle rect = subscriberTable.getCellRect(lastRowIndex - 1, 0, true);
            if (rect != null) {
                subscriberScroll.getViewport().scrollRectToVisible(rect);
            }
            subscriberTable.getSelectionModel().setSelectionInterval(lastRowIndex - 1, lastRowIndex - 1);
            subscriberTable.revalidate();;
        }
    }

    /**
     * Returns the Subscriber objects held in the hidden column in row order, after writing each
     * row's check box state back into its active field as 1 or 0. These are the same objects that
     * setSubscriberData stored, so the caller's Subscriber instances are changed in place.
     */
    public Subscriber[] getSubscriberData() {
        Subscriber[] subscribers = new Subscriber[subscriberTableModel.getRowCount()];

        for (int idx = 0; idx < subscriberTableModel.getRowCount(); idx++) {
            subscribers[idx] = (Subscriber)subscriberTableModel.getValueAt(idx,
                    subscriberTableModel.INVISIBLE_COLUMN);

            // The cast relies on column 1 holding a Boolean, as setSubscriberData stores there.
            if (((Boolean)subscriberTableModel.getValueAt(idx, 1)).booleanValue()) {
                subscribers[idx].active = 1;
            } else {
                subscribers[idx].active = 0;
            }
        }

        return subscribers;
    }

    /**
     * Uses the same bottom-up removal and reselection as removeEventData, applied to the
     * subscriber table.
     */
    public void removeSubscriberData() {

        int[] selectedRows          = subscriberTable.getSelectedRows();
        int retrievedSelectedRows   = selectedRows.length;

        for (int index = retrievedSelectedRows - 1; index >= 0; index--) {
            // If You delete a selected row.
            subscriberTableModel.removeRow(selectedRows[index]);
            subscriberTableModel.fireTableDataChanged();
            // code to set the selected index after deleted.

            int totalSelectedRow = subscriberTable.getRowCount();
            int setIndex;
            if ((selectedRows[index] == -1) || (selectedRows[index] >=  totalSelectedRow)){
                setIndex = totalSelectedRow - 1;
            }
            else{
                setIndex = selectedRows[index];
            }

            subscriberTable.getSelectionModel().setSelectionInterval(setIndex, setIndex);
        }
        subscriberTable.revalidate();
    }

    /**
     * Tells the two tables apart by which selection model sent the event, and enables that table's
     * Remove button when it has a selected row.
     */
    public void valueChanged(ListSelectionEvent eventArgs)
    {
        if (eventArgs.getSource() == eventTable.getSelectionModel())
        {
            if (eventTable.getSelectedRow() != -1)
            {
                eventRemoveBtn.setEnabled(true);
            }
        }
        else if (eventArgs.getSource() == subscriberTable.getSelectionModel())
        {
            if (subscriberTable.getSelectedRow() != -1)
            {
                subscriberRemoveBtn.setEnabled(true);
            }
        }

    }	
    /**
     * Detaches the panel from both selection models, undoing the registrations made in
     * createTables.
     */
    public void cleanup() {
        eventTable.getSelectionModel().removeListSelectionListener(this);
        subscriberTable.getSelectionModel().removeListSelectionListener(this);
    }

}
