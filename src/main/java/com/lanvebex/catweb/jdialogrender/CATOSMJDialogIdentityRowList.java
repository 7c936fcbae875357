package com.lanvebex.catweb.jdialogrender;

import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTableModelTypeEx;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.vpm.infra.EasyObject;

import java.util.Vector;

/**
* class CATOSMJDialogIdentityRowList
* Handle the case where the EasyObject is a PALIST
*/ 
public class CATOSMJDialogIdentityRowList extends CATOSMJDialogIdentityRow implements CATTableModelTypeEx{
	
	CATFrame dialog = null;
	String maskAttrKeyName = null;
	Vector columnTitle = null;
	Vector lineContent = null;
	
	static String str_InList = "In list :";
	static String str_Remove = "Rem.";
	static String str_RemoveRowTitle = "Remove";
	int removeCmdNum = -1 ;

	/**
	 * Returns null when there is no attribute or no parent frame; otherwise always returns the new
	 * frame, even when the list renders nothing.
	 */
	public CATDialog getInter() {
		if( ( attribute == null ) || ( frame == null) ) return null;
		System.out.println ("  CATOSMJDialogIdentityRowList " );
        	System.out.println("  \t: maskOnObject_Attribute "+attribute.toString());
        	         //create a frame
        	maskAttrKeyName = attribute.getAttributeName();
        	maskAttrKeyName = CATAttributeMapping.change(maskAttrKeyName);
        	// The frame name is built from the mapped attribute name, so every frame for the same
        	// attribute gets the same name.
        	dialog = new CATFrame(frame, "MyFrame"+maskAttrKeyName); // attrkeyname must be the same for every frame

        	CATDialog theDialog = null;
        	int i=0;

        	// alias
        	String attrAlias = attribute.getAlias();
        	htmlTrace.println( " CATOSMJDialogIdentityRowList alias "+attrAlias);
        	if (attrAlias != null){
    	    		CATLabel labelName = new CATLabel(dialog,"Alias"+maskAttrKeyName);
    	    		labelName.setTitle(attrAlias);
    	    		// Each placed widget takes the next grid row; i counts the rows used so far.
    	    		dialog.setConstraints(labelName, new GC(0, i, 1, 1, 1, 0));
    			i++;
        	}

		// get the PALIST
		PAList palist = attribute.getDefaultPAListValue();
		if( palist != null ){
			// dans le cas ou ca va ne pas etre une liste 
			System.out.println("  : CATOSMJDialogIdentityRowList palist.getType() "+palist.getType());
			// Only a list of type 20 is rendered; any other type leaves the frame with at most the
			// alias label.
			if(palist.getType() == PAList.EasyObject){
				// Assumes the values are EasyObjects; render() casts each element without
				// checking.
				Object[] values = palist.getValues();
				System.out.println(" Lenght of the list : "+values.length);

				theDialog = render(values);
				if( theDialog != null  ){
					dialog.setConstraints(theDialog, new GC(0, i, 1, 1, 1, 1));
		    			i++;
		    			
		    			
		    			// removeCmdNum is set by render() only when the first element has a
		    			// "_Remove" attribute; it stays -1 otherwise.
		    			if(removeCmdNum>=0){
		    				// I've got do display the remove command
		    				// remove command
		    				System.out.println("  : CATOSMJDialogIdentityRowList Display remove cmd ");
		    				// The button is named from the "_Remove" value of the first row only,
		    				// so one button serves the whole table.
		    				String cmdValue = (String)((EasyObject)values[0]).getValue(removeCmdNum);
		    				String cmdName = CATAttributeMapping.change("_portalButton_"+cmdValue);
		    				CATButton theButton1 = new CATButton(dialog , cmdName );
		    				theButton1.setTitle(str_RemoveRowTitle);
		    				//! Submit notification 
		    				theButton1.addCallback(theButton1.getButtonActivatedNotification(), controller, "onSubmit", rqPerformClassName);
		    				// place the button in the frame
		    				dialog.setConstraints(theButton1, new GC(0, i, 1, 1, 2, 0));
		    				
		    				
		    			}
				}
			}
			
		}else{
			// no list: show an empty table
			CATTable theTable = createTable(2);
			dialog.setConstraints(theTable, new GC(0, i, 1, 1, 1, 1));
    			i++;
		}
		return dialog;
	}
	
	/**
	 * Resets both vectors, so calling this again drops any content filled by an earlier render.
	 */
	public CATTable createTable(int height){
		columnTitle = new Vector();
		lineContent = new Vector();		

		CATTable theTable = new CATTable(dialog , "Table"+maskAttrKeyName );
		theTable.setModel(this);
		theTable.setHeight(height);
		theTable.setSelectionMode(1);
		return theTable;
		
		
	}
	
