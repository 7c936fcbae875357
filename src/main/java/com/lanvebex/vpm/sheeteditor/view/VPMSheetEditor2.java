/*
 * Extends the base sheet editor into a Swing table of XNode attributes that edits cells in place,
 * copies and pastes values across rows and columns, appends to or clears multi-valued list cells,
 * and reports changes through property change events. Cell edits go from getCellEditor, which
 * picks an editor by attribute type, to editingStopped, which compares the new value with the old
 * one and writes it to the filter model. copy fills the shared copyColumns, copiedColumn and
 * localClipboard state that paste and pasteAppend read, so a copy (or
 * setCopyColumns/setCopiedColumns) must come before a paste. View rows are mapped to sheet-model
 * rows through the filter model's sorted indexes before locks, editability and stored values are
 * checked. When the modify-check server flag is on, changes to sensible attributes are collected
 * per row and sent to the sheet model in one call after each paste or clear.
 */
package com.lanvebex.vpm.sheeteditor.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.MessageBox;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.StoredAttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetFilterModel2;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetModel;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetModel2;
import com.lanvebex.vpm.sheeteditor.model.objects.MVAValuesDialog;
import com.lanvebex.vpm.sheeteditor.view.editors.CellEditorFactory;
import com.lanvebex.vpm.sheeteditor.view.editors.DateEditor;
import com.lanvebex.vpm.sheeteditor.view.editors.ListEditor;
import com.lanvebex.vpm.sheeteditor.view.editors.MVACellEditor;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * Adds in-place editing with change detection, single and multi-column copy/paste, MVA append and
 * clear, and contextual menu listener dispatch to the base sheet editor, and serves as its own
 * view component through ViewInterface.
 */
public class VPMSheetEditor2 extends VPMSheetEditor implements ViewInterface {
    /**
     * The sheet editor has edited a row or not
     */
	private boolean editPerformed = false;
    
	/**
	 * The row that has been edited
	 */
	private int editedRow = -1;
    
	/**
	 * Allow auto update on server
	 */
	private boolean allowAutoUpdateOnServer = false;
	
	/**
	 * View column of the last copied cell, or -1 if none. A one-column paste must target this
	 * column, and cellWasCopied tests it in single-copy mode.
	 */
	private int copiedColumn = -1;
	
	CATJPopupMenu commandPopupMenu = null;
	
	/**
	 * Contextual menu listeners, created on first registration; null means no listener was ever
	 * added.
	 */
	private Vector listeners = null;
	
    /**
     * Chooses between pasting text from the system clipboard into the first selected column
     * (false) and pasting each localClipboard entry into its copied column (true);
     * initializeSheetEditor switches it on.
     */
    boolean multiCopyPaste = false;

	/**
	 * Values from the last copy, one per copied column in the same order as copyColumns, so entry
	 * j is pasted into copyColumns[j]. Entries are Strings, or Vectors for list values when the
	 * MVA server flag is on.
	 */
	private Vector localClipboard = new Vector();
 	
    /**
     * View column indexes captured by the last copy or set through
     * setCopyColumns/setCopiedColumns; null until one of them runs.
     */
    private int[] copyColumns ;    

    int lastRowNb = -1 ;
    

    /**
     * Records whether the MVA values dialog is shown; this class only stores and returns it.
     */
    private boolean isMVAValuesDialogPresent = false ;

    /**
     * Default editor with no UI settings and no automatic server update.
     */
    public VPMSheetEditor2()
    {
        this(null, false);
    }
    
	public VPMSheetEditor2(boolean allowAutoUpdateOnServer){
		this(null, allowAutoUpdateOnServer);
	}
	
    /**
     * Builds in order: base setup from the UI settings, then selection and mouse handling, then a
     * new VPMSheetFilterModel2 installed as table model. The auto-update flag is copied into that
     * model last, and the cast there needs initializeModel to have run first.
     */
    public VPMSheetEditor2(String UISettings, boolean allowAutoUpdateOnServer)
    {
        super(UISettings);
        initializeSheetEditor();
        initializeModel();
        this.allowAutoUpdateOnServer = allowAutoUpdateOnServer;
        ((VPMSheetFilterModel2)FilterModel).setAutoUpdate(this.allowAutoUpdateOnServer);
    }
    
    /**
     * In single-copy mode, a copied cell means copiedColumn is 0 or more. In multi mode it means
     * copyColumns holds at least one index, so a null or empty array gives false.
     */
    public boolean cellWasCopied()
    {
        boolean cellCopied = false;
        if(!multiCopyPaste)
        {
        	cellCopied = copiedColumn >= 0;
   
        }
        else
        {
        	if(copyColumns != null)
        		cellCopied = copyColumns.length > 0;
        }
        return cellCopied;
    }

    public VPMSheetModel getSheetModel()
    {
        // Delegates to the filter model, which wraps the sheet model that holds the XNodes and
        // column descriptions.
        return FilterModel.getSheetModel();
    }
    
    public VPMSheetModel2 getSheetModel2()
    {
    	// Casts the sheet model, so the filter model must wrap a VPMSheetModel2 or a
    	// ClassCastException is thrown.
    	return (VPMSheetModel2)getSheetModel();
    }

    /**
     * Adds the nodes through the base class. If the sheet then holds nodes, the given ones are
     * split by identity (==) against them: matches get lock and updatable state set, and the
     * others are named in an error box about different attribute definitions. Any exception is
     * printed and the base result is still returned.
     */
    public int add(XNode [] xnodes) {
	  int rep=super.add(xnodes);

	  try{
		  XNode [] existingXNodes = getSheetModel2().getAllXNodes() ;
		  String newobjectnames="";
		  // With no sheet nodes there is nothing to compare against, so every given node is locked
		  // and marked updatable directly.
		  if( (existingXNodes==null) || (existingXNodes.length==0  ) ) {
			  getSheetModel2().setLock(xnodes);
              getSheetModel2().setUpdatable(xnodes);
		  	return rep;
		  }

		 // Separate the xnodes already known by the sheet from the others
		  Vector v = new Vector();
		  Vector vWithoutSameAttributes = new Vector();
		  
		  // Example: given nodes P and Q where only P is the same object as a sheet node, P goes
		  // to the known list and Q to the names in the message. A node matching several sheet
		  // entries is added once per match.
		  for(int i=0;i<xnodes.length;i++) {
			  boolean find=false;
		  	  for(int j=0;j<existingXNodes.length;j++) {
		  		if(xnodes[i]==existingXNodes[j]) {
		  			v.add(xnodes[i]);
		  			find=true;

		  		}
		  	  }
		  	  if(!find)
		  		 vWithoutSameAttributes.add(xnodes[i]);
		  }
		  

		  XNode [] sameArray = new XNode[v.size()];
		  XNode [] differentArray = new XNode[vWithoutSameAttributes.size()];
		  
		  v.toArray(sameArray) ;
		  vWithoutSameAttributes.toArray(differentArray) ;
		  
		  getSheetModel2().setLock(sameArray);
		  getSheetModel2().setUpdatable(sameArray);

		  if(vWithoutSameAttributes != null && ! vWithoutSameAttributes.isEmpty())
		  {
			  for(int i = 0 ;i<differentArray.length; i++)
			  {
				  // Each unmatched node's name goes on its own line after the two message lines.
				  newobjectnames += "\n" + differentArray[i].Name;
			  }    	
			new MessageBox(0,	
						BaseLanguage.getWidgetsString("Messages_Error"),
							VpmLanguage.VPMSheetEditorRB.getString("ErrorMsg.ObjectsHasDifferentAttributeDefinitions.line1") + 
							"\n" + VpmLanguage.VPMSheetEditorRB.getString("ErrorMsg.ObjectsHasDifferentAttributeDefinitions.line2") + newobjectnames,
					CommonSupport.getMainFrame() );	
		  }
	}	
	catch(Exception e){
		e.printStackTrace();
	}
	
	return rep ;
  }

    
    /**
     * Creates a fresh filter model and makes it the table model; the constructor casts FilterModel
     * to VPMSheetFilterModel2 right after this call.
     */
    protected void initializeModel() 
    {
        trace.println("VPMSheetEditor2::initializeModel()");
        FilterModel = new VPMSheetFilterModel2();
        setModel(FilterModel);
    }
    
