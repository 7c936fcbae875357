/*
 * Presents a full-text search form above a multi-select table of results; the form is an editable
 * query combo box and a run button. Callers pass result nodes to fillRow, which clears the table
 * and a parallel vector. The model then turns each node's child nodes into one row: document
 * number, revision, iteration and file name. It stores the node itself in a hidden first column
 * and appends it to the vector. getXNodeSeq maps selected rows back to nodes through that vector,
 * so rows and vector entries must stay in step.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class FullTextSearchView extends JPanel 
{
  
  JLabel        textLabel  = new JLabel( EnoviaLanguage.DocumentDirectorRB.getString("textTag") + ":");
  JLabel        resultLabel= new JLabel( "" );

  JPanel        searchPanel = new JPanel();
  JPanel        resultPanel = new JPanel();
  JPanel        buttonPanel = new JPanel();
  public CATJOvalButton        bRunQuery= new CATJOvalButton ( EnoviaLanguage.DocumentDirectorRB.getString("DocFilterLabel") );
  public JComboBox      cbSearch;
  CATJTable      resultTable;
  DefaultTableModel tableModel;
  int           txtlen = 30;
  private CATJTable masterTable;

  /**
   * Holds one node per table row, in row order; the model's fillRow appends to it and the outer
   * fillRow clears it.
   */
  private Vector xNodeVector = new Vector();
  private int selectedRow = 0; 

/**
 * Returns the nodes of the selected rows, looked up by row index in xNodeVector. The index stays
 * valid only while the vector and the table rows line up, which fillRow keeps by clearing the
 * vector along with the rows.
 */
public XNode[] getXNodeSeq()  
{
  // Each selected index is used directly as an index into xNodeVector; with rows 0 and 2 selected,
  // the result holds the first and third stored nodes.
  int[] row = masterTable.getSelectedRows();
  XNode[] nodes = new XNode[row.length];
  for ( int i = 0; i < nodes.length; i++) {
    nodes[i] = (XNode)xNodeVector.elementAt( row[i] );
  }
  return nodes; 
}


