/*
 * Builds a panel with two editable names, for the context and the annotation, above a read-only
 * two-column sheet listing a property table. The constructor builds the name fields, then creates
 * the sheet with column titles and fills it with rows. setFieldsName lets the same panel be
 * reused: it clears the rows, updates both fields and refills the sheet from a new table. The
 * annotation field is disabled for the name "NONE", and the context field is disabled when its
 * name matches one of the three 3D context names. getNewAnnotName and getNewWorkName return
 * whatever the user typed.
 */
package com.lanvebex.catweb.annot.util;

import com.lanvebex.catweb.base.annot.util.AnnotationLanguage;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.Sheet;
import com.lanvebex.catweb.tools.SortedHashtable;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Vector;

/**
* Manages the General Properties panel
*
*
*/
public class GeneralProperties extends Panel{

    private Panel                                namesOfElements;
    private Sheet                                systemSheet = null;
    private TextField                            annotStringField;
    private TextField                            workStringField;
    private SortedHashtable                      tableOfSystem = null;
    /**
     * Column titles are looked up once, when the instance is created.
     */
    private String[]                             columnTitles = {AnnotationLanguage.getWidgetsString("Property"),
								AnnotationLanguage.getWidgetsString("Value_Column")};

     
    public GeneralProperties(SortedHashtable theTableOfSystem, 
			     String annotName,
			     String workName){
	tableOfSystem = theTableOfSystem;
	constructPanel(annotName,workName);
	Panel sheetPanel = new Panel();
	initSheet();
	sheetPanel.setLayout(new BorderLayout());
	sheetPanel.add("Center", systemSheet);
	setLayout(new BorderLayout());       
	add("North", namesOfElements);
	add("Center", sheetPanel);
	validate();
	getPreferredSize();
    }
    
    private void constructPanel(String annotName,String workName){
	namesOfElements = new Panel();
	namesOfElements.setLayout(new BorderLayout());
	String label1=null,label2=null;
	// If a language lookup throws, fixed English labels are used instead.
	try{
	    label1 = AnnotationLanguage.getWidgetsString("Name_of_context");
	    label2 = AnnotationLanguage.getWidgetsString("Name_of_annot");
	}
	catch(Exception e){
	    label1 = "Name Of Context :  ";
	    label2 = "Name Of Annotation :  ";
	}
	Panel namesPanel = new Panel();
	namesPanel.setLayout(new BorderLayout());
	Label nameAnnotLabel = new Label(label2);
	namesPanel.add("North",new Label(label1));
	namesPanel.add("South",nameAnnotLabel);
	namesPanel.getPreferredSize();
	Panel namesMessagePanel = new Panel();
	namesMessagePanel.setLayout(new BorderLayout());
	annotStringField = new TextField(annotName);
	annotStringField.setName(getClass().getName()+"annotField");
	workStringField  = new TextField(workName);
	workStringField.setName(getClass().getName()+"workField");
	// A null annotName skips the NONE check and leaves the field's default enabled state.
	if (null != annotName)
	  if (annotName.equals("NONE"))
	    annotStringField.setEnabled(false);
	  else
      	annotStringField.setEnabled(true);
	// workName must be non-null, because is3D calls equals on it.
	if (is3D(workName))
	  workStringField.setEnabled(false);
	else
	  workStringField.setEnabled(true);

	namesMessagePanel.add("North",workStringField);
	namesMessagePanel.add("South",annotStringField);
	namesMessagePanel.getPreferredSize();
	// Empty panels pad the north, south and east edges around the labels and fields.
	Panel firstEmptyPanel = new Panel();
	firstEmptyPanel.setSize(20,60);
        Panel secondEmptyPanel = new Panel();
	secondEmptyPanel.setSize(30,20);
	Panel thirdEmptyPanel = new Panel();
	thirdEmptyPanel.setSize(20,60);


	namesOfElements.add("West", namesPanel);
	namesOfElements.add("Center", namesMessagePanel);
	namesOfElements.add("South",firstEmptyPanel);
	namesOfElements.add("East",secondEmptyPanel);
	namesOfElements.add("North",thirdEmptyPanel);

    }

