/*
 * Shows a list of chapters above a list of the keywords of the chosen chapter, each held in a
 * CatalogTablePanel. Building the view turns each named chapter XNode into a row holding its name
 * and the root catalog name. A left-button press on a selected chapter row fires an action event
 * back to this view, which looks up the XNode for that row and fills the keyword table with the
 * name and value of each of its child nodes. The no-argument constructor shows only a not-found
 * label. Contextual menu listeners are attached to the chapter table only.
 */
package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * This class represents the catalog where-used view, showing
 * chapters and the keywords of the selected chapter.
 */
public class CatalogWhereUsedView
  extends JPanel
  implements ViewInterface,
             ActionListener
{
  
  private Trace trace = Trace.getInstance(
    "CatalogSearchView"
  );
  
  private JPanel               _ChapterPanel;
  private JPanel               _KeywordPanel;
  private JLabel               _ChapterPanelLabel;
  private CatalogTablePanel    _ChapterTable;
  private JLabel               _KeywordPanelLabel;
  private CatalogTablePanel    _KeywordTable;
  private XNode []             _ChapterXNodes;
  /**
   * Holds only the XNodes that were given a row, in row order, so a chapter table row index maps
   * directly to its XNode; _ChapterXNodes keeps every XNode passed in, including the skipped ones.
   */
  private Vector               _ChapterOnlyXNodes;

  private static String catalogKeywordsPopupPanelTitle = "CatalogWhereUsedPopUp";
  
  private JPanel emptyPanel;
  
  // NLS messages
  private static final String CatalogChapters = 
    EnoviaLanguage.getCatalogString("CatalogChapters");

  private static final String ParentChapterName =
    EnoviaLanguage.getCatalogString("ParentChapterName");

  private static final String RootChapterName =
    EnoviaLanguage.getCatalogString("RootChapterName");
  
  private static final String CatalogKeywords = 
    EnoviaLanguage.getCatalogString("CatalogKeywords");
  
  private static final String KeywordName = 
    EnoviaLanguage.getCatalogString("KeywordName");
  
  private static final String KeywordValue = 
    EnoviaLanguage.getCatalogString("KeywordValue");
  
  private static final String CatalogNotFoundString = 
    EnoviaLanguage.getCatalogString("CatalogNotFoundString");

  /**
   * @param xnodes XNode[] xnodes arrays; each xnode composed array
   */
  public CatalogWhereUsedView(XNode [] xnodes) {

    super();
    // reset 
    removeAll();
    _ChapterXNodes=xnodes; 
    BuildChapterTable(_ChapterXNodes);
    BuildKeywordPanel();

    // Keyword

    JPanel temp = new JPanel(new BorderLayout());
    // The chapter panel sits in the north with no vertical scrollbar, so its height comes from the
    // chapter table's preferred size; the keyword panel sits in the south and scrolls vertically
    // as needed.
    temp.add(new CATJScrollPane(_ChapterPanel,CATJScrollPane.VERTICAL_SCROLLBAR_NEVER,CATJScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.NORTH);
    temp.add(new CATJScrollPane(_KeywordPanel,CATJScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,CATJScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.SOUTH);
    // add component itself
    add(temp);
    // display it
    setVisible(true);

  }

  /**
   * Used when no catalog is found; it shows only the label, and the chapter and keyword tables are
   * never built.
   */
  public CatalogWhereUsedView() {
    super();
    JPanel panel=new JPanel();
    panel.add(new CATJLabel(CatalogNotFoundString));
    add(panel);
    setVisible(true);
  }

  /**
   * To build <code>CatalogTablePanel</code> filled with
   * chapters information
   * @param xnodes xnode arrays; each xnode composed array
   */
  private void BuildChapterTable(XNode [] xnodes) { 

    _ChapterOnlyXNodes = new Vector();
    _ChapterPanel = new JPanel(new BorderLayout());
    TitledBorder chapterBorder = new TitledBorder(CatalogChapters);
    _ChapterPanel.setBorder(chapterBorder);
    // no multiple selection
    _ChapterTable = new CatalogTablePanel(catalogKeywordsPopupPanelTitle, ListSelectionModel.SINGLE_SELECTION) ;

    Vector colTitle = new Vector();
    colTitle.addElement(ParentChapterName);
    colTitle.addElement(RootChapterName);

    Vector lines = new Vector() ;
    //
    // Parse int table of XNodes to build table of String
    //
    for(int i = 0 ; i < xnodes.length ; i ++) {
      Vector new_line = new Vector() ;
      // not completely initialized Xnode.
      if ((xnodes[i].Name == null) || (xnodes[i].Name.length() <=0 )) {
        // An XNode with a null or empty name gets no row and is not added to _ChapterOnlyXNodes,
        // which keeps row indexes and list indexes aligned.
        continue;
      }
      // The root catalog column is read from the first child node, Nodes[0], so each named XNode
      // must have at least one child node.
      new_line.addElement(xnodes[i].Name);
      // get value for RootCatalog name with Adminisstration
      new_line.addElement(VpmUtilities.getAttributeValue("RootCatalogName", xnodes[i].Nodes[0]));
      lines.addElement(new_line);
      _ChapterOnlyXNodes.addElement(xnodes[i]);
    }
    // If no XNode had a name, display stops before setting the column identifiers, so the chapter
    // table shows no rows and no headers.
    _ChapterTable.display(colTitle , lines );

    _ChapterTable.setPreferredSize(new Dimension(130, 100));
    // add selection over row listener
    _ChapterTable.addActionListener(this);
    // Registering this view as an action listener means the chapter table's "Row Selected" event,
    // fired on a left-button press over a selected row, reaches actionPerformed.
    _ChapterPanel.add(_ChapterTable);
  }
  /**
   * To build <code>CatalogTablePanel</code> filled with
   * chapters keywords informations
   */
  private void BuildKeywordPanel() {
    // build the keyword panel
    _KeywordPanel = new JPanel(new BorderLayout());
    TitledBorder keywordBorder = new TitledBorder(CatalogKeywords);
    _KeywordPanel.setBorder(keywordBorder);
    // The default constructor gives multiple interval selection and the default popup title,
    // unlike the single-selection chapter table.
    _KeywordTable = new CatalogTablePanel();

    _KeywordPanel.add(_KeywordTable);
    BorderFactory.createLoweredBevelBorder();
  }

  /**
   * Returns the associated component.
   */
  public Component getGUI(){
    return this;
  }
  /**
   * Adds a contextual menu listener
   */
  public synchronized void  addContextualMenuListener(ContextualMenuListener listener) {
    _ChapterTable.addContextualMenuListener(listener);
  }
  /**
   * Removes a contextual menu listener
   */
  public synchronized void  removeContextualMenuListener(ContextualMenuListener listener) {
 
    _ChapterTable.removeContextualMenuListener(listener);
  }

  /**
   * 
   * @param evt PropertyChangeEvent
   */
  public void propertyChange(PropertyChangeEvent evt) {
    trace.println("CatalogKeywordsView receives " + evt) ;
    
  }
  /**
   * 
   * @param evt ActionEvent
   */
  public void actionPerformed(ActionEvent evt) {
    // get selected chapter
    XNode theNode = getSelectedXNode();
    // getSelectedXNode returns null when no chapter row is selected, and then the keyword table is
    // left as it is.
    if (theNode != null){
      populateKeywordTable(theNode); 
    }
  }
  /**
   * 
   * @return XNode
   */
  public XNode getSelectedXNode() {
    int[] selectedRows = _ChapterTable.getSelectedRows() ;
    XNode theNode=null;
    // If several rows were selected, the last one would win. The chapter table uses single
    // selection, so there is at most one: selected rows [2] gives element 2 of _ChapterOnlyXNodes.
    for (int i = 0 ; i < selectedRows.length ; i++) {
      int row = selectedRows[i];
      theNode= (XNode)_ChapterOnlyXNodes.elementAt(row);
    }
    return theNode;
  }
  /**
   * 
   * @param theNode chapter Xnode
   */
  private void populateKeywordTable(XNode theNode){
    // ClearRows drops the previous chapter's rows, column identifiers and user data; without it,
    // display would append the new keywords after the old ones.
    _KeywordTable.ClearRows();
    // display keyword names and values  
    Vector colTitle= new Vector();
    colTitle.addElement(KeywordName);
    colTitle.addElement(KeywordValue);

    Vector lines = new Vector() ;
    // Builds one row per child node, holding the node name and its "value" attribute. A chapter
    // with no child nodes leaves the table empty and without headers, because display stops early
    // when there are no rows.
    for (int i=0; i< theNode.Nodes.length; i++){
      Vector new_line = new Vector() ;
      // build line keyword name and its value
      new_line.addElement(theNode.Nodes[i].Name);        
      String keywordvalue =  VpmUtilities.getAttributeValue("value", theNode.Nodes[i]);
      new_line.addElement(keywordvalue);
      lines.addElement(new_line);
    }
    _KeywordTable.display(colTitle , lines );
  }

}
