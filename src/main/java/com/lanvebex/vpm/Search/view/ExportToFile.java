/*
 * Shows a file dialog and, when OK is pressed with a file name, writes the results as
 * tab-separated text. The first line holds the column titles and each following line holds one
 * row. getExportedModel picks the source: the result table of the CATlet or panel, seen through
 * DisplayedColumns with its visible columns in view order, or a table built from the attributes of
 * the raw result nodes. write and clean keep every value on its own line and in its own cell.
 */
package com.lanvebex.vpm.Search.view;

import com.lanvebex.catweb.base.swing.CATJFileChooser;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.enovstreamutils.QueryResultLT;
import com.lanvebex.vpm.Search.catlet.SearchResultCATlet;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Dialog exporting the search results into a text file: one line for the column titles, then one
 * line a result, the values separated by tabulations. The results written are the ones of the
 * result table as it is displayed (visible columns, in their order); without a table, the
 * attributes of the results themselves are written.
 */
public class ExportToFile implements ActionListener {

    static final String SEPARATOR = "\t";
    /**
     * Lines end with the platform's separator, so a file written on Windows uses CRLF.
     */
    static final String NEWLINE = System.getProperty("line.separator");

    /**
     * The texts are read from the resource bundle each time an instance is created. strDone and
     * strFailed are MessageFormat patterns.
     */
    private String strTitle   = VpmLanguage.VPMQueryRB.getString("ExportToFile.Title");
    private String strFile    = VpmLanguage.VPMQueryRB.getString("ExportToFile.File");
    private String strBrowse  = VpmLanguage.VPMQueryRB.getString("ExportToFile.Browse");
    private String strNoFile  = VpmLanguage.VPMQueryRB.getString("ExportToFile.NoFile");
    private String strDone    = VpmLanguage.VPMQueryRB.getString("ExportToFile.Done");
    private String strFailed  = VpmLanguage.VPMQueryRB.getString("ExportToFile.Failed");

    private Component myAttachedGUI;
    /**
     * Set only by the panel constructor. In the other constructor it stays null unless a CATlet
     * supplies a table.
     */
    private JTable myTable;
    private CompoundQueryObject myObject;
    private Vector myResults;
    /**
     * Read at export time, so a CATlet set after the dialog opens is still used for the export.
     */
    private SearchResultCATlet myCATlet;

    OKCancelCommandDialog dialog = null;
    private JTextField fileText;
    private CATJOvalButton browseButton;

    /**
     * Exports the results displayed by a result panel.
     * @param panel the result panel
     * @param queryResult the results shown by the panel
     */
    public ExportToFile(SearchResultPanel panel, Vector queryResult) {
        // The panel is both the parent of the dialog and the source of the table.
        myAttachedGUI = panel;
        myTable = panel.getTable();
        myResults = queryResult;
        // The dialog is built and shown from within the constructor.
        createDialog();
    }

    /**
     * Exports the results of a query.
     * @param parent the component the dialog is attached to
     * @param object the object queried
     * @param results the results of the query (QueryResultLT or XNode)
     */
    public ExportToFile(Component parent, CompoundQueryObject object, Vector results) {
        myAttachedGUI = parent;
        myObject = object;
        myResults = results;
        createDialog();
    }

    /**
     * Sets the result CATlet whose table is exported.
     */
    public void setCATlet(SearchResultCATlet catlet) {
        myCATlet = catlet;
    }

    public SearchResultCATlet getCATlet() {
        return myCATlet;
    }