    public void setFieldsName(String annotName, 
			      String workName,
			      SortedHashtable newTableOfSystem){
        // Rows are cleared first so repeated calls do not pile up old rows.
        systemSheet.removeAllRows();
	annotStringField.setText(annotName);
	// Unlike the constructor, this throws NullPointerException if annotName is null.
	if(annotName.equals("NONE"))
	      annotStringField.setEnabled(false);
	  else
      	      annotStringField.setEnabled(true);
	if (is3D(workName))
	  workStringField.setEnabled(false);
	else
	  workStringField.setEnabled(true);
	workStringField.setText(workName);
	tableOfSystem = newTableOfSystem;
	// With a null table the sheet is left empty.
	if (tableOfSystem != null){
	  constructElementsInSheet();
	}
    }

    private void initSheet(){
	    systemSheet = new Sheet(2,0);
	    // Titles are set before any rows are added.
	    buildSheet();
	    if (tableOfSystem != null){
	      constructElementsInSheet(); 
	    }
    }

    private void constructElementsInSheet(){
      Enumeration elements = tableOfSystem.keys();
      String      cellContent,key;
      CellString  temp, temp2;
      Object      value;
      int         rowNumber=0;
      // Row order follows the table's key enumeration.
      while (elements.hasMoreElements()){
          key= (String)elements.nextElement();
    		  value= tableOfSystem.get(key);
    		  // A String value is shown as is, any other object through toString, and null as an
    		  // empty string.
    		  if (value instanceof String)
    		     cellContent= (String)value;
    		  else if (value != null)
    			   cellContent = value.toString();
    		  else
    		       cellContent="";
		  temp = new CellString(key);
   	  	temp2 = new CellString(cellContent);
          // Both cells are made non-editable, so the sheet can only be read.
          temp.setEditable(false);
	        temp2.setEditable(false);
	       	Vector newRow = new Vector(2);
          	newRow.addElement(temp);
	        newRow.addElement(temp2);
          	systemSheet.addRow(newRow);
	        // Each row header shows its index counted from 0 within this fill, which matches the
	        // sheet because rows were cleared or never added.
	        systemSheet.getTitleLine(rowNumber).setText(String.valueOf(rowNumber));
          	rowNumber++;
      }
    }

    private void buildSheet(){
        // The loop bound of 2 matches the two entries of columnTitles.
        for (int i=0; i < 2; i++)
      	    systemSheet.getTitleColumn(i).setText(columnTitles[i]);
	    systemSheet.preferredLayout();	// set the preferred size of the cells
      	systemSheet.refresh();	// fill all the cells of the sheet
    }

    public String getNewAnnotName(){
	return annotStringField.getText();
    }

    public String getNewWorkName(){
	return workStringField.getText();
    }

    private boolean is3D(String theName)
    {
	String name3DContext   = null;
	String default3DContext=null;
	String title3DContext=null;
	
	// Uses localized names, falling back to English literals if any lookup throws.
	try {name3DContext       = AnnotationLanguage.getWidgetsString("3DContext");
    default3DContext = AnnotationLanguage.getWidgetsString("Default_Clash");
    title3DContext   = AnnotationLanguage.getWidgetsString("Title_Analyse");			
	}
	catch (Exception e){
	name3DContext       = "3D context";
    default3DContext = "3DContextClash";
    title3DContext   = "Analyse";
	}
	// The match is exact and case-sensitive, so for example "analyse" does not match the fallback
	// "Analyse".
	if (theName.equals(name3DContext) || theName.equals(default3DContext) || theName.equals(title3DContext))
		return true;
	else
		return false;
    }

}
