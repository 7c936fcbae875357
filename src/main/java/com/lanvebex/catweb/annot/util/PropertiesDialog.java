/*
 * Shows a two-column property/value sheet under a choice panel and rebuilds the sheet's rows from
 * that panel when a value table is set or the choice changes. The field actualCustom picks how
 * rows are made: when it is "NONE", each row index gets a freshly created row; otherwise rows come
 * one at a time from the panel's existing rows, and null rows are skipped. The constructor must
 * build choicePanel before initSheet, because initSheet reads the panel's attribute count. Edits
 * in the sheet are pushed back to the panel by saveTemporarilySheetData, and cleanup detaches the
 * item listener.
 */
package com.lanvebex.catweb.annot.util;

import com.lanvebex.catweb.annot.command.AnnotationCommand;
import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.Sheet;
import com.lanvebex.catweb.tools.SortedHashtable;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class PropertiesDialog extends Panel implements ItemListener
{
	private CustomPanel choicePanel ;
	private Sheet customSheet = null ;
	private String [] columnTitles = { AnnotationLanguage.getWidgetsString( "Property" ),
					  					AnnotationLanguage.getWidgetsString( "Value_Column") } ;
	
	private String actualCustom = "NONE" ;
	private String defaultEnvt = AnnotationLanguage.getWidgetsString( "DEFAULT" ) ;
	public PropertiesDialog( SortedHashtable f )
		{
		choicePanel = new CustomPanel( f ) ;
		// When the table names a custom, the count returned by initNumberOfAttributes is handed to
		// updateCustomTable; otherwise the count is only initialised.
		if ( f != null && f.get("NameOfCustom") != null )
			{
			actualCustom = (String)f.get("NameOfCustom") ;
			choicePanel.updateCustomTable( choicePanel.initNumberOfAttributes() ) ;
			}
		else
			{
			choicePanel.initNumberOfAttributes() ;
			}
	
		Panel panel = new Panel() ;
				
		// customSheet stays null until this call, so the setBackground and add calls below depend
		// on it running first.
		initSheet() ;
		panel.setBackground(PortalColors.getColor("DialogBackground"));
		customSheet.setBackground(PortalColors.getColor("DialogBackground"));
	
		panel.setLayout(new BorderLayout());
		panel.add("Center", customSheet); 
		
		setLayout(new BorderLayout());
		add("North", choicePanel) ;
		add("Center", panel) ;

		// The listener is registered only after the sheet exists, because itemStateChanged reads
		// and rebuilds customSheet.
		choicePanel.getChoice().addItemListener(this) ;
		
		validate() ;

		getPreferredSize() ;	
		
		
		} ;
			
	public void setValue(SortedHashtable f )
		{
		// When NameOfCustom is missing but Department is present, Department is copied into the
		// caller's table so that the check below takes the custom branch.
		if ( f!= null && f.get("NameOfCustom")==null && f.get("Department")!=null)
			f.put("NameOfCustom" ,(String)f.get("Department")) ;
		
		choicePanel.initValues( f ) ;
		if ( f!= null && f.get("NameOfCustom")!=null)
			{
			actualCustom = (String)f.get("NameOfCustom") ;
			choicePanel.updateCustomTable( choicePanel.initNumberOfAttributes() ) ;
			System.out.println("PropertiesDialog - > custom != null " + actualCustom);
			}
		else
			{
			choicePanel.initNumberOfAttributes() ;
			actualCustom = "NONE"  ;
			System.out.println("PropertiesDialog - > custom == null " + actualCustom);
			}
		
		// Rows are cleared before rebuilding, so repeated setValue calls replace the sheet instead
		// of appending to it.
		customSheet.removeAllRows();
		buildSheet() ;
		constructSheet( choicePanel.getNumberOfAttributes() ) ;
		}	
		
	
	private void initSheet() {
		int sheetRows =  choicePanel.getNumberOfAttributes() ; ;
		int sheetColumns = 2 ;

		customSheet = new Sheet(sheetColumns , 0) ;
			
		
		buildSheet() ;
		constructSheet( sheetRows) ;		
		}
		
	/**
	 * In the "NONE" case row i comes from createVectorForNewRow(i). Otherwise
	 * createVectorForExistingRow is called up to row times, and j counts only the rows actually
	 * added, so titles stay contiguous: with row 3 and a null second result, the titles are 0 and
	 * 1.
	 */
	private void constructSheet (int row)
		{
		AnnotationCommand.trace.println("PropertiesDialog - > constructSheet  " + actualCustom) ;
		int i ;
		Vector row2Add = null ;
		int j = 0 ;
		
		if (actualCustom.equals("NONE"))
			{
			AnnotationCommand.trace.println("PropertiesDialog - > constructSheet NONE") ;
			
			for (i=0 ; i < row ; i++)
				{
				
				customSheet.addRow(choicePanel.createVectorForNewRow(i));
				customSheet.getTitleLine(i).setText(String.valueOf(i));
				}
			} 
		else
			{
			AnnotationCommand.trace.println("PropertiesDialog - > constructSheet  else") ;
			
			for (i = 0 ; i < row ; i++)
				{
				row2Add = choicePanel.createVectorForExistingRow () ;
				if (row2Add!=null)
					{
					customSheet.addRow(row2Add); 
					customSheet.getTitleLine(j).setText(String.valueOf(j)); 
					j++ ;
					}
				}
			}
		}
	
	private	void buildSheet() 
	{
		// The bound 2 matches both columnTitles and the two columns given to the Sheet in
		// initSheet.
		for (int i = 0 ; i < 2 ; i++) 
		{
			customSheet.getTitleColumn(i).setText(columnTitles[i]);
		}
			
		customSheet.preferredLayout();
		customSheet.refresh() ;		 
	}

	public void itemStateChanged(ItemEvent e)  
		{ 
		AnnotationCommand.trace.println("itemStateChangeditemStateChangeditemStateChangeditemStateChanged") ;
		
		Vector row2Add = null ;
		int titleLine = 0 ; 
		// l'utilisateur a changé la valeur de la custom ou la valeur par défaut
		
		if (!defaultEnvt.equals(saveTemporarilySheetData( )))
			{
			 
			choicePanel.getNumberOfAttributes() ;
			choicePanel.initNumberOfAttributes() ;
			int rows = choicePanel.updateNumber() ;
			customSheet.removeAllRows() ;
			buildSheet() ;

			if (choicePanel.hasAlreadyBeenDisplayed())
				{
				for (int i = 0 ; i < rows ; i++)
					{
					row2Add = choicePanel.createVectorForExistingRow () ;
					if (row2Add!=null)
						{
						customSheet.addRow(row2Add); 
						customSheet.getTitleLine(titleLine).setText(String.valueOf(titleLine)); 
						titleLine ++ ;
						}
					}

				}
			else
				{
				for (int i=0 ; i < rows ;i++)
					{
					customSheet.addRow(choicePanel.createVectorForNewRow(i));
					customSheet.getTitleLine(i).setText(String.valueOf(i));
					}
				}
			}
		else
			{
			customSheet.removeAllRows() ;
			buildSheet() ;
			}	
		}
	
	/**
	 * Wraps one updateElements call per row between beginSave and endSave; cells 0 and 1 of each
	 * row must be CellString or the cast fails. The selection is read before saving and is what
	 * gets returned.
	 */
	public String saveTemporarilySheetData() 
		{			
		String selected = choicePanel.getSelection() ;
		int rows = customSheet.getNumRow();
		Vector row = null ; 
	
		choicePanel.beginSave () ;
		CellString property = null ;
		CellString value = null ;
		
		for (int k = 0 ; k < rows ;k++) 
			{
			row = customSheet.getRow(k) ;
	
			property = (CellString)row.elementAt(0) ;
			value = (CellString)row.elementAt(1) ; 

			choicePanel.updateElements(property,value) ;
				
			}
		choicePanel.endSave () ;
			
		return selected ;
		}
	
	public SortedHashtable getCustomModifications () 
		{
		return(choicePanel.getSelectedTable()) ;
		}
	/**
	 * Call when the panel is discarded, so the choice no longer calls back into this instance.
	 */
	public void cleanup() 
		{
		choicePanel.getChoice().removeItemListener( this ) ;
		}	
}