    private void createDialog() {
        // The dialog's own handler reacts only to Cancel. OK is left to this object, so the dialog
        // stays open until the file has been written.
        dialog = new OKCancelCommandDialog(myAttachedGUI, strTitle) {
            // OK is handled by the export, which closes the dialog once the file is written
            public void actionPerformed(ActionEvent event) {
                if (event.getSource() == cancelButton)
                    closeDialog();
            }
        };
        // This object receives both OK and Browse through actionPerformed, which tells them apart
        // by the event source.
        dialog.OKButton.addActionListener(this);

        JPanel page = new JPanel(new FlowLayout(FlowLayout.LEFT));
        page.add(new JLabel(strFile));
        fileText = new JTextField(30);
        page.add(fileText);
        browseButton = new CATJOvalButton(strBrowse);
        browseButton.addActionListener(this);
        page.add(browseButton);

        dialog.getContentPane().add("Center", page);
        dialog.centerDialog();
        dialog.show();
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == browseButton) {
            CATJFileChooser chooser = new CATJFileChooser();
            // The current text is offered as the starting selection, so browsing again opens where
            // the last choice was.
            if (fileText.getText().length() > 0)
                chooser.setSelectedFile(new File(fileText.getText()));
            // Only an approved choice replaces the text. Cancelling the chooser leaves the field
            // unchanged.
            if (chooser.showSaveDialog(dialog) == JFileChooser.APPROVE_OPTION)
                fileText.setText(chooser.getSelectedFile().getPath());
        } else if (ae.getSource() == dialog.OKButton) {
            // The name is trimmed first, so text made only of blanks counts as no file.
            String name = fileText.getText().trim();
            if (name.length() == 0) {
                // The dialog stays open, so a name can still be typed.
                new WarningMessage(strNoFile, myAttachedGUI);
                return;
            }
            try {
                // The dialog closes only after export returns. On an IOException it stays open and
                // the failure message shows the name and the cause.
                int count = export(new File(name));
                dialog.closeDialog();
                // The counter is the {0} argument of the strDone pattern and the file name is {1}.
                new WarningMessage(MessageFormat.format(strDone, new Object[] { new Integer(count), name }), myAttachedGUI);
            } catch (IOException e) {
                new WarningMessage(MessageFormat.format(strFailed, new Object[] { name, e.getMessage() }), myAttachedGUI);
            }
        }
    }

    /**
     * Writes the results into a file.
     * @param file the file, replaced if it exists
     * @return the number of results written
     */
    public int export(File file) throws IOException {
        // The model is built before the file is opened. FileOutputStream replaces an existing
        // file, and the text is always written as UTF-8.
        TableModel model = getExportedModel();
        Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            write(model, w);
        } finally {
            // The stream is closed even when write fails, so the file is not left open. A partly
            // written file can remain.
            w.close();
        }
        // Only the data rows are counted, not the title line. For example, 3 rows give 3.
        return model.getRowCount();
    }

    /**
     * Returns the results to export: the table of the result CATlet or panel when there is one,
     * the attributes of the results otherwise.
     */
    TableModel getExportedModel() {
        // A table from a CATlet showing a SearchResultView comes first, then the panel's table.
        // The raw results are used only when neither table exists.
        JTable table = myTable;
        if (myCATlet != null && myCATlet.getView() instanceof SearchResultView)
            table = ((SearchResultView) myCATlet.getView()).getTable();
        // The table is copied as it is displayed, not through its underlying model, so hidden
        // columns are left out.
        if (table != null)
            return new DisplayedColumns(table);
        return toTableModel(myResults);
    }

    /**
     * Writes a table: the column titles, then the rows; values separated by tabulations, an
     * empty value for a null cell.
     */
    static void write(TableModel model, Writer w) throws IOException {
        // Every row writes the same number of cells as the title line, so columns line up. For
        // example, titles A and B with the row (x, null) give "A\tB" and then "x\t".
        int cols = model.getColumnCount();
        for (int c = 0; c < cols; c++) {
            if (c > 0)
                w.write(SEPARATOR);
            w.write(clean(model.getColumnName(c)));
        }
        w.write(NEWLINE);
        for (int r = 0; r < model.getRowCount(); r++) {
            for (int c = 0; c < cols; c++) {
                if (c > 0)
                    w.write(SEPARATOR);
                Object v = model.getValueAt(r, c);
                // A null cell becomes an empty field, so the separators still keep the positions
                // of the following columns.
                w.write(clean(v == null ? "" : v.toString()));
            }
            w.write(NEWLINE);
        }
    }

    /** Tabulations and line ends inside a value become spaces, so each value stays in its cell. */
    static String clean(String s) {
        // A null title becomes an empty field, just like a null cell.
        if (s == null)
            return "";
        // For example, "a\tb\r\nc" becomes "a b  c". Each of \r and \n becomes its own space, so a
        // CRLF turns into two spaces.
        return s.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
    }

    /**
     * Builds a table from query results: one column an attribute of the first node of the first
     * result, one row a result.
     * @param results QueryResultLT or XNode elements
     */
    static TableModel toTableModel(Vector results) {
        // A QueryResultLT adds all of its XNodes, an XNode is added as it is, and any other
        // element is skipped.
        Vector nodes = new Vector();
        for (int i = 0; results != null && i < results.size(); i++) {
            Object o = results.elementAt(i);
            if (o instanceof QueryResultLT) {
                XNode[] list = ((QueryResultLT) o).getListOfXNode();
                for (int j = 0; list != null && j < list.length; j++)
                    nodes.addElement(list[j]);
            } else if (o instanceof XNode) {
                nodes.addElement(o);
            }
        }
        DefaultTableModel model = new DefaultTableModel();
        // The model comes back with no columns when there are no nodes, or when the first node has
        // no child node to take titles from.
        if (nodes.size() == 0)
            return model;
        XNode first = (XNode) nodes.elementAt(0);
        if (first.Nodes == null || first.Nodes.length == 0)
            return model;
        // The columns come only from the attributes of the first child of the first node.
        // Attributes are matched by position in every row, not by name.
        int n = first.Nodes[0].AttributeList.length;
        Vector titles = new Vector();
        for (int a = 0; a < n; a++)
            titles.addElement(first.Nodes[0].AttributeList[a].Name);
        model.setColumnIdentifiers(titles);
        for (int i = 0; i < nodes.size(); i++) {
            XNode x = (XNode) nodes.elementAt(i);
            Vector row = new Vector();
            for (int a = 0; a < n; a++) {
                String v = "";
                // A node with no child, or with fewer attributes than the titles, gets "" for the
                // missing cells. Any extra attributes are not written.
                if (x.Nodes != null && x.Nodes.length > 0 && a < x.Nodes[0].AttributeList.length)
                    v = VpmUtilities.convertAnyToString(x.Nodes[0].AttributeList[a].Value);
                row.addElement(v);
            }
            model.addRow(row);
        }
        return model;
    }

    /**
     * The columns of a table as displayed: view order, hidden columns left out.
     */
    static class DisplayedColumns extends DefaultTableModel {
        /**
         * JTable.getColumnName and getValueAt take view indexes, so this copy follows the column
         * order on screen and leaves out columns removed from the column model. The values are
         * copied once, when the copy is built.
         */
        DisplayedColumns(JTable table) {
            int cols = table.getColumnCount();
            Vector titles = new Vector();
            for (int c = 0; c < cols; c++)
                titles.addElement(table.getColumnName(c));
            setColumnIdentifiers(titles);
            for (int r = 0; r < table.getRowCount(); r++) {
                Vector row = new Vector();
                for (int c = 0; c < cols; c++)
                    row.addElement(table.getValueAt(r, c));
                addRow(row);
            }
        }
    }
}