    /**
     * Enables cell selection with multiple intervals, which copy, paste and clearContent rely on
     * to read several rows and columns. Also turns multi-column copy/paste on and installs a mouse
     * listener built from this editor.
     */
    private void initializeSheetEditor() 
    {
        VPMSheetEditor2 editor = this;
        editor.setCellSelectionEnabled(true);
        editor.setMultiCopyPasteMode(true);
        this.addMouseListener(new VPMSheetEditor2Closure(this, editor));
        editor.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
    
    /**
     * Moves a column whose attribute alias repeats an earlier one next to that earlier column.
     * attributeNames gains one alias per column, so when column i repeats, toColumn is the first
     * index with that alias and fromColumn equals i. The swap then puts column i at toColumn +
     * counter, and counter grows with each move. Example: aliases X,A,B,A give toColumn 1 and
     * fromColumn 3, and columns 3 and 2 swap to X,A,A,B. A repeat of column 0's alias leaves
     * toColumn at 0, so nothing moves.
     */
    public void arrangeColumns()
    {
        int fromColumn=0;
        int toColumn = 0;
        Vector attributeNames = new Vector();
        int counter = 1;
        for(int i = 0; i < this.getFilterModel().getColumnCount(); i++)
        {  
             // on a trouve deux attributs identiques et differents...
               
                // ...on enregistre l'index du premier et on permute
            if(attributeNames.contains(getSheetModel2().getColumnDescription(i).getAttributeAlias()))
            {
                toColumn = attributeNames.indexOf(getSheetModel2().getColumnDescription(i).getAttributeAlias());
                fromColumn = attributeNames.size();
                
            }
            attributeNames.addElement(getSheetModel2().getColumnDescription(i).getAttributeAlias());
            if(toColumn > 0 && fromColumn > 0 &&
                    (getSheetModel2().getColumnDescription(i).getAttributeAlias() == getSheetModel2().getColumnDescription(fromColumn).getAttributeAlias()) )
            {
                trace.println("VPMSheetEditor2::arrangeColumns() column moved from " + fromColumn + " to " + toColumn);
                // Swaps entries in the sheet model's own column list and fires a structure change
                // so the table rebuilds. An exception in the swap is ignored, yet the sort index
                // and header renderers below are still updated.
                Vector columns = getSheetModel().getListOfColumns();
                try
                {
                    ColumnDescription elemToColumn1 =   (ColumnDescription) columns.elementAt(fromColumn);
                    columns.setElementAt(columns.elementAt(toColumn + counter), fromColumn);
                    columns.setElementAt(elemToColumn1, toColumn + counter);
                    counter++;
                    FilterModel.fireTableStructureChanged();
                    
                }
                catch(Exception e)
                {
                    
                }
               // Keeps the sort indicator with the moved column. The header renderer is set again
               // on every column because the structure change may have replaced the table columns.
               updateSortColumnIndex(fromColumn, toColumn);
               for (int j=0;j<getColumnModel().getColumnCount(); j++){
           		  columnModel.getColumn(j).setHeaderRenderer( HEADER_RENDERER );
           	   }
            }
        }
    }
    
    /**
     * Sorting is removed before the sheet model hides the column, and the header renderer is set
     * again on every column afterward; showAllColumns and showColumn follow the same order.
     */
    public void hideColumn(int column)
    {
        removeSorting() ;
        getSheetModel2().hideColumn(column);
	     for (int i=0;i<getColumnModel().getColumnCount(); i++){
		  columnModel.getColumn(i).setHeaderRenderer( HEADER_RENDERER );
	     }	
    }
    
    public void showAllColumns() 
    {
        removeSorting() ;
        getSheetModel2().showAllColumns() ;
	     for (int i=0;i<getColumnModel().getColumnCount(); i++){
		  columnModel.getColumn(i).setHeaderRenderer( HEADER_RENDERER );
	     }					
	    
    }
    
    public void showColumn(ColumnDescription column)
    {
    	removeSorting() ;
        getSheetModel().showColumn(column);
	     for (int i=0;i<getColumnModel().getColumnCount(); i++){
		  columnModel.getColumn(i).setHeaderRenderer( HEADER_RENDERER );
	     }			
    }
    
    /**
     * Picks the editor from the attribute's vpmtype, looked up in the sheet model's column list by
     * view column. Type 1 gets a date editor built from the node's current value, 5 a list or
     * combo editor, 4 an integer editor and 8 a float editor. Other types get a fixed combo when
     * authorized values exist, an editable combo when only help values exist, and a text editor
     * otherwise.
     */
    public TableCellEditor getCellEditor(int row, int column)
    {
        ColumnDescription column2 = (ColumnDescription) getSheetModel().getListOfColumns().elementAt(column);
        AttributeIDL attr = column2.getAttribute();
        short attrtype = attr.vpmtype;
        trace.println("VPMSheetEditor2::getCellEditor() type of attribute " 
                + attr.attributename + " is " + attrtype);
        if(attrtype == 1)
        {
            XNode node = getXNode(row);
            return CellEditorFactory.createDateEditor(VpmUtilities.
                    getAttributeValue(attr.attributename, column2.getEntity(), node));
        }
    	if(attrtype == 5)
        {
            // When the sheet model displays list values individually, the cell gets a two-option
            // Select/Unselect combo instead of a list editor.
            if(!(((VPMSheetModel2)this.getSheetModel()).areListValuesDisplayedIndividually())){
            	XNode node = getXNode(row);
            	String[] listToSet = VpmUtilities.getAttributeListValues(attr.attributename, column2.getEntity(), node);
	            // With the MVA flag on, only a cell whose current value is a Vector gets the MVA
	            // list editor, and any other value yields null. Without the flag, the plain list
	            // editor gets the node's values plus the authorized and help values.
	            if(ENOVServerFlags.isMVAinSheetEditorActivated()){
		
		        	Object obj = FilterModel.getValueAt(row, column);
		            if(obj != null && obj instanceof Vector){
		            	return CellEditorFactory.createMVAListEditor(column2, listToSet );
		            }
		            else
		            	return null;
		        }
		          else
		            	return CellEditorFactory.createListEditor(listToSet, attr.authorizedvalues, attr.helpvalues);

            }

            else
                return CellEditorFactory.createComboEditor(new String[]{VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select"), VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect")});
        }
        if(attrtype == 4)
            return CellEditorFactory.createIntegerEditor();
        if(attrtype == 8)
            return CellEditorFactory.createFloatEditor();
        if( (attr.authorizedvalues != null) && (attr.authorizedvalues.length > 0) )
        {
            return CellEditorFactory.createComboEditor(attr.authorizedvalues);
        }
        else if( (attr.helpvalues != null) && (attr.helpvalues.length > 0) )
        {
            return CellEditorFactory.createEditableComboEditor(attr.helpvalues);
        }
        // The text length is vpmtype minus 10, with 50 used when that is zero or below. vpmtype 42
        // allows 32 characters, while vpmtype 3 gives -7 and falls back to 50.
        int length = attr.vpmtype - 10;
        if(length <= 0) length = 50;
        return CellEditorFactory.createTextEditor(length);
    }
    
