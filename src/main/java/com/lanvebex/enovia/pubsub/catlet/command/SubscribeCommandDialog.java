/*
 * Shows a checkbox table of events and changes the user's subscriptions to them. The model's
 * "TitlesSub" and "SubToData" changes reach propertyChange, which sets eight column identifiers,
 * hides columns 4 to 7 and records the first subscribed and e-mail state of each row. The user
 * toggles checkboxes, picks a type in type mode (passed to the model by showType) or edits the
 * filters of a row. isAnythingChanged and commitSubTable compare each row with the recorded state
 * and the model's dirty filters, and commitSubTable sends only the changed rows to the server.
 * setModel must come before initData, a type change or a commit.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.model.PubSubFilterModel;
import com.lanvebex.enovia.pubsub.catlet.model.VPMPubSubModel;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;
import com.lanvebex.enovia.pubsub.catlet.object.SubscribableObject;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.enovia.pubsub.catlet.view.PubSubFilterEditor;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Subscription form: the events that the current object (mode 0) or the chosen type (mode 1) can
 * raise, with the subscription of the user to each: subscribed or not, with e-mail or not, and
 * its filters. The rows come from the SubscribeCommandModel ("TitlesSub", "SubToData");
 * commitSubTable sends the changes to the server.
 */
public class SubscribeCommandDialog extends JPanel implements ViewInterface, ActionListener, PubSubConstant
{
    /** Mode of the subscription on one object. */
    public static final int INSTANCE_MODE = 0;
    /** Mode of the subscription on a type of objects. */
    public static final int TYPE_MODE = 1;

    /** Columns of the rows of the model. */
    private static final int EVENT_COLUMN = 0;
    /**
     * Each row Vector has eight cells; the mail cell counts only while the subscribed cell is
     * true.
     */
    private static final int SUBSCRIBED_COLUMN = 2;
    private static final int MAIL_COLUMN = 3;
    /**
     * Hidden column holding the row's filters, rewritten when the filter editor returns OK.
     */
    private static final int FILTERS_COLUMN = 5;
    /** The columns from this one on are kept in the rows but not shown. */
    private static final int FIRST_HIDDEN_COLUMN = 4;

    private Trace pubSubTrace = Trace.getInstance("PubSubTrace");
    private int mode;
    private SubscribeCommandModel model;
    JTable subTable;
    /**
     * Edit and class rules of the table; the Boolean class of columns 2 and 3 makes JTable draw
     * and edit them as checkboxes.
     */
    private DefaultTableModel subTableModel = new DefaultTableModel() {
        // The event, object and hidden cells are read-only, and column 2 is always editable.
        public boolean isCellEditable(int row, int column) {
            // e-mail is chosen only on a subscribed event
            return column == SUBSCRIBED_COLUMN
                || (column == MAIL_COLUMN && Boolean.TRUE.equals(getValueAt(row, SUBSCRIBED_COLUMN)));
        }
        public Class getColumnClass(int column) {
            return (column == SUBSCRIBED_COLUMN || column == MAIL_COLUMN) ? Boolean.class : Object.class;
        }
    };
    /** Subscribed and e-mail states of the rows as the server gave them. */
    private boolean[] initialSubscribed = new boolean[0];
    /**
     * Both arrays are replaced on every "SubToData" and start empty, so change checks see no rows
     * before the first data arrives.
     */
    private boolean[] initialMail = new boolean[0];
    private JComboBox typeComboBox = new JComboBox();
    /**
     * Filled by initData in the same order as the combo items, so a combo index selects the
     * matching entry.
     */
    private SubscribableObject[] subscribableObjects = new SubscribableObject[0];
    private CATJOvalButton filterButton = new CATJOvalButton(EnoviaLanguage.VPMPubSubRB.getString("modifyFilter.ContextItem"));