public FullTextSearchView()
{

  // Layout
  GridBagConstraints     cstr       = new GridBagConstraints();       
  // One GridBagLayout instance is shared by searchPanel, resultPanel and the outer panel; this
  // works because it keeps constraints per component.
  GridBagLayout          layout   = new GridBagLayout();

  // search panel
  searchPanel.setBorder( new TitledBorder( EnoviaLanguage.DocumentDirectorRB.getString("findTextTag") ) );
  searchPanel.setLayout( layout );
  
  // first row
  cstr.gridx     = 0; cstr.gridy     = 0;
  cstr.weightx   = 1; cstr.weighty   = 0;
  cstr.gridwidth = 1; cstr.gridheight= 1;
  cstr.insets = new Insets( 1, 1, 1, 1  );
  cstr.anchor = GridBagConstraints.WEST; cstr.fill   = GridBagConstraints.NONE;
  layout.setConstraints( textLabel,cstr );
  searchPanel.add( textLabel );
 
  // text box  searchPanel    2nd column
  cstr.gridwidth = 1;// use one cell width
  cstr.gridx  = 1;
  cbSearch  = new JComboBox(  );
  Dimension d = cbSearch.getPreferredSize();
  cbSearch.setPreferredSize(new Dimension(255,d.height)); 

  // Editable, so the user can type a new query as well as pick one added by fillQueryStr.
  cbSearch.setEditable( true );
  cstr.anchor = GridBagConstraints.WEST; cstr.fill   = GridBagConstraints.NONE;

  layout.setConstraints( cbSearch, cstr );
  searchPanel.add( cbSearch );

  // third column
  cstr.gridx  = 2; cstr.gridwidth = 1; cstr.gridheight= 1; // end of row
  cstr.insets = new Insets( 2, 5, 5 , 5 );
  cstr.anchor = GridBagConstraints.NORTH; cstr.fill   = GridBagConstraints.BOTH;
  layout.setConstraints( bRunQuery, cstr );
  searchPanel.add( bRunQuery );

  // result list
  tableModel = new resultTableModel(this);
  masterTable = new CATJTable( tableModel );
  // Several rows may be selected at once, and turning cell selection off makes clicks select whole
  // rows, which is what getXNodeSeq reads.
  masterTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
  masterTable.setCellSelectionEnabled( false );
  masterTable.updateUI();
  // Removing column 0 from the column model only hides it; the table model still stores each row's
  // node there.
  TableColumnModel columnModel = masterTable.getColumnModel();
  // don't display the placeholder column
  columnModel.removeColumn( columnModel.getColumn(0) );
  
  JScrollPane    scrollPane = new JScrollPane( masterTable );
  scrollPane.setVerticalScrollBarPolicy   ( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS   );
  scrollPane.setHorizontalScrollBarPolicy ( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
  Dimension paneSize = scrollPane.getPreferredSize();
  // Keeps the scroll pane's preferred width but fixes its height at 300 pixels.
  paneSize.height = 300;
  scrollPane.setPreferredSize( paneSize );

  resultPanel.setLayout( layout );
  resultPanel.setBorder( new TitledBorder( EnoviaLanguage.DocumentDirectorRB.getString("resultsTag") ) );
  resultPanel.add( scrollPane );

  // first row
  JPanel         panel  = new JPanel();
  panel.setLayout( layout );
  
  cstr.gridx     = 0; cstr.gridy     = 0; cstr.weightx   = 1; cstr.weighty   = 0;
  cstr.gridwidth  = 20; cstr.gridheight = 10;// 20 cells wide
  cstr.insets     = new Insets( 1, 1, 1, 1 ); cstr.anchor = GridBagConstraints.EAST;
  cstr.fill       = GridBagConstraints.BOTH;
  layout.setConstraints( searchPanel, cstr );
  panel.add( searchPanel );

  // second column
  cstr.gridx      = 20; cstr.gridwidth = 5; // 5 cell width
  cstr.anchor     = GridBagConstraints.EAST;
  cstr.fill       = GridBagConstraints.NONE;
  layout.setConstraints( buttonPanel, cstr );
  panel.add( buttonPanel );
  
  // Next row
  cstr.gridx     = 0; cstr.gridy     = 10; 
  cstr.gridwidth = 10;// 10 cell width
  layout.setConstraints( resultLabel, cstr );
  // resultLabel goes into the search panel, at row 10 below the query row, not into the outer
  // panel.
  searchPanel.add( resultLabel );

  // final result panel
  cstr.gridx = 0; cstr.gridy = 20 ; cstr.gridwidth = 25;// 25 cell width
  layout.setConstraints( resultPanel, cstr );
  panel.add( resultPanel );
  add( panel );
}

public void setVaultList( String[] vaults )
{
  // add for all vaults as first choice
  String[] tmp = new String[vaults.length+1];
  tmp[0] = "All Vaults";
  System.arraycopy( vaults, 0, tmp, 1, vaults.length );
}

public void fillQueryStr( Vector queries )
{
  // Each element must be a String or the cast fails. Items are appended without clearing, so
  // repeated calls add duplicate entries.
  int noQueries = queries.size();
  for (int i = 0; i < noQueries; i++ ) {
    String qstr = (String)queries.elementAt( i );
    cbSearch.addItem( qstr );
  }
}

public void fillRow( XNode[] nodes)
{
  // Removing row 0 once per original row empties the table, since each removal shifts the rest up:
  // for 3 rows, three removals of index 0 leave none.
  int rowCount = tableModel.getRowCount();
  for (int i = 0; i < rowCount; i++) {
    tableModel.removeRow(0); 
  }
  // Cleared together with the rows so that both start again at index 0.
  xNodeVector.removeAllElements();
  if ( nodes == null ) { return; }
  for (int i = 0; i < nodes.length; i++) {
    ((resultTableModel)tableModel).fillRow(nodes[i]);
  }
}

public void setResults( int results )
{
  // Joins the two localized message parts with a space, then appends "=" and the count; with 12
  // results the text ends in "=12".
  String sb = EnoviaLanguage.DocumentDirectorRB.getString("ftsMsgTag1") + " " + EnoviaLanguage.DocumentDirectorRB.getString("ftsMsgTag2") + "=" + results;
  resultLabel.setText( sb );
}


public java.awt.Component getGUI()
{
    return this;
}

public CATJTable getTable() { 
   return masterTable;
}



/**
 * Five columns: the hidden node column at 0, then document number, revision, iteration and file
 * name.
 */
static class resultTableModel extends DefaultTableModel 
{
  public final String[] masterColumnNames;
  public final int maxColumns;
  public      int  xnodeIndex;
  public      int  docIdIndex;     // The index of the Doc Id Column
  public      int  revNumIndex;     // The index of the Rev Number Column
  public      int  iterNumIndex;     // The index of the Iteration Number Column
  public      int  fileIndex;     // The index of the Filename Column

  private Object[] rowData;

  private int selectedRow_;
  private int preferredRow_;
  private final FullTextSearchView view;

  public resultTableModel(FullTextSearchView view)
  {
    super();
    this.view = view;
    masterColumnNames = new String[] {"",
                                      EnoviaLanguage.DocumentDirectorRB.getString("DocNumberLabel"),
                                      EnoviaLanguage.DocumentDirectorRB.getString("RevisionLabel"),
                                      EnoviaLanguage.DocumentDirectorRB.getString("IterationLabel"),
                                      EnoviaLanguage.DocumentDirectorRB.getString("vaultItemFilenameLabel")};
    maxColumns  = 5;
    xnodeIndex     = 0;
    docIdIndex     = 1;
    revNumIndex    = 2;
    iterNumIndex   = 3;
    fileIndex      = 4;

    rowData = new Object[maxColumns];

    selectedRow_ = -1 ;
    preferredRow_= -1;

    for (int i = 0; i < maxColumns; i++) {
      addColumn(masterColumnNames[i]);
    }
  }


  /**
   * A null node adds neither a row nor a vector entry, so the two stay aligned. Each child node is
   * matched by type to one column, and children of other types are ignored. A column with no
   * matching child stays null, and when two children share a type the later one wins. The node
   * goes into the vector just before its row is added, so both grow together.
   */
  private void fillRow( XNode node )
  {
    String type=null;
    Object value=null;

    if ( node == null ) { return; }
    rowData  = new Object[maxColumns];
    rowData[xnodeIndex] = node;
    for( int i = 0; i< node.Nodes.length; i++) {
      Node attNode = node.Nodes[i];
      type = attNode.Type;
      if ( type.equals( "ENOVIA_VPMTPDocumentMaster" )) {
        value = DocDirUtil.getAttributeValue(attNode, "V_ID" );
        rowData[docIdIndex] = value;
      }  
      else if ( type.equals( "ENOVIA_VPMDocumentRevision" )) {
        value = DocDirUtil.getAttributeValue(attNode, "V_version" );
        rowData[revNumIndex] = value;
      }
      else if ( type.equals( "ENOVIA_VPMDocumentIteration" )) {
        value = DocDirUtil.getAttributeValue(attNode, "V_doc_iter_num" );
        rowData[iterNumIndex] = value;
      }
      else if ( type.equals( "ENOVIA_VPMDocumentIterationFormat" )) {
        // iteration formats are not shown
      }
      else if ( type.equals( "ENOVIA_VPMDocFile" )) {
        value = DocDirUtil.getAttributeValue(attNode, "V_last_ci_name" );
        rowData[fileIndex] = value;
      }
    }

    // keep track of xnodes as well by storing them
    view.xNodeVector.addElement(node);
    addRow(rowData);
  }


  /**
   * Every cell is read-only, whatever the row or column.
   */
  public boolean isCellEditable(int taskNum, int col)
  {
    return false;
  }

}



}