    /**
     * Wraps the single view row in an array for the filter model, which maps it to its XNode; the
     * first element of the result is returned.
     */
    protected XNode getXNode(int row)
    {
        int[] selectedRows = new int[1]; 
        selectedRows[0] = row;
        XNode[] nodes = FilterModel.getSelectedXNodes(selectedRows);
        return nodes[0];
    }

    
    public XNode[] getSelectedXNodes()
    {
        int[] selectedRows = getSelectedRows();
        return FilterModel.getSelectedXNodes(selectedRows);
    }
    
    /**
     * Lists every view row from 0 to getRowCount() - 1, so the nodes come back in view-row order.
     */
    public XNode[] getAllXNodes(){
	int[] allRows = new int[getRowCount()];
	for(int i=0;i<allRows.length;i++){
		allRows[i]=i;
	}
	return FilterModel.getSelectedXNodes(allRows);
    }
    
     /**
      * Copies the first selected row's cells in every selected column. localClipboard is emptied
      * first and then gets one entry per column; each non-MVA value also goes to the system
      * clipboard, which ends up holding the last such column's text. A missing selection, a hidden
      * stored value or a read error returns false with a warning, leaving only the columns read so
      * far in localClipboard. copySuccess is set only when every column succeeds.
      */
     public boolean copy()
    {
         trace.println("VPMSheetEditor2::copy()");
        int row = getSelectedRow();
        copyColumns = getSelectedColumns();
        
        int copyColumnLenght = copyColumns.length;
        localClipboard.removeAllElements();        
        for(int j = 0; j < copyColumnLenght; j++)
        {
                if(row < 0 || copyColumns[j] < 0)
                {
                    new WarningMessage(
                                    VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.SelectACellToCopy"), 
					    CommonSupport.getMainFrame());
                    return false;
                }
                String attrValue = null;
                // Stored attributes are keyed by sheet-model row, so the view row goes through the
                // filter model's sort mapping. The key is the attribute name followed directly by
                // the entity.
                int rowIndex = ((VPMSheetFilterModel2)FilterModel).getSortedRowIndex(row);
                ColumnDescription columnDesc = getSheetModel().getColumnDescription(copyColumns[j]);
                String identToColumn = columnDesc.getAttribute().attributename + columnDesc.getEntity();
                
                StoredAttributeIDL valuesTemp = getSheetModel().getStoredAttributeIDL(rowIndex, identToColumn);
                // A stored value that is not visible blocks the copy; a missing stored value does
                // not.
                if( (valuesTemp != null) && !(valuesTemp.isVisible()) )
                {
                    new WarningMessage(
                            VpmLanguage.VPMSheetEditorRB.getString("Error.CopyCell"), 
												CommonSupport.getMainFrame());
                    return false ;
                }
                try
                {
                    Object value = FilterModel.getValueAt(row, copyColumns[j]);
                    if (value instanceof String)
                    {
                        attrValue = (String)value;
                    }                    
                    else if (value instanceof Date)
                    {
                        // Dates are copied as whole seconds since the epoch, and integer division
                        // drops the milliseconds: 1,234,567 ms becomes 1234.
                        attrValue = String.valueOf(((Date)value).getTime()/1000);
                    }
                    else if (value instanceof Vector)
                    {
		                // With the MVA flag on, the Vector itself goes into localClipboard and the
		                // system clipboard is left untouched for this column.
		                if(ENOVServerFlags.isMVAinSheetEditorActivated()){
					    	localClipboard.addElement(value);
			                copiedColumn = copyColumns[j];
                            continue;
						}
						else{
                        	// Without the flag, the values are joined with '!' before, between and
                        	// after them, so a Vector of a and b becomes '!a!b!'.
                        	int vectorLenght = ((Vector)value).size();
	                        attrValue= "!";
                       		 for (int i = 0; i < vectorLenght; i++)
                        	{	
                            	attrValue += (String)((Vector)value).elementAt(i)+ "!";
                        	}
						}
                    }
                    else if (value instanceof Boolean)
                    {
                        // Booleans are copied as the localized Select or Unselect combo labels,
                        // which paste and editingStopped treat as equal to true and false.
                        if(value == Boolean.TRUE)
                        {
                            attrValue = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select");
                        }
                        else
                        {
                            attrValue = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect");
                        }
                    }


                    StringSelection contents = new StringSelection(attrValue);
                    getToolkit().getSystemClipboard().setContents(contents, contents);
                    localClipboard.addElement(attrValue);
                    copiedColumn = copyColumns[j];
                }
                catch(Exception e)
                {
                    new WarningMessage(
                                    VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.CopyError"), 
						    CommonSupport.getMainFrame());
                    return false;
                }
        }
          
        // Marks the copy usable; paste and pasteAppend refuse while this inherited flag is false.
        copySuccess = true ;
        return true;
    }

    
    /**
     * Pastes the last copy into the selected rows. Returns 0 when everything was pasted, 1 when
     * some cells were refused, and 2 when the paste was refused or nothing was pasted. The checks
     * below run in order, and each failure shows a warning and returns 2.
     */
    public int paste()
    {
        trace.println("VPMSheetEditor2::paste()");
        int row = getSelectedRow();
        int column = getSelectedColumn();
        int[] rows = getSelectedRows();
        int[] selectedcolumns = this.getSelectedColumns();
        int nReturnCode = 0;
        // Sheet-model rows for the selected view rows, index-aligned with rows. Lock, update and
        // editability checks and XNode writes use these; FilterModel.setValueAt takes the view
        // row.
        int[] sortedIndexes = 
                ((VPMSheetFilterModel2)FilterModel).getSortedRowIndexes(getSelectedRows());                                 
        if(row < 0 || column < 0)
        {
            new WarningMessage(
                        VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.SelectACellToPaste"), 
				    CommonSupport.getMainFrame());
            return 2;
        }
        // A one-column copy needs exactly one selected target column; multi-column copies skip
        // this check.
        if(!(selectedcolumns.length == 1) && (copyColumns.length == 1))
        {
            new WarningMessage(
                        VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.PasteToOneColumnOnly"), 
				    CommonSupport.getMainFrame());
            return 2;
        }
        if(copyColumns.length == 1 && (rows.length == 1) &&
                !getSheetModel2().isCellEditable(((VPMSheetFilterModel2)FilterModel).getSortedRowIndex(row), column))
        {
            new WarningMessage(
                        VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.CannotPasteNotEditable"), 
				    CommonSupport.getMainFrame());
            return 2;
        }
        // Refuses while the inherited copySuccess flag is false.
        if(!copySuccess)
        {
            new WarningMessage(
                        VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.DisablePasteAfterColumnMove"), 
				    CommonSupport.getMainFrame());
            return 2;
        }
        if(copyColumns.length == 1)
        {
            // For a one-column copy the target must be the copied column, since multi mode writes
            // into copyColumns rather than the selected column.
            if(column != copiedColumn)
            {
                new WarningMessage(
                            VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.MustPasteToSameColumn"), 
					    CommonSupport.getMainFrame());
                return 2;
            }
        }
        // With the MVA flag on, a one-column MVA copy needs every selected column to be MVA too.
        if(ENOVServerFlags.isMVAinSheetEditorActivated() && this.copyColumnsAreMVA() && copyColumns.length == 1 && !this.isColumnsToPasteAnMVA()){
        	new WarningMessage(
                            VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.CannotPasteMVAtoNonMVA"), 
    					    CommonSupport.getMainFrame());
                return 2;
         }           
        String pasteText = null;
		 // Only text mode reads the system clipboard; a null result, already reported by
		 // getClipboardContents, stops the paste.
		 if(!multiCopyPaste)
		 {
		    pasteText = getClipboardContents();
		    if(pasteText == null)
		    {                        
		        return 2;
		    }
		 }
		 String selectOption = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select");
		 String unselectOption = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect");
		 if(!multiCopyPaste)
		 {
		 	// Text mode refuses the whole paste if any selected row already holds the text. A cell
		 	// reading true matches the Select label or 'true', and false matches the Unselect
		 	// label or 'false'; the cell value is compared case-insensitively.
		 	for(int i = 0; i < rows.length; i++)
		    {
			 	Object value=getValueAt(rows[i], column);
			    if( pasteText.equals(value.toString()) ||
			    (value.toString().equalsIgnoreCase("true") && (pasteText.equals(selectOption) || pasteText.equalsIgnoreCase("true"))) ||
			    (value.toString().equalsIgnoreCase("false") && (pasteText.equals(unselectOption) || pasteText.equalsIgnoreCase("false")) ) )
			    {
					new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.PasteSameValue"), 
					 											CommonSupport.getMainFrame());
					removeEditor();
					return 2;
			    }
		     }
		 }
                      