    /**
     * @param catlet the CATlet the form is opened from
     * @param mode INSTANCE_MODE or TYPE_MODE
     */
    public SubscribeCommandDialog(JCATlet catlet, int mode)
    {
        // The mode decides the subscription type sent at commit and whether the object UUID is
        // set.
        this.mode = mode;
        setName(SUBSCRIBE_DIALOG);
        setLayout(new BorderLayout());
        subTable = new JTable(subTableModel);
        // Single selection because the filter button edits one row at a time.
        subTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        subTable.addMouseMotionListener(new SubscribeCommandDialogClosure(this));
        JScrollPane scroll = new JScrollPane(subTable);
        scroll.setPreferredSize(new Dimension(500, 250));
        add(scroll, BorderLayout.CENTER);

        // Only type mode shows the type chooser; in instance mode the combo is never added to the
        // panel.
        if (mode == TYPE_MODE) {
            JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            typePanel.add(new JLabel(PUBLISHING_OBJECT));
            typePanel.add(typeComboBox);
            add(typePanel, BorderLayout.NORTH);
            typeComboBox.addActionListener(this);
        }
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        filterButton.setName(ADD_FILTER_BUTTON);
        buttonPanel.add(filterButton);
        filterButton.addActionListener(this);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    public Component getGUI()
    {
        return this;
    }

    public void setModel(SubscribeCommandModel newModel)
    {
        model = newModel;
    }

    public DefaultTableModel getDefaultTableModel()
    {
        return subTableModel;
    }

    /**
     * Type mode: lists the types that can be subscribed to, and shows the events of the first.
     */
    public void initData()
    {
        subscribableObjects = VPMPubSubModel.getSubscribableObjects();
        // The listener is detached during the refill so item changes do not call showType once per
        // item; the first type is then shown explicitly.
        typeComboBox.removeActionListener(this);
        typeComboBox.removeAllItems();
        for (int i = 0; i < subscribableObjects.length; i++)
            typeComboBox.addItem(subscribableObjects[i].name);
        typeComboBox.addActionListener(this);
        // With no subscribable types nothing is sent to the model and the table stays as it was.
        if (subscribableObjects.length > 0)
            showType(0);
    }

    private void showType(int index)
    {
        // The user is filled in only when it is still empty, so an id set earlier is kept.
        if (model.getUserId().length() == 0)
            model.setUserId(ENOVTypesManager.getCurrentUser());
        model.setCurObject(subscribableObjects[index].type);
    }

    /**
     * Takes the titles and the rows of the model.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().equals("TitlesSub")) {
            Vector titles = (Vector) evt.getNewValue();
            Vector identifiers = new Vector();
            // The model's three titles become columns 0, 1 and 3 around the inserted subscribe
            // column 2; with the four blank identifiers that makes eight.
            identifiers.addElement(titles.elementAt(0));
            identifiers.addElement(titles.elementAt(1));
            identifiers.addElement(EnoviaLanguage.VPMPubSubRB.getString("new_subscribe.ContextItem"));
            identifiers.addElement(titles.elementAt(2));
            // the hidden columns: user, filters, shell, shell parameter
            for (int i = FIRST_HIDDEN_COLUMN; i < 8; i++)
                identifiers.addElement("");
            subTableModel.setColumnIdentifiers(identifiers);
            TableColumnModel columns = subTable.getColumnModel();
            // Removing TableColumns only hides them: the table model keeps all eight cells per
            // row, so getValueAt on the filter column still works.
            while (columns.getColumnCount() > FIRST_HIDDEN_COLUMN)
                columns.removeColumn(columns.getColumn(FIRST_HIDDEN_COLUMN));
        }
        else if (evt.getPropertyName().equals("SubToData")) {
            Vector rows = (Vector) evt.getNewValue();
            // The arrays are sized to the new rows, so their indexes line up with the table once
            // setRowCount(0) has emptied it.
            initialSubscribed = new boolean[rows.size()];
            initialMail = new boolean[rows.size()];
            subTableModel.setRowCount(0);
            for (int i = 0; i < rows.size(); i++) {
                Vector row = (Vector) rows.elementAt(i);
                initialSubscribed[i] = Boolean.TRUE.equals(row.elementAt(SUBSCRIBED_COLUMN));
                initialMail[i] = Boolean.TRUE.equals(row.elementAt(MAIL_COLUMN));
                // the event is shown by its displayed name
                row.setElementAt(VPMPubSubModel.getAliasOfEvent((String) row.elementAt(EVENT_COLUMN)), EVENT_COLUMN);
                subTableModel.addRow(row);
            }
        }
    }

    private boolean isSubscribed(int row)
    {
        return Boolean.TRUE.equals(subTableModel.getValueAt(row, SUBSCRIBED_COLUMN));
    }

    private boolean isMail(int row)
    {
        // Mail counts only on a subscribed row, so a checked mail cell left on an unsubscribed row
        // is ignored.
        return isSubscribed(row) && Boolean.TRUE.equals(subTableModel.getValueAt(row, MAIL_COLUMN));
    }

    private boolean isRowChanged(int row)
    {
        // Example: a row first subscribed without mail and now subscribed with mail is changed; a
        // row first unsubscribed and still unsubscribed is unchanged whatever its mail cell or
        // filters.
        if (isSubscribed(row) != initialSubscribed[row])
            return true;
        if (!isSubscribed(row))
            return false;
        return isMail(row) != initialMail[row] || model.isFilterDirty(row);
    }

    /**
     * @return true when a subscription, an e-mail choice or a filter differs from the server
     */
    public boolean isAnythingChanged()
    {
        // Bounded by both lengths, so rows beyond the recorded state are never compared.
        for (int row = 0; row < subTableModel.getRowCount() && row < initialSubscribed.length; row++) {
            if (isRowChanged(row))
                return true;
        }
        return false;
    }

    /**
     * Subscribes the user to the events newly chosen or changed, and unsubscribes him from the
     * events no longer chosen.
     * @return false when the server refused one of them
     */
    public boolean commitSubTable()
    {
        // Ends an open cell edit, so a checkbox just clicked reaches the table model before rows
        // are compared.
        if (subTable.isEditing())
            subTable.getCellEditor().stopCellEditing();
        SubscriptionDetails[] details = model.getSubscriptionDetails();
        // No details means nothing to send, which counts as success.
        if (details == null)
            return true;
        String user = model.getUserId();
        if (user.length() == 0)
            user = ENOVTypesManager.getCurrentUser().toUpperCase();
        Vector toSubscribe = new Vector();
        Vector toUnsubscribe = new Vector();
        // details is indexed by table row, so the model's array must keep the row order of the
        // last "SubToData".
        for (int row = 0; row < details.length && row < initialSubscribed.length; row++) {
            if (!isRowChanged(row))
                continue;
            SubscriptionDetails sd = details[row];
            // Each changed entry is stamped with the user, the user subscriber type and the
            // subscription type of the mode; in instance mode the publisher is the model's object.
            sd.subscriber = user;
            sd.subscriberType = USER_SUBSCRIBER;
            sd.subscriptionType = (mode == TYPE_MODE) ? SUBSCRIBE_TYPE : SUBSCRIBE_INSTANCE;
            if (mode == INSTANCE_MODE)
                sd.publisherID = model.getObjectUUID();
            if (isSubscribed(row)) {
                // The action type starts at 2 for isNotifyCATIA or at 0, and setMailAction then
                // sets bit 1 for mail: notify plus mail gives 3, mail alone gives 1.
                sd.actionType = model.isNotifyCATIA(row) ? 2 : 0;
                VPMPubSubModel.setMailAction(sd, isMail(row));
                toSubscribe.addElement(sd);
            }
            else
                toUnsubscribe.addElement(sd);
        }
        boolean done = true;
        String[] users = new String[] { user };
        if (toSubscribe.size() > 0) {
            SubscriptionDetails[] subscribe = new SubscriptionDetails[toSubscribe.size()];
            toSubscribe.copyInto(subscribe);
            done = VPMPubSubModel.subscribe(users, subscribe);
        }
        if (toUnsubscribe.size() > 0) {
            SubscriptionDetails[] unsubscribe = new SubscriptionDetails[toUnsubscribe.size()];
            toUnsubscribe.copyInto(unsubscribe);
            // The unsubscribe call runs even when subscribing failed, and its result is combined
            // with the earlier one so that either failure returns false.
            done = VPMPubSubModel.unsubscribe(users, unsubscribe) && done;
        }
        pubSubTrace.println("SubscribeCommandDialog.commitSubTable: " + toSubscribe.size() + " subscribed, "
                            + toUnsubscribe.size() + " unsubscribed", 1);
        return done;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == typeComboBox) {
            int index = typeComboBox.getSelectedIndex();
            if (index >= 0)
                showType(index);
        }
        else if (e.getSource() == filterButton) {
            // Without a selected row no filter is edited.
            int row = subTable.getSelectedRow();
            if (row < 0)
                return;
            // The editor works on the model's filters for the row; when it reports OK, the new
            // filters are copied into hidden column 5.
            PubSubFilterEditor editor = new PubSubFilterEditor(this, new PubSubFilterModel(row, model, false));
            if (editor.showEditor())
                subTableModel.setValueAt(model.getSubscriptionFilters(row), row, FILTERS_COLUMN);
        }
    }
}
