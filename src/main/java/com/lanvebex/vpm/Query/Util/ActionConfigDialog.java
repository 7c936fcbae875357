/*
 * Builds a dialog that collects effectivity filters for a query. It shows two read-only name
 * fields, filled by setCVNames, above a five-column table: date from, date to, range from, range
 * to and specification. Construction lays out the panels, fills the table with one blank row, then
 * attaches the verifiers and cell editors. getAdvFilters turns every non-empty cell into a
 * QueryAttribFilter named after its column, and setAdvFilter maps a filter back to a cell. The
 * add-row and undo buttons share one listener, which adds a blank row to an empty table or removes
 * every row.
 */
package com.lanvebex.vpm.Query.Util;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.CellDateVerifier;
import com.lanvebex.vpm.base.util.CellIntegerVerifier;
import com.lanvebex.vpm.base.util.DataVerifier;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class ActionConfigDialog extends OKCancelCommandDialog
{

  private JLabel PRCLabel, COLabel;
  private JTextField PRCName, COName;

  /**
   * A single constraints object is reused for every component in the north panel; constraint()
   * overwrites its position fields before each placement.
   */
  private GridBagConstraints gbc;
  private JButton newButton, undoButton;

  private JTable table; // effectivity table
  private MyTableModel tableModel;

  protected JComboBox specsCombo;

  /**
   * Set by getCVIndices to the position of the matching name in VpmConstants.ConfigViews, and left
   * at -1 when that name is absent.
   */
  private int indexPRC = -1;
  private int indexCO = -1;

  private JPanel configPanel, centerPanel, mainPanel, northPanel;

  protected JComboBox dateFCombo, dateTCombo;

  private final String DATE_FROM = VpmLanguage.VPMConfigRB.getString("DateFrom");
  private final String DATE_TO = VpmLanguage.VPMConfigRB.getString("DateTo");
  private final String RANGE_FROM = VpmLanguage.VPMConfigRB.getString("RangeFrom");
  private final String RANGE_TO = VpmLanguage.VPMConfigRB.getString("RangeTo");
  private final String SPECIF = VpmLanguage.VPMConfigRB.getString("Specifications");
  private final String strNew = VpmLanguage.VPMQueryRB.getString("add_row");
  private final String strUndo = VpmLanguage.VPMQueryRB.getString("undo");

  private final String strPRCName = VpmLanguage.VPMQueryRB.getString("aff_prod");
  private final String strCOName = VpmLanguage.VPMQueryRB.getString("cfg_view");
  private final String strEffVal = VpmLanguage.VPMQueryRB.getString("ch_effec_val");

  private NewUndoListener newUndoListener = new NewUndoListener();

  public ActionConfigDialog(Component parent, String title)
  {
    super(parent, title);

    gbc = new GridBagConstraints();
    // initialisation of the inset distances
    gbc.insets = new Insets(3, 3, 3, 3);

    // The combo boxes must exist before createConfigPanel runs, because setTableEditors fills them
    // and installs them as cell editors.
    dateFCombo = new JComboBox();
    dateTCombo = new JComboBox();
    specsCombo = new JComboBox();

    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "", TitledBorder.LEFT,
        TitledBorder.ABOVE_TOP, new Font("SansSerif", Font.BOLD, 15)));

    createConfigPanel();

    mainPanel.add("Center", configPanel);
    add("Center", mainPanel);
  }

  public void finalize()
  {
    tableModel = null;
    newButton.removeActionListener(newUndoListener);
    undoButton.removeActionListener(newUndoListener);
    closeDialog();
  }

  /**
   * Scans every entry, so if a name occurs more than once the last matching index is kept.
   */
  private void getCVIndices()
  {
    String[] acv = VpmConstants.ConfigViews;

    for (int i = 0; i < acv.length; i++)
    {
      if (acv[i].equals("ENOVIA_VPMProductRootClass"))
      {
        indexPRC = i;
      }

      else if (acv[i].equals("ENOVIA_CFGABLE_OBJECT"))
      {
        indexCO = i;
      }
    }
  }

  private void createConfigPanel()
  {

    createNorthPanel();

    createCenterPanel();

    configPanel = new JPanel();
    configPanel.setLayout(new BorderLayout());
    configPanel.add("North", northPanel);
    configPanel.add("Center", centerPanel);
  }

  private void createNorthPanel()
  {

    GridBagLayout gbl = new GridBagLayout();

    northPanel = new JPanel();
    northPanel.setLayout(gbl);

    PRCLabel = new JLabel(strPRCName);
    COLabel = new JLabel(strCOName);

    PRCName = new JTextField(20);
    PRCName.setEnabled(false);
    COName = new JTextField(20);
    COName.setEnabled(false);

    // GridBagLayout.setConstraints stores a copy of gbc, so changing the shared object for the
    // next component does not move the earlier ones.
    constraint(gbc, 0, 0, 1, 1, GridBagConstraints.WEST);
    gbl.setConstraints(PRCLabel, gbc);
    northPanel.add(PRCLabel);

    constraint(gbc, 1, 0, 1, 1, GridBagConstraints.WEST);
    gbl.setConstraints(PRCName, gbc);
    northPanel.add(PRCName);

    constraint(gbc, 0, 1, 1, 1, GridBagConstraints.WEST);
    gbl.setConstraints(COLabel, gbc);
    northPanel.add(COLabel);

    constraint(gbc, 1, 1, 1, 1, GridBagConstraints.WEST);
    gbl.setConstraints(COName, gbc);
    northPanel.add(COName);

  }

  private void createCenterPanel()
  {
    centerPanel = new JPanel();
    centerPanel.setLayout(new BorderLayout());

    centerPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), strEffVal, TitledBorder.LEFT,
        TitledBorder.TOP, new Font("SansSerif", Font.BOLD, 15)));

    JPanel buttonsPanel = new JPanel();
    buttonsPanel.setOpaque(false);
    buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

    newButton = new JButton(strNew);
    newButton.addActionListener(newUndoListener);
    buttonsPanel.add(newButton);

    undoButton = new JButton(strUndo);
    undoButton.addActionListener(newUndoListener);
    buttonsPanel.add(undoButton);

    centerPanel.add("North", buttonsPanel);
    // createTable must run before setTableEditors, because the model only allocates its verifier
    // array when it receives its column identifiers.
    centerPanel.add("Center", createTable());
    setTableEditors();
    centerPanel.validate();

  }

  private JScrollPane createTable()
  {
    // creation of the data model
    tableModel = new MyTableModel(this);
    // creation and initialisation of the header
    tableModel.setColumnIdentifiers(getColumnNames());

    // Starts the table with one row of empty strings, one per column. getAdvFilters casts every
    // cell to String and skips empty ones, so this row produces no filters until it is edited.
    Vector cellValues = new Vector(tableModel.getColumnCount());
    for (int i = 0; i < tableModel.getColumnCount(); i++)
    {
      cellValues.addElement("");
    }
    tableModel.addRow(cellValues);

    table = new JTable(tableModel);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    for (int i = 0; i < tableModel.getColumnCount(); i++)
    {
      // Columns are looked up by their header text, which is the localized name from
      // getColumnNames.
      table.getColumn(table.getColumnName(i)).setMinWidth(100);
    }

    table.setShowGrid(true);
    table.setRowHeight(20);
    JScrollPane scrolledPane = new JScrollPane(table);
    scrolledPane.setPreferredSize(new Dimension(600, 200));
    return scrolledPane;
  }

  private void setTableEditors()
  {
    // verifier date
    tableModel.addVerifier(new CellDateVerifier(0));
    tableModel.addVerifier(new CellDateVerifier(1));

    // verifier range
    tableModel.addVerifier(new CellIntegerVerifier(2));
    tableModel.addVerifier(new CellIntegerVerifier(3));

    table.getTableHeader().setReorderingAllowed(false);
    table.requestFocus();

    // Each date combo offers an empty entry and the current date-time, and it is editable so any
    // other value can be typed.
    dateFCombo.addItem(new String(""));
    dateFCombo.addItem(VpmUtilities.createCurrentDateTime());
    dateFCombo.setEditable(true);

    dateTCombo.addItem(new String(""));
    dateTCombo.addItem(VpmUtilities.createCurrentDateTime());
    dateTCombo.setEditable(true);

    specsCombo.setEditable(true);

    // Columns 2 and 3 keep JTable's default text-field editor; getAdvFilters relies on this when
    // it checks the integer being typed there.
    table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(dateFCombo));
    table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(dateTCombo));
    table.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(specsCombo));
  }

  protected Object[] getColumnNames()
  {

    // The order of these names fixes the column indices that getAdvFilters and setAdvFilter map to
    // filter names (0 from_date … 4 specification).
    Object[] coln =
    {
        DATE_FROM,
        DATE_TO,
        RANGE_FROM,
        RANGE_TO,
        SPECIF
    };

    return coln;
  } // getColumnNames

  private void constraint(GridBagConstraints gbc, int x, int y, int sx, int sy, int anchor)
  {
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridwidth = sx;
    gbc.gridheight = sy;
    gbc.anchor = anchor;
  } // constraint

  /**
   * Collects the rows returned by the model's getDataVector, so any rows marked non-editable are
   * left out, and builds one filter per non-empty cell. The filter's name comes from the cell's
   * column and its operand from the cell's text.
   */
  public Vector getAdvFilters()
  {

    Vector tabQuery = tableModel.getDataVector();
    Vector tabFilters = new Vector(0);
    QueryAttribFilter filter;

    for (int i = 0; i < tabQuery.size(); i++)
    {
      Vector lineQuery = (Vector) tabQuery.elementAt(i);
      for (int j = 0; j < lineQuery.size(); j++)
      {
        String value = (String) lineQuery.elementAt(j);
        // A cell still being edited has not yet been written to the model, so its live text is
        // read from the editor instead. Example: row 0, column 2 holding "12a" fails Integer
        // parsing, becomes "" and produces no filter, and a "bad_value" message is sent.
        if (table.isEditing() && (table.getEditingColumn() == j) && (table.getEditingRow() == i))
        {
          // the value being edited in a text field must be an integer
          Component edt = table.getEditorComponent();
          if (edt instanceof JTextField)
          {
            value = ((JTextField) edt).getText();
            try
            {
              new Integer(value).intValue();
            }

            catch (NumberFormatException e)
            {
              value = "";
              CommonSupport.sendNonAckMessage(0, VpmLanguage.VPMQueryRB.getString("bad_value"));
            }
          }
        }
        if (!value.equals(""))
        {
          filter = new QueryAttribFilter();
          switch (j)
          {
            case 0:
              filter.filterName = "from_date";
              break;
            case 1:
              filter.filterName = "to_date";
              break;
            case 2:
              filter.filterName = "from_range";
              break;
            case 3:
              filter.filterName = "to_range";
              break;
            case 4:
              filter.filterName = "specification";
              break;
          }
          filter.operand = value;

          tabFilters.addElement(filter);
        }
      }
    }
    return tabFilters;
  } // getAdvFilters

  public void setCVNames(String nPRC, String nCO)
  {
    PRCName.setText(nPRC);
    COName.setText(nCO);
  } // setCVNames

  /**
   * Replaces every specification choice with the given array, which must not be null; an empty
   * array leaves the combo with no items.
   */
  public void setSpecsList(String specs[])
  {
    if (specsCombo.getItemCount() > 0)
      specsCombo.removeAllItems();

    for (int i = 0; i < specs.length; i++)
    {
      specsCombo.addItem(specs[i]);
    }
  }

  /**
   * Mirrors the column-to-name mapping in getAdvFilters. A blank row is added first if the table
   * is empty, so setFilterValue has a row to write into.
   */
  public void setAdvFilter(QueryAttribFilter f)
  {
    int col_val = -1;
    if (f.filterName.equals("from_date"))
      col_val = 0;
    else if (f.filterName.equals("to_date"))
      col_val = 1;
    else if (f.filterName.equals("from_range"))
      col_val = 2;
    else if (f.filterName.equals("to_range"))
      col_val = 3;
    else if (f.filterName.equals("specification"))
      col_val = 4;

    if (tableModel.getRowCount() == 0)
      addNewRow();

    tableModel.setFilterValue(col_val, f.operand);

  } // setAdvFilter

  /**
   * Adds a row only when the table has none, so the add-row button can give at most one editable
   * row at a time.
   */
  private void addNewRow()
  {
    if (tableModel.getRowCount() == 0)
    {
      Vector cellValues = new Vector(tableModel.getColumnCount());
      for (int i = 0; i < tableModel.getColumnCount(); i++)
      {
        cellValues.addElement("");
      }
      tableModel.addRow(cellValues);
      centerPanel.validate();
      validate();
    }
  } // addNewRow

  private void undoChanges()
  {
    tableModel.removeAllRows();
    // Discards any edit in progress; otherwise the editor would keep showing a value for a row
    // that no longer exists.
    table.removeEditor();
    table.validate();
    centerPanel.validate();
    validate();
  } // undoChanges

  protected class NewUndoListener implements ActionListener
  {
    public void actionPerformed(ActionEvent ae)
    {
      if (ae.getSource().equals(newButton))
      {
        addNewRow();
      } else if (ae.getSource().equals(undoButton))
      {
        undoChanges();
      }
    }
  } // NewUndoListener

  /**
   * DefaultTableModel extended with per-column verifiers and an optional number of leading
   * read-only rows, which getDataVector also hides from callers.
   */
  protected static class MyTableModel extends DefaultTableModel
  {
    private int nonEditableRows = 0;
    /**
     * Null until setColumnIdentifiers sizes it to the column count, so addVerifier and setValueAt
     * depend on identifiers being set first.
     */
    DataVerifier[] verifiers = null;
    private final ActionConfigDialog dialog;

    protected MyTableModel(ActionConfigDialog dialog)
    {
      this.dialog = dialog;
    }

    protected void setDataVector(Vector tableData, boolean editable)
    {
      // Clears existing rows before copying. When editable is false, the newly added rows are
      // counted as read-only leading rows.
      setNumRows(0);
      for (int i = 0; i < tableData.size(); i++)
      {
        addRow((Vector) tableData.elementAt(i));
      }
      if (!editable)
        nonEditableRows = tableData.size();
    }

    protected void addVerifier(DataVerifier verifier)
    {
      if (verifier.getMyColumn() <= -1 || verifier.getMyColumn() > getColumnCount())
        return;
      verifiers[verifier.getMyColumn()] = verifier;
      verifier.setTableModel(this);
    }

    public Vector getDataVector()
    {
      Vector data = super.getDataVector();
      Vector returnValues = new Vector(data.size());
      // Skips the first nonEditableRows rows; with the default of 0, every row is returned, in a
      // new Vector that holds the same row objects.
      for (int i = nonEditableRows; i < data.size(); i++)
        returnValues.addElement(data.elementAt(i));
      return returnValues;
    }

    public void setValueAt(Object aValue, int row, int column)
    {
      if (verifiers[column] != null)
      {
        // A value the verifier rejects is dropped without being stored, and the cell keeps its
        // previous content.
        if (verifiers[column].canSetValueAt(aValue, row, column))
        {
          super.setValueAt(aValue, row, column);
        }
      } else
      {
        super.setValueAt(aValue, row, column);
      }
    }

    public boolean isCellEditable(int row, int column)
    {
      // With no read-only rows, the superclass rule applies (every cell is editable); otherwise,
      // only rows at index nonEditableRows and above can be edited.
      if (nonEditableRows == 0)
        return super.isCellEditable(row, column);
      return (row >= nonEditableRows);
    }

    public void removeAllRows()
    {
      int rws = getRowCount();
      for (int i = 0; i < rws; i++)
      {
        // Always removes index 0, because each removal shifts the remaining rows up.
        removeRow(0);
      }
    }

    public void setColumnIdentifiers(Object[] values)
    {
      verifiers = new DataVerifier[values.length];
      super.setColumnIdentifiers(values);
    }

    /**
     * Only the first row is inspected. If its cell in column c is an empty string, val is written
     * there; otherwise addNewRow is called, which adds a row only when the table is empty, and val
     * is written to the last row. The new value still passes through setValueAt and its verifier.
     */
    public void setFilterValue(int c, String val)
    {
      int rws = getRowCount();
      for (int i = 0; i < rws; i++)
      {
        String value = (String) getValueAt(i, c);

        if (value != null && value.equals(""))
        {
          setValueAt(val, i, c);
          break;
        } else
        {
          dialog.addNewRow();
          setValueAt(val, getRowCount() - 1, c);
          break;
        }
      }
    }
  }
}