        // Lock and update state is read once per row for the first selected column only, and then
        // applies to every copied column.
        boolean[] lockedIndicator = getSheetModel2().isLocked(sortedIndexes, column);  
        boolean[] updatableIndicator = getSheetModel2().isUpdatable(sortedIndexes, column);  
        CommonSupport.showWaitingCursor();
        int nbNotPasted = 0;
        boolean cannotAllBePasted = false;
        Vector attributes = new Vector();
        LinkedHashMap modifyObjectsToPaste = new LinkedHashMap();
        for(int i = 0; i < rows.length; i++)
        {
            Integer sortedRow = new Integer(sortedIndexes[i]);
        	getSheetModel2().getSelectedXNode(sortedIndexes[i]);
            trace.println("Trying to paste to row " + rows[i]);
            if(!multiCopyPaste)
            {
                // Text mode writes into the first selected column without lock, update or
                // editability checks, so cannotAllBePasted stays false there.
                FilterModel.setValueAt(pasteText, rows[i], selectedcolumns[0]);
            }
            else
            {
	    	if(copyColumns != null)
            	{
	              int copyColumnLenght = copyColumns.length;
        	      for(int j = 0; j < copyColumnLenght; j++)
            	    {
                	// A cell is pasted only when its row is locked and updatable and the target
                	// cell is editable; otherwise it counts toward nbNotPasted.
                	if(lockedIndicator[i] && updatableIndicator[i] && getSheetModel2().isCellEditable(sortedIndexes[i],copyColumns[j])){
                            // Attributes for the modify check come only from the first selected
                            // row, so each copied column's attribute enters once, provided that
                            // row's cell passed the checks above.
                            if(ENOVServerFlags.isModifyCheckUEActivated() && i == 0){
                                AttributeIDL attribue = getSheetModel2().getColumnDescription(copyColumns[j]).getAttribute();
                                attributes.add(attribue);
                            }
                            // With the MVA flag on, list columns accept only Vector clipboard
                            // entries; a text entry is skipped and not counted as refused.
                            if(ENOVServerFlags.isMVAinSheetEditorActivated() && getSheetModel2().getColumnDescription(copyColumns[j]).isList() && !(localClipboard.elementAt(j) instanceof Vector)){
                                continue;
                            }

                            // Under the modify check, sensible attributes are written into the
                            // XNode only and recorded as sheet row to (column to value) in
                            // insertion order, so performModifyUEForMultiPaste gets every change
                            // in one call after the loop. All other cells go straight through the
                            // filter model.
                            boolean attributeSensible = getSheetModel2().isAttributeSensible(sortedIndexes[i],copyColumns[j]);
                            if(!ENOVServerFlags.isModifyCheckUEActivated() || !attributeSensible) {
				FilterModel.setValueAt(localClipboard.elementAt(j), rows[i], copyColumns[j]);
                            }
                            else
                            {
                                getSheetModel2().setValueInXNode(localClipboard.elementAt(j), sortedIndexes[i], copyColumns[j]);
                                LinkedHashMap modifiedProperties = (LinkedHashMap) modifyObjectsToPaste.get(sortedRow);
                                if(modifiedProperties == null)
                                    modifiedProperties = new LinkedHashMap();
                                modifiedProperties.put(new Integer(copyColumns[j]), localClipboard.elementAt(j));
                                modifyObjectsToPaste.put(sortedRow, modifiedProperties);
                            }
                	}
                	else
                	{
                           nbNotPasted++;
                           cannotAllBePasted = true;
                	}               
            	    }
		}
            }         
        }
        if(ENOVServerFlags.isModifyCheckUEActivated() && !modifyObjectsToPaste.isEmpty()){
            this.getSheetModel2().performModifyUEForMultiPaste(modifyObjectsToPaste, attributes);
        }
        
