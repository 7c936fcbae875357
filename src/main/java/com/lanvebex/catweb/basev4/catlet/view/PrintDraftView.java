/*
 * Keeps the table selection, the model's selected index, the print button state and the listener
 * events in step. Selection changes, a double click and the two buttons all go through
 * fireStateChanged, which notifies every registered listener. setListOfPrinters clears the
 * selection before it replaces the rows, so no old index survives the new list.
 */
package com.lanvebex.catweb.basev4.catlet.view;

import com.lanvebex.catweb.base.catlet.model.PrinterIDL;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.basev4.event.PrintDraftEvent;
import com.lanvebex.catweb.basev4.event.PrintDraftListener;
import com.lanvebex.catweb.basev4.swing.PrintersTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists the remote printers and lets the user pick one and ask for a print.
 * Listeners get a PrintDraftEvent: 0 a printer is selected, 1 the selection is cleared,
 * 2 print, 3 cancel.
 */
public class PrintDraftView extends JPanel implements ViewInterface
{
    /**
     * Holds the printer rows and the selected index that getSelectedIndex reports.
     */
    private PrintersTableModel tableModel = new PrintersTableModel();
    private JTable table = new JTable(tableModel);
    private JButton printButton = new JButton(BaseLanguage.getWidgetsString("Print_Label"));
    private JButton cancelButton = new JButton(BaseLanguage.getWidgetsString("Button_Cancel"));
    private Vector listeners = new Vector();

    public PrintDraftView()
    {
        super(new BorderLayout());
        // With single selection, the selected row and the model index are the same.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Waits until the selection stops adjusting, so listeners get one event for each
                // final selection.
                if (e.getValueIsAdjusting())
                    return;
                int row = table.getSelectedRow();
                if (row > -1) {
                    tableModel.setSelectedIndex(row);
                    // Picking the third row sets index 2 and fires 0; clearing the selection sets
                    // -1 and fires 1.
                    fireStateChanged(0);
                } else {
                    tableModel.selectedIndex = -1;
                    fireStateChanged(1);
                }
                // Print stays enabled only while a row is selected.
                printButton.setEnabled(row > -1);
            }
        });
        // a double click on a printer prints at once
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // The selection check keeps a double click with no selected row from firing a
                // print.
                if (e.getClickCount() == 2 && table.getSelectedRow() > -1)
                    fireStateChanged(2);
            }
        });
        printButton.setEnabled(false);
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireStateChanged(2);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireStateChanged(3);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(printButton);
        buttons.add(cancelButton);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    public void setListOfPrinters(PrinterIDL[] printers)
    {
        // When a row was selected, clearing it fires event 1 through the selection listener before
        // the new rows arrive.
        table.clearSelection();
        tableModel.selectedIndex = -1;
        tableModel.setListOfPrinters(printers);
        // Tells the table to rebuild its rows from the new list.
        tableModel.fireTableDataChanged();
    }

    /**
     * Index of the selected printer in the list given to setListOfPrinters, or -1.
     */
    public int getSelectedIndex()
    {
        return tableModel.getSelectedIndex();
    }

    public void addPrintDraftListener(PrintDraftListener l)
    {
        // A listener added twice is kept once, so it gets each event only once.
        if (!listeners.contains(l))
            listeners.addElement(l);
    }

    public void removePrintDraftListener(PrintDraftListener l)
    {
        listeners.removeElement(l);
    }

    protected void fireStateChanged(int state)
    {
        PrintDraftEvent e = new PrintDraftEvent(this, state);
        // Iterates over a copy, so a listener can add or remove listeners while it is being
        // notified.
        Vector l = (Vector) listeners.clone();
        for (int i = 0; i < l.size(); i++)
            ((PrintDraftListener) l.elementAt(i)).printDraftStateChanged(e);
    }

    public Component getGUI()
    {
        return this;
    }

    /**
     * Property changes are ignored; the view changes only through setListOfPrinters and user
     * actions.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
    }
}
