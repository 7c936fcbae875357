/*
 * Swing panel that shows a single-selection table of contexts in a scroll pane, with a search
 * button below it and a right-click popup holding one launch item. Selecting a row enables the
 * search button. Clicking the button sends a "Choose Context" property change to the listeners
 * added through this view's addPropertyChangeListener. The table's String cells are edited through
 * a ContextEditor whose component is the view's label. setContextValue pushes a chosen context
 * into that editor and label, so the table stores it when editing stops.
 */
package com.lanvebex.enovia.WorkItems.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.WorkItems.catlet.model.WIModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ContextCVView extends JPanel implements PropertyChangeListener, ListSelectionListener, ViewInterface
{
    private JPanel centerPanel;

    /**
     * Public so callers can reach the model and selection directly; getCurrentRow returns its
     * selected row, or -1 when no row is selected.
     */
    public JTable table;

    private JScrollPane scrollPanel;

    private JLabel ctxlabel;

    /**
     * Registered in setUpContextEditor as the table's editor for String columns; setContextValue
     * writes into it.
     */
    private ContextEditor contextEditor;

    private CATJOvalButton searchButton;

    private JPanel buttonPanel;

    /**
     * Public and created with no action listener in makePopup, so the owner attaches the launch
     * action; showPopupMenu enables or disables it each time the menu opens.
     */
    public JMenuItem launchMenuItem;

    private JPopupMenu jpopupmenu;

    /**
     * Backs this view's own add and removePropertyChangeListener, so listeners added there get
     * only events fired through it, such as "Choose Context", and not Swing's component property
     * changes.
     */
    private PropertyChangeSupport support = new PropertyChangeSupport(this);

    private final String str_search_context = EnoviaLanguage.WorkItemsRB.getString("str_search_context");

    private WIModel wimodl = null;

    private Trace actionContextTrace;

    /**
     * Constructor
     */
    public ContextCVView(WIModel wiSearchMdl)
    {
        actionContextTrace = Trace.getInstance("ActionView");
        setLayout(new BorderLayout());
        super.setOpaque(true);
        table = new JTable();
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        makePopup();
        MouseAdapter mouseAdapter = new MouseAdapter() {

            // Opens the menu on the platform popup trigger, or when the modifiers equal exactly
            // BUTTON3_MASK, which is a plain right-click with no key held.
            public void mouseClicked(MouseEvent e)
            {
                // Retrieve Mouse Trigger in PC or Mac mode
                if (e.isPopupTrigger() || (e.getModifiers() == InputEvent.BUTTON3_MASK)) {
                    showPopupMenu(e);
                }
            }

        };
        table.addMouseListener(mouseAdapter);

        table.addPropertyChangeListener(this);
        table.getSelectionModel().addListSelectionListener(this);
        // allow horizontal scroll
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPanel = new JScrollPane(table);
        // The same listener is on the viewport, so a right-click in the empty area below the last
        // row also opens the menu.
        scrollPanel.getViewport().addMouseListener(mouseAdapter);
        scrollPanel.validate();
        centerPanel = new JPanel();
        centerPanel.setOpaque(true);
        centerPanel.setLayout(new GridBagLayout());
        // The label is created first, so the editor uses it as its editor component.
        ctxlabel = new JLabel();
        setUpContextEditor(table);
        Insets insets = new Insets(2, 2, 2, 2);
        GridBagLayout gridbag = (GridBagLayout) centerPanel.getLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.weightx = 1;
        // The scroll pane is the panel's only cell, so with fill BOTH and non-zero weights it
        // takes all of the panel's space.
        constraints.weighty = 1000;
        if (insets != null) {
            constraints.insets = insets;
        }
        centerPanel.add(scrollPanel);
        gridbag.setConstraints(scrollPanel, constraints);

        validate();
        add("Center", centerPanel);
        Image searchImg = ImageLoader.loadImagefromClassRoot("Resources/16x16_Find.gif");
        ImageLoader.waitForImage(searchImg);
        new ImageIcon(searchImg);
        searchButton = new CATJOvalButton(str_search_context);
        searchButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                // PropertyChangeSupport still fires when both values are null, so every click
                // reaches the listeners; the event carries no data, and listeners read the row
                // through getCurrentRow.
                ContextCVView.this.support.firePropertyChange("Choose Context", null, null);
            }
        });
        // Stays disabled until the first row selection event reaches valueChanged.
        searchButton.setEnabled(false);
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.setBorder(new TitledBorder(new EtchedBorder(), EnoviaLanguage.WorkItemsRB.getString("CtxtQuery"),
                TitledBorder.CENTER, TitledBorder.TOP));
        buttonPanel.add(searchButton);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Instanciate the popup menu
     */
    public void makePopup()
    {
        jpopupmenu = new JPopupMenu();
        JMenuItem menuItem = new JMenuItem(EnoviaLanguage.WorkItemsRB.getString("openContext"));
        launchMenuItem = menuItem;
        jpopupmenu.add(launchMenuItem);
    }

    public void setContextModel(javax.swing.table.TableModel model)
    {
        table.setModel(model);
        // Selecting row 0 fires a selection event, so loading a model also enables the search
        // button; the model needs at least one row, since JTable throws IllegalArgumentException
        // for an out-of-range row on an empty table.
        table.setRowSelectionInterval(0, 0);
        TableCellRenderer renderer = new DefaultTableCellRenderer();
        Component comp = renderer.getTableCellRendererComponent(table, EnoviaLanguage.WorkItemsRB
                .getString("str_context"), false, false, 0, 0);
        if (comp instanceof JComponent) {
            ((JComponent) comp).setToolTipText(EnoviaLanguage.WorkItemsRB.getString("msg_click_for_context_query"));
        }
        table.updateUI();
    }

    /**
     * Stores the context in the editor and shows it in the label.
     */
    public void setContextValue(String aContext)
    {
        // Updating the editor's value as well as the label is what lets the new context reach the
        // table model when the edit ends.
        contextEditor.currentContext = aContext;
        ctxlabel.setText(contextEditor.currentContext);
    }

    public int getCurrentRow()
    {
        return table.getSelectedRow();
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener l)
    {
        support.addPropertyChangeListener(l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l)
    {
        support.removePropertyChangeListener(l);
    }

    public synchronized void addContextMenuListener(ContextualMenuListener l)
    {
        // Kept in JComponent's inherited listenerList and keyed by the listener class, so other
        // listener types in the same list are untouched.
        listenerList.add(ContextualMenuListener.class, l);
    }

    public synchronized void removeContextMenuListener(ContextualMenuListener l)
    {
        listenerList.remove(ContextualMenuListener.class, l);
    }

    /**
     * Internal method : fires and broadcast ContextualMenuEvent to
     * ContextualMenuListeners.
     */
    protected void fireContextualMenuEventEvent(ContextualMenuEvent evt)
    {
        // get the listeners list
        Object[] listeners = listenerList.getListenerList();
        // The list alternates class and listener, so stepping by two from the end notifies the
        // most recently added listener first; for [ContextualMenuListener, a,
        // ContextualMenuListener, b], i=2 calls b, then i=0 calls a.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {          
            if (listeners[i] == ContextualMenuListener.class)
            {
                ((ContextualMenuListener) listeners[i + 1]).contextualMenuCreationAsked(evt);
            }
        }
    }

    public void propertyChange(PropertyChangeEvent e)
    {
    }

    public void valueChanged(ListSelectionEvent ev)
    {
        // Any selection change enables the button, and nothing in this class disables it again,
        // even if the selection is later cleared.
        searchButton.setEnabled(true);
    }

    public Component getGUI()
    {
        return this;
    }

    private void setUpContextEditor(JTable table)
    {
        contextEditor = new ContextEditor(this, ctxlabel);
        table.setDefaultEditor(String.class, contextEditor);
        return;
    }

    final void showPopupMenu(MouseEvent e)
    {
        actionContextTrace.println("showPopupMenu " + e);
        jpopupmenu.show(e.getComponent(), e.getX(), e.getY());

        // The item is disabled when no row is selected, or when the selected row's name is blank
        // after trimming (for example "  " becomes ""); a null name, as when wimodl is null,
        // leaves it enabled.
        String contextName = null;
        if (wimodl != null && table != null && table.getSelectedRow() >= 0)
            contextName = wimodl.getContextName(table.getSelectedRow());

        // Avoid NPE
        if (contextName != null && contextName.trim().equals("") || table.getSelectedRow() < 0)
            launchMenuItem.setEnabled(false);
        else
            launchMenuItem.setEnabled(true);

    }

    /**
     * Cell editor that shows the view's context label instead of an editing widget. Its value is
     * whatever context string it last received, either from the cell being edited or from
     * setContextValue.
     */
    static class ContextEditor extends DefaultCellEditor
    {

        String currentContext;

        private final ContextCVView view;

        /**
         * Constructor
         */
        public ContextEditor(ContextCVView masterView, JLabel aLabel)
        {
            // DefaultCellEditor has no no-argument constructor, so a check box is passed here and
            // its component is then replaced by the label below.
            super(new JCheckBox());
            view = masterView;
            currentContext = null;
            // Reads the view's field, not aLabel; both hold the same label when the view's
            // constructor calls this.
            editorComponent = view.ctxlabel;
        }

        protected void fireEditingStopped()
        {
            super.fireEditingStopped();
        }

        public Object getCellEditorValue()
        {
            // JTable stores this into the model when editing stops, so it becomes the edited
            // cell's new value.
            return currentContext;
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean is, int row, int column)
        {
            // The cell value becomes the starting context; a value that is not a String would
            // throw ClassCastException here.
            currentContext = (String) value;
            return editorComponent;
        }

    }

}