        CommonSupport.hideWaitingCursor();        
        // Example: 3 rows and 2 copied columns make 6 attempts. With all 6 refused the result is
        // NoRowsPasted and 2; with 2 refused it is NotAllRowsPasted and 1.
        if(cannotAllBePasted)
        {
            if(nbNotPasted == rows.length * copyColumns.length)
            {
                new WarningMessage(
                            VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NoRowsPasted"), 
					    CommonSupport.getMainFrame());
				nReturnCode = 2;
            }
            else
            {
                new WarningMessage(
                            VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NotAllRowsPasted"), 
					    CommonSupport.getMainFrame());
				nReturnCode = 1;
            }
        }
        trace.println("Firing property change event for sheet modification");
        // Listeners get sheetEditorModified, then sheetEdited with the dirty XNodes as old value
        // and 'Dirty' as new value, even when cells were refused. getSheetEditorResults with the
        // selected nodes follows only when server auto update is off.
        firePropertyChange("sheetEditorModified", null, null);
		firePropertyChange("sheetEdited", getSheetModel2().getDirtyXNodes(), "Dirty");
        if(!allowAutoUpdateOnServer){
        	XNode[] nodes = getSelectedXNodes();
	        trace.println("Firing property change event with results");
    	    firePropertyChange("getSheetEditorResults", null, nodes);
        }
        if(copyColumns == null) nReturnCode = 2;
        return nReturnCode;
    }
    
    /**
     * Reads the system clipboard as plain text. On any failure, including content that is not
     * text, it warns and returns null.
     */
    private String getClipboardContents()
    {
        String ret = null;
        try
        {
            Transferable contents = getToolkit().getSystemClipboard().getContents(this);
            ret = (String)contents.getTransferData(DataFlavor.stringFlavor);
        }
        catch(Exception e)
        {
            new WarningMessage(
                        VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.PasteError"), 
				    CommonSupport.getMainFrame());
        }
        return ret;
    }
    
    /**
     * Commits a finished cell edit only when the value really changed. The value comes from the
     * editor component when it is a text field, text area or combo box, and otherwise from the
     * Date, List or MVA cell editor. The component checks come first, so they take precedence over
     * the editor type.
     */
    public void editingStopped(ChangeEvent e)
    {
        trace.println("VPMSheetEditor2::editingStopped()");
        // Set before any check, so fireEditResult announces the row even when the edit is
        // cancelled below.
        editPerformed = true;
        editedRow = editingRow;
        Object newValue = null;  
        Component comp = getEditorComponent();
        if((comp instanceof JTextField) || (comp instanceof JTextArea))
        {
            newValue = ((JTextComponent)comp).getText();
        }
        else if(comp instanceof JComboBox)
        {       
            newValue = (String) ((JComboBox)comp).getSelectedItem();
        }
        else if(cellEditor instanceof DateEditor)
        {
            newValue = ((DateEditor)cellEditor).getDate();
        }
        else if(cellEditor instanceof ListEditor)
        {
            newValue = ((ListEditor)cellEditor).getList();
        } else if(cellEditor instanceof MVACellEditor)
        {
            newValue = ((MVACellEditor)cellEditor).getCellEditorValue();
        }
        
	if(newValue instanceof String){
            // Blank or whitespace-only text in a mandatory column is refused with a warning; the
            // column is taken from the current selection.
            boolean isMandatory =  getSheetModel2().isColumnMandatory(getSelectedColumn());
            if(isMandatory && (newValue == null || ((String)newValue).trim().equals(""))){
               new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NoEmptyMandatories"), 
											       CommonSupport.getMainFrame());
               editingCanceled(e);
               return;   
            }else if(newValue == null){
            	newValue = "";
            }
        }
        // A list editor closed without OK, or a date editor on a cell with no date, gives no
        // value; there is nothing to commit and the editor is removed.
        if(newValue == null){
            editingCanceled(e);
            return;
        }

		 // A date cell's old value may be a number or formatted text, so it is turned into a
		 // seconds string before the comparison below.
		 Object oldValue = getValueAt(editingRow, editingColumn);
		 if(cellEditor instanceof DateEditor && oldValue!=null)
   	     {
            String oldValueStr = oldValue.toString();
            NumberFormat f = NumberFormat.getInstance();
            ParsePosition pp= new ParsePosition(0);

            f.parse(oldValueStr, pp);
	    // The old value is a number only if the whole string was parsed
	    boolean isNumber=false;
	    // Example: '1234' is fully parsed, pp ends at 4, equal to the length, and the value stays
	    // as is. Formatted text stops the parse early and goes through the sheet's date formatter;
	    // a parse failure there is printed and leaves the text unchanged.
	    if(oldValueStr.length()==pp.getIndex()) isNumber=true;

            trace.println("editingStopped : Position: " + pp.getIndex());
            
	    //
	    // Otherwise it is a formatted date: convert it to seconds
	    //
  	       if(!isNumber)
		{
		    try
		    {
			VPMSheetModel vpmSDM = 
			                    getSheetModel();
			Date date = vpmSDM.
			                    getDateTimeFormatter().parse(oldValueStr);
			 oldValueStr = ""+(date.getTime()/1000);
		    }
		    catch(ParseException ex){
		     ex.printStackTrace();	
		    }
		}
	    oldValue = oldValueStr;
        }

        if (oldValue == null) {
		oldValue = "";
	    }
        trace.println(" editingStopped : oldValue = " + oldValue.toString() );
        trace.println(" editingStopped : newValue = " +newValue.toString());
        String selectOption = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Select");
		 String unselectOption = VpmLanguage.VPMSheetEditorRB.getString("ComboOption.Unselect");
        // An old 'true' with the Select label or 'true', an old 'false' with the Unselect label or
        // 'false', or identical text counts as no change and cancels the edit.
        if( (oldValue.toString().equalsIgnoreCase("true") && (newValue.toString().equals(selectOption) || newValue.toString().equalsIgnoreCase("true"))) ||
		     (oldValue.toString().equalsIgnoreCase("false") && (newValue.toString().equals(unselectOption) || newValue.toString().equalsIgnoreCase("false")) ) || newValue.toString().equals(oldValue.toString()))
        {
                           
            trace.println(" - cancel edit! ");
			editingCanceled(e);
			return;
        }
        trace.println("VPMSheetEditor2::editingStopped() modifying row "
                + getSelectedRow() + " column " + getSelectedColumn());
        trace.println("VPMSheetEditor2::editingStopped() modifying row "
                + editingRow + " column " + editingColumn);
        // The view row and column go to the filter model; the change events fire only after this
        // write.
        FilterModel.setValueAt(newValue, editingRow, editingColumn);
        trace.println("Firing property change event for sheet modification");
        firePropertyChange("sheetEditorModified", null, null);
	    firePropertyChange("sheetEdited", getSheetModel2().getDirtyXNodes(), "Dirty");
        // With the MVA flag on, an MVA editor that is still open stays in place. When the modify
        // check is on and the attribute is sensible, its row is resized, and its values are
        // refreshed if the temporary stored attribute has authorized or help values or more than
        // one icon index. In every other case the editor is removed.
        if (ENOVServerFlags.isMVAinSheetEditorActivated()) {
            if (cellEditor instanceof MVACellEditor) {
                if(((MVACellEditor)cellEditor).isEditorOpened()){
                	if (ENOVServerFlags.isModifyCheckUEActivated() && getSheetModel2().isAttributeSensible(
                ((VPMSheetFilterModel2) FilterModel).getSortedRowIndex(editingRow),
                editingColumn)) {
            			
		                ColumnDescription columnDesc = getSheetModel().
		                        getColumnDescription(editingColumn);
		                String identToColumn = columnDesc.getAttribute().
		                        attributename + columnDesc.getEntity();
		                StoredAttributeIDL valuesTemp = getSheetModel().
		                        getTempStoredAttributeIDL( ( (VPMSheetFilterModel2) FilterModel).
		                                                  getSortedRowIndex(editingRow),
		                                                  identToColumn);
		
		                if ( (valuesTemp != null) &&
		                    (valuesTemp.authorizedvalues != null || valuesTemp.helpvalues != null || ( valuesTemp.nIconIndexes != null && valuesTemp.nIconIndexes.length > 1))) {
		                    ((MVACellEditor)cellEditor).refreshMVACellEditor();
		                }
		                ((MVACellEditor)cellEditor).changeRowHeight();
		            }            
                }
                else{
                    this.removeEditor();
                }
            }
            else{
                this.removeEditor();
            }
        }
        else{
            this.removeEditor();
        }
    }
    
    /**
     * After announcing rowSelection, a selection change reports a pending edit if the table has
     * focus.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        super.valueChanged(e);
        trace.println("VPMSheetEditor2::valueChanged()");
        trace.println("Firing property change event for row selection");
        firePropertyChange("rowSelection", null, null);
        fireEditResult(true);
    }
    
    /**
     * Focus events report a pending edit only when the table no longer has focus, so the result is
     * sent once on leaving the table.
     */
    public void processFocusEvent(FocusEvent e)
    {
        super.processFocusEvent(e);
        trace.println("VPMSheetEditor2::processFocusEvent()");
        fireEditResult(false);        
    }
    
    /**
     * Announces the XNode at the last edited row, as a single node rather than an array. This
     * happens only when server auto update is off, an edit is pending and the focus state matches
     * expectedFocus. The flag is cleared first, so later calls return false until the next edit.
     */
    private boolean fireEditResult(boolean expectedFocus)
    {
        trace.println("VPMSheetEditor2::fireEditResult()");
        trace.println("Edit was performed is " + editPerformed);
        trace.println("View has focus is " + hasFocus());
        if(!allowAutoUpdateOnServer && editPerformed && hasFocus() == expectedFocus)
        {
            editPerformed = false;
            XNode node = getXNode(editedRow);
            XNode[] nodes = new XNode[]{node};
            trace.println("Firing property change event with 1 result");
            firePropertyChange("getSheetEditorResults", null, node);                       
            return true;
        }
        return false;
    }

    
    /**
     * The editor is its own component for ViewInterface.
     */
    public java.awt.Component getGUI()
    {
        return this;
    }
    
    /**
     * Property changes from other sources are ignored.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
        
    }
    
    public void tableChanged(TableModelEvent e)
    {
        super.tableChanged(e);
        trace.println("VPMSheetEditor2::tableChanged()");
    }
    
    public void editingCanceled(ChangeEvent e)
    {
        super.editingCanceled(e);
        trace.println("VPMSheetEditor2::editingCanceled()");
    }
    
    /**
     * Listeners are kept in registration order, and one added twice is called twice.
     */
    public void addContextualMenuListener(ContextualMenuListener listener)
    {
        if(listeners == null)
        {
            listeners = new Vector();
        }
        listeners.addElement(listener); 
    }
    
    /**
     * Each listener gets the same event in order; with none registered nothing happens.
     */
    public void fireContextualMenuEvent(ContextualMenuEvent event)
    {
        if(listeners == null)
        {
            return;
        }
        int size = listeners.size();
        for(int i = 0; i < size; i++)
        {
            ContextualMenuListener l = (ContextualMenuListener)listeners.elementAt(i);
            l.contextualMenuCreationAsked(event);
        }
    }
    
    /**
     * Read by cellWasCopied, paste and pasteAppend.
     */
    public void setMultiCopyPasteMode(boolean multiCopyPaste){
        this.multiCopyPaste = multiCopyPaste;
    }
    
    public boolean getMultiCopyPasteMode(){
        return this.multiCopyPaste;
    }
    
     public JPopupMenu getContextualMenuForODT()
     {
         
         
         return commandPopupMenu;
     }
     
  
    
    /**
     * Works like paste, with the same checks and return codes. In multi mode it merges each copied
     * list into the cell's current list instead of replacing it, and in text mode it does not
     * refuse text equal to the current value.
     */
    public int pasteAppend()
    {
        trace.println("VPMSheetEditor2::pasteAppend()");
        int row = getSelectedRow();
        int column = getSelectedColumn();
        int[] rows = getSelectedRows();
        int[] selectedcolumns = this.getSelectedColumns();
        int nReturnCode = 0;
        int[] sortedIndexes = 
                ((VPMSheetFilterModel2)FilterModel).getSortedRowIndexes(getSelectedRows());                                 
        if(row < 0 || column < 0)
        {
            new WarningMessage(
                        VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.SelectACellToPaste"), 
				    CommonSupport.getMainFrame());
            return 2;
        }
        if(!(selectedcolumns.length == 1) && (copyColumns.length == 1))
        {
            new WarningMessage(
                        VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.PasteToOneColumnOnly"), 
				    CommonSupport.getMainFrame());
            return 2;
        }
        if(copyColumns.length == 1 && (rows.length == 1) &&
                !getSheetModel2().isCellEditable(((VPMSheetFilterModel2)FilterModel).getSortedRowIndex(row), column))
        {
            new WarningMessage(
                        VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.CannotPasteNotEditable"), 
				    CommonSupport.getMainFrame());
            return 2;
        }
        if(!copySuccess)
        {
            new WarningMessage(
                        VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.DisablePasteAfterColumnMove"), 
				    CommonSupport.getMainFrame());
            return 2;
        }
        if(copyColumns.length == 1)
        {
            if(column != copiedColumn)
            {
                new WarningMessage(
                            VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.MustPasteToSameColumn"), 
					    CommonSupport.getMainFrame());
                return 2;
            }
        }
        if(ENOVServerFlags.isMVAinSheetEditorActivated() && this.copyColumnsAreMVA() && copyColumns.length == 1 && !this.isColumnsToPasteAnMVA()){
        	new WarningMessage(
                            VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.CannotPasteMVAtoNonMVA"), 
    					    CommonSupport.getMainFrame());
                return 2;
         }           
        String pasteText = null;
        if(!multiCopyPaste)
        {
            pasteText = getClipboardContents();
            if(pasteText == null)
            {                        
                return 2;
            }
	}
        boolean[] lockedIndicator = getSheetModel2().isLocked(sortedIndexes, column);  
        boolean[] updatableIndicator = getSheetModel2().isUpdatable(sortedIndexes, column);  
        CommonSupport.showWaitingCursor();
        int nbNotPasted = 0;
        boolean cannotAllBePasted = false;
        LinkedHashMap modifyObjectsToPaste = new LinkedHashMap();
        Vector attributes = new Vector();
        for(int i = 0; i < rows.length; i++)
        {
            Integer sortedRow = new Integer(sortedIndexes[i]);
            trace.println("Trying to paste to row " + rows[i]);
            if(!multiCopyPaste)
            {
                FilterModel.setValueAt(pasteText, rows[i], selectedcolumns[0]);
            }
            else
            {
            if(copyColumns != null)
            {
                int copyColumnLenght = copyColumns.length;
                for(int j = 0; j < copyColumnLenght; j++)
                {
                    if(lockedIndicator[i] && updatableIndicator[i] && getSheetModel2().isCellEditable(sortedIndexes[i],copyColumns[j])){
                            if(ENOVServerFlags.isModifyCheckUEActivated() && i == 0){
                                AttributeIDL attribue = getSheetModel2().getColumnDescription(copyColumns[j]).getAttribute();
                                attributes.add(attribue);
                            }
                            // The current value is read by view row for the merge below.
                            Object oldValue = getValueAt(rows[i], copyColumns[j]) ;
                            trace.println("Existing Values : " + oldValue);
                            
                            if(ENOVServerFlags.isMVAinSheetEditorActivated() && getSheetModel2().getColumnDescription(copyColumns[j]).isList() && !(localClipboard.elementAt(j) instanceof Vector)){
                                continue;
                            }
                            else 
                            {
                                trace.println("Copied Values : " + ((Vector)localClipboard.elementAt(j)).elements().toString());
                            }
                            // Example: existing a, '' and b with copied b and c merge into a, b,
                            // c. An empty merge result writes the clipboard entry itself through
                            // the filter model, bypassing the modify check.
                            Object newValue = mergeMVAValues(oldValue,localClipboard.elementAt(j)) ;
                            if(newValue != null && !((Vector)newValue).isEmpty())
                            {
                                boolean attributeSensible = getSheetModel2().isAttributeSensible(sortedIndexes[i],copyColumns[j]);
                                if(!ENOVServerFlags.isModifyCheckUEActivated() || !attributeSensible) {
                                    FilterModel.setValueAt(newValue, rows[i], copyColumns[j]);
                                }
                                else
                                {
                                    getSheetModel2().setValueInXNode(newValue, sortedIndexes[i], copyColumns[j]);
                                    LinkedHashMap modifiedProperties = (LinkedHashMap) modifyObjectsToPaste.get(sortedRow);
                                    if(modifiedProperties == null)
                                        modifiedProperties = new LinkedHashMap();
                                    modifiedProperties.put(new Integer(copyColumns[j]), newValue);
                                    modifyObjectsToPaste.put(sortedRow, modifiedProperties);
                                }                                
                            }
                            else 
                            {
                                FilterModel.setValueAt(localClipboard.elementAt(j), rows[i], copyColumns[j]);
                            }

                    }
                    else
                    {
                        nbNotPasted++;
                        cannotAllBePasted = true;
                    }               
                }
            }
            
        }        
    }
        if(ENOVServerFlags.isModifyCheckUEActivated() && !modifyObjectsToPaste.isEmpty()){
            this.getSheetModel2().performModifyUEForMultiPaste(modifyObjectsToPaste, attributes);
        }
        CommonSupport.hideWaitingCursor();        
        if(cannotAllBePasted)
        {
            if(nbNotPasted == rows.length * copyColumns.length)
            {
                new WarningMessage(
                            VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NoRowsPasted"), 
					    CommonSupport.getMainFrame());
				nReturnCode = 2;
            }
            else
            {
                new WarningMessage(
                            VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NotAllRowsPasted"), 
					    CommonSupport.getMainFrame());
				nReturnCode = 1;
            }
        }
        trace.println("Firing property change event for sheet modification");
        firePropertyChange("sheetEditorModified", null, null);
        firePropertyChange("sheetEdited", getSheetModel2().getDirtyXNodes(), "Dirty");
        if(!allowAutoUpdateOnServer){
        	XNode[] nodes = getSelectedXNodes();
	        trace.println("Firing property change event with results");
    	    firePropertyChange("getSheetEditorResults", null, nodes);
        }
        if(copyColumns == null) nReturnCode = 2;
        return nReturnCode;
    }
    
    