        // function that calls easy to fill the tab
	private CATDialog render( Object[] values ){
		// An empty list yields null, and the caller then adds neither table nor button.
		if(values.length == 0) return null;
		
		Vector mySelectedID =  new Vector(); // UUID vector 

		// The table is created before the columns are read; it shows the content through the model
		// callbacks, so filling the vectors afterwards is enough.
		CATTable theTable = createTable(5);
		// get all the attributes used as column titles
		for(int i=0; i<((EasyObject)values[0]).getNumberOfAttributes();i++){
			String attributeName =  ((EasyObject)values[0]).getAttributeName(i);
			if (attributeName.compareTo("_Remove") == 0 ){
				removeCmdNum = i;
			}
			else if(!attributeName.startsWith("_")){
			// hidden attributes are commands and _UUID addes manually
				columnTitle.addElement(attributeName);
			}
			
		}
		// With only hidden attributes, no table is returned, although the session property is not
		// set either.
		if(columnTitle.size() == 0) return null;
		
		// get all the values attributes used as line content
		String uuid = "none";

		for(int i=0; i<values.length;i++){
			
			// get the _UUID to add to preselection vector
			uuid = (String)((EasyObject)values[i]).getAttributeValue("_UUID");
			System.out.println(" CATOSMJDialogIdentityRowList render _UUID : "+uuid);
			mySelectedID.addElement(uuid);
			
			Vector lineStrings= new Vector();

			for(int j=0; j<((EasyObject)values[i]).getNumberOfAttributes();j++){
				String attrName =  ((EasyObject)values[i]).getAttributeName(j);
				htmlTrace.println(" CATOSMJDialogIdentityRowList attrName : "+attrName);
				// no hidden attributes
				if(!attrName.startsWith("_")){	
					htmlTrace.println( " CATOSMJDialogIdentityRowList render Type Attr : "+((EasyObject)values[i]).getAttributeType(j) );
					switch(((EasyObject)values[i]).getAttributeType(j)){
						case -20 : 

									htmlTrace.println(" CATOSMJDialogIdentityRowList 1");
									PAAttribute attrValue = ((EasyObject)values[i]).getAttributeValue(j); 
									// A null PAAttribute adds an empty cell, so later cells stay
									// under their columns.
									if (attrValue != null ){
										if (attrValue.getDefaultValue() != null ){
											lineStrings.addElement( attrValue.getDefaultValue());
										}else{
											lineStrings.addElement("");
										}

									}else{
										lineStrings.addElement("");
									}
								break; 
						case 18 : 
								htmlTrace.println(" CATOSMJDialogIdentityRowList 2");
								String plainString = (String)((EasyObject)values[i]).getValue(j); 
								if (plainString != null ){
									lineStrings.addElement(plainString);
								}else{
									lineStrings.addElement("");
								}
								break;
						default : 
							// TODO : manage the case where it's not string or directory
							htmlTrace.println(" CATOSMJDialogIdentityRowList 3");
							Object obj = ((EasyObject)values[i]).getValue(j); 
							if (obj != null ){
								htmlTrace.println(" CATOSMJDialogIdentityRowList 3"+obj.toString());
								lineStrings.addElement(obj.toString());
							}else{ lineStrings.addElement("&nbsp;");}
								
					}
				}
				
			}
			// add the line to the general vector
			lineContent.addElement(lineStrings);


		}
                 //get session from the frame
 		CATSession session = frame.getSession();
		
 		//set the property preselected list element
 		System.out.println("myTable+maskAttrKeyName : myTable"+maskAttrKeyName);
 		// The key "myTable"+name must match the table name the reader of this property expects.
 		session.setProperty("myTable"+maskAttrKeyName , mySelectedID);
 		
		
		
		
		
		return theTable;
	}
	
	protected CATDialog getAlias(){
	return null;
        }
        
    public String getType() {
	return LIST;
    }
    protected String getValue(){
    	return "";
    }

	public String getCell(int row, int column) {
		// An empty model reports one row and shows "..." so the table still has a visible
		// placeholder cell.
		if( lineContent.size() == 0 ) return "...";
		System.out.println("CATOSMJDialogIdentityRowList getCell "+row+" , "+column);

		// Throws if a line is shorter than the column count.
		return (String)((Vector)lineContent.elementAt(row)).elementAt(column);
	}

	public boolean getCheck(int row, int column) {
		return false;
	}

	public int getColumnCount() {
		// At least one column is reported so an empty table can still be drawn.
		if(columnTitle.size() == 0 ) return 1;
		return columnTitle.size();
	}

	public String getColumnTitle(int column) {
		if(columnTitle.size() == 0 ) return " ";
		return (String)columnTitle.elementAt(column);
	}

	public String getImage(int row, int column) {
		return null;
	}

	public String getLink(int row, int column) {
		return null;
	}
	

	public int getRowCount() {
		if( lineContent.size() == 0 ) return 1;
		return lineContent.size();
	}
	public int getType(int row, int column) {
		return 0;
	}

	public void setCheck(int row, int column, boolean on) {
	}
}