/**
* Merges the 2 MVA values present in multipaste operations.
* @param Object1 : Existing values
* @param Object2 : Copied values
* @return Object : merged value
*/
    
    public Object mergeMVAValues(Object Object1, Object Object2){
        // Keeps the non-empty existing entries as they are, including repeats. Each non-empty
        // copied entry is then added as text unless an existing entry has the same text, and
        // repeats within the copied list are all added. An input that is not a Vector is ignored,
        // and the result is always a Vector, possibly empty.
        trace.println("VPMSheetEditor2::mergeMVAValues()");
        Vector returnedVector = new Vector();
        
        if(Object1 != null && (Object1 instanceof Vector) && !((Vector)Object1).isEmpty()){        
            for (int i=0; i<((Vector)Object1).size(); i++){
                if( !((Vector)Object1).get(i).toString().equals("") ){
                    returnedVector.add((((Vector)Object1).get(i)));
                }
            }
        }
        
        if(Object2 instanceof Vector && !((Vector)Object2).isEmpty()){
            for (int i=0; i<((Vector)Object2).size(); i++){
                String valueStr = ((Vector)Object2).get(i).toString();
                if(!valueStr.equals("")){
                    Boolean isValueAlreadyExist = false ;
                    for(int j=0; Object1 instanceof Vector && j<((Vector)Object1).size(); j++){
                        if(((Vector)Object1).get(j).toString().equals(valueStr)){
                            isValueAlreadyExist = true;
                            break;
                        } 
                    }
                    if(!isValueAlreadyExist) returnedVector.add(valueStr);
                }
            }
        }
        return returnedVector;
    }
    
    /**
* Checks if the columns copied for multiPaste operation are MVA or not.
* @return : True if all the copied columns are MVA, else returns false
* @exception : none
*/
    public boolean copyColumnsAreMVA(){
        // Null or empty copyColumns give false; otherwise the first copied column whose vpmtype is
        // not 5, looked up in the current column list, ends the check with false.
        trace.println("VPMSheetEditor2::copyColumnsAreMVA()");
        Vector allColumns=getSheetModel().getListOfColumns();
        boolean result=false;
        if(copyColumns != null && copyColumns.length > 0){
            for(int i=0; i<copyColumns.length; i++){
                ColumnDescription seploncol = (ColumnDescription) allColumns.elementAt(copyColumns[i]);
                if(seploncol.getAttribute().vpmtype != 5) return false; // if copy column not MVA return false immediately
                result=true;
            }
        }
        return result;
        
    }
    
    /**
* Checks if the selected columns for paste operation are MVA or not.
* @return : True if all the selected columns are MVA, else returns false
* @exception : none
*/
    public boolean isColumnsToPasteAnMVA(){
        // Same rule for the current selection: no selected column gives false.
        trace.println("VPMSheetEditor2::isClearContentPossible()");
        boolean result=false;
        int[] selectedcolumns = this.getSelectedColumns();        
        if(selectedcolumns == null || selectedcolumns.length == 0) return false ;
        
        Vector allColumns=getSheetModel().getListOfColumns();
        for(int i=0; i<selectedcolumns.length; i++){
            ColumnDescription seploncol = (ColumnDescription) allColumns.elementAt(selectedcolumns[i]);
            if(seploncol.getAttribute().vpmtype != 5) return false; // if selected column not MVA return false immediately
            result=true;
        }
        return result;
    }
	
    /**
* Clears the content of selected cell(s)
* @exception : none
*/
    
    public int clearContent() 
    {
        // Empties the list values of the selected MVA cells. Returns 2 when a selected column is
        // not type 5 or an index is negative, and 3 when the user cancels the confirmation.
        // Otherwise it returns 0, 1 or 2 as paste does.
        trace.println("VPMSheetEditor2::clearContent()");
        int[] rows = getSelectedRows();
        int[] selectedcolumns = this.getSelectedColumns();
        int nReturnCode = 0;

        // Begin 'Check if the attribute is a MVA'
        Vector allColumns=getSheetModel().getListOfColumns();
        ColumnDescription seploncol;
        boolean nonMvaColumn=false;
        for(int i=0; i<selectedcolumns.length; i++){
            seploncol=(ColumnDescription) allColumns.elementAt(selectedcolumns[i]);
            if(seploncol.getAttribute().vpmtype != 5){
                nonMvaColumn=true;
                break;
            }
        }
        
        if(nonMvaColumn){
                new WarningMessage(
                        VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.ClearContentIsNotPossible"),
                        CommonSupport.getMainFrame());
                 return 2;
        }
        // End 'Check if the attribute is a MVA'

        int[] sortedIndexes = 
        ((VPMSheetFilterModel2)FilterModel).getSortedRowIndexes(getSelectedRows());                                 
        int nbNotCleared = 0;
        boolean cannotAllBeCleared = false;
        boolean ModifyCheck = false;

        // A negative row or column index stops with a warning and 2 before the confirmation
        // dialog.
        for(int j=0; j<selectedcolumns.length; j++) {
            for(int i=0; i<rows.length; i++) {
                if(rows[i] < 0 || selectedcolumns[j] < 0) {
                    new WarningMessage(
                            VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.SelectACellToClear"),
                            CommonSupport.getMainFrame());
                            return 2;
                }        
            }
        }
        
        // Begin 'Display the warning message when user selects to delete multiple VPM properties'
	int nClearCancel=CATJOvalButtonPane.showOptionDialog(
		CommonSupport.getMainFrame(),
		VpmLanguage.VPMSheetEditorRB.getString("Warning.Message"),
		BaseLanguage.getWidgetsString("Messages_Warning"),
		2,
		2,
		null,
		null,
		null);
	// Any answer but the first option cancels with 3 before anything changes.
	if (nClearCancel!=0) {return 3;} //If user CANCEL operation return immediately
        // End 'Display the warning message when user selects to delete multiple VPM properties'

        boolean[] lockedIndicator = getSheetModel2().isLocked(sortedIndexes, selectedcolumns[0]);  
        // Lock and update state come from the first selected column only and apply to all selected
        // columns of the row.
        boolean[] updatableIndicator = getSheetModel2().isUpdatable(sortedIndexes, selectedcolumns[0]);  
        CommonSupport.showWaitingCursor(); //Set Cursor as hour-glass
        int nbNotPasted = 0;
        boolean allNodesCannotBePasted = false;
        LinkedHashMap modifyObjectsToPaste = new LinkedHashMap();
        Vector attributes = new Vector();

        for(int i=0; i<rows.length; i++) {
            Integer sortedRow = new Integer(sortedIndexes[i]);
	    trace.println("Trying to Clear the attribute of the row " + rows[i]);
	    for(int j=0; j<selectedcolumns.length; j++) {
                Object oldValues ;
		Object newValues ;
                if(lockedIndicator[i] && updatableIndicator[i] && getSheetModel2().isCellEditable(sortedIndexes[i],selectedcolumns[j])){
                    if(ENOVServerFlags.isModifyCheckUEActivated() && i == 0){
                        AttributeIDL attribue = getSheetModel2().getColumnDescription(selectedcolumns[j]).getAttribute();
                        attributes.add(attribue);
                    }

                            oldValues = FilterModel.getValueAt(rows[i], selectedcolumns[j]) ;
                            newValues = null;

                    // Only Vector values are replaced, each by a new empty Vector. An editable
                    // cell holding anything else is left as is and not counted as refused.
                    if(oldValues instanceof Vector){
                            newValues = new Vector();
                            boolean attributeSensible = getSheetModel2().isAttributeSensible(sortedIndexes[i],selectedcolumns[j]);
                            if(!ENOVServerFlags.isModifyCheckUEActivated() || !attributeSensible) {
                                FilterModel.setValueAt(newValues, rows[i], selectedcolumns[j]);
                            }
                            else {
                                
                                getSheetModel2().setValueInXNode(newValues, sortedIndexes[i], selectedcolumns[j]);
                                LinkedHashMap modifiedProperties = (LinkedHashMap) modifyObjectsToPaste.get(sortedRow);
                                if(modifiedProperties == null)
                                    modifiedProperties = new LinkedHashMap();
                                modifiedProperties.put(new Integer(selectedcolumns[j]), newValues);
                                modifyObjectsToPaste.put(sortedRow, modifiedProperties);

                            }
                    }
                }
                else{
                    nbNotCleared++;
                    allNodesCannotBePasted = true;
                }

                            
            }
	}

	if(ENOVServerFlags.isModifyCheckUEActivated() && !modifyObjectsToPaste.isEmpty()){
            this.getSheetModel2().performModifyUEForMultiPaste(modifyObjectsToPaste, attributes);
	}
	CommonSupport.hideWaitingCursor(); //Reset Cursor 
        if(allNodesCannotBePasted) {
            // Example: 2 rows and 2 columns with all 4 cells refused return 2; with 1 refused they
            // return 1.
            if(nbNotCleared == rows.length * selectedcolumns.length)  {
                new WarningMessage(
                VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NoRowsPasted"), 
                CommonSupport.getMainFrame());
                nReturnCode = 2;
            }
            else{
                new WarningMessage(
                VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NotAllRowsPasted"), 
                CommonSupport.getMainFrame());
                nReturnCode = 1;
                }
        }

        trace.println("Firing property change event for sheet modification");
        
		
		firePropertyChange("sheetEditorModified", null, null);
        firePropertyChange("sheetEdited", getSheetModel2().getDirtyXNodes(), "Dirty");
		
        
        if(!allowAutoUpdateOnServer){
            XNode[] nodes = getSelectedXNodes();
            trace.println("Firing property change event with results");
            firePropertyChange("getSheetEditorResults", null, nodes);
        }
        return nReturnCode;
    }
    
    /**
     * Replaces copyColumns with the given array. copiedColumn and copySuccess change only for a
     * one-column array, so a longer array keeps their previous values.
     */
    public void setCopyColumns(int[] copiedColumns){
        trace.println("VPMSheetEditor2::setCopyColumns()");
        copyColumns = copiedColumns;
        if(copyColumns.length == 1){
            copiedColumn = copyColumns[0];
            copySuccess = true;
        }
        
    }
    
    /**
     * Returns the field itself, so callers read and change the same clipboard that paste uses.
     */
    public Vector getLocalClipboard(){
        trace.println("VPMSheetEditor2::getLocalClipboard()");
        return localClipboard;
    }
    
    /**
     * Opens the MVA values dialog for the selected view column, passing the sheet-model rows of
     * the selected rows, and always returns 0.
     */
    public int displayMVAValues(){
        trace.println("VPMSheetEditor2::displayMVAValues()");
        int row = getSelectedRow();
        int column = getSelectedColumn();
        int[] rows = getSelectedRows();
        int nReturnCode = 0;
        int[] sortedIndexes = 
                ((VPMSheetFilterModel2)FilterModel).getSortedRowIndexes(getSelectedRows());                                 

        new MVAValuesDialog(CommonSupport.getMainFrame(), this.getSheetModel2().getColumnDescription(column), sortedIndexes);
        
        
        return nReturnCode;
    }

    public boolean isMVAValuesDialogPresent()
    {
	    trace.println("VPMSheetEditor2::isMVAValuesDialogPresent()");
	    return isMVAValuesDialogPresent;
    }
    public void setMVAValuesDialogPresent(boolean isDialogPresent)
    {
	 trace.println("VPMSheetEditor2::setMVAValuesDialogPresent()");
	 isMVAValuesDialogPresent = isDialogPresent;
    }

    /**
     * A non-null array makes its first entry the copied column and marks the copy successful; null
     * clears copyColumns but keeps copiedColumn.
     */
    public void setCopiedColumns(int [] copiedColumns) {

	if(copiedColumns!=null ){
	  copyColumns=copiedColumns;
          copiedColumn = copyColumns[0];
          copySuccess = true;
	}
	else {
		copyColumns=null;
	}
    }

}
