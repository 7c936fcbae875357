package com.lanvebex.catweb.jdialogrender;

import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catweb.accessmodel.data.PAList;

import java.util.Hashtable;

/**
 * Renders an attribute with authorized values as a combo box when editable, or as a label when
 * read-only.
 */
public class CATOSMJDialogIdentityRowSelection  extends CATOSMJDialogIdentityRow{
	
	String theValue= null;
	
        public CATDialog getInter( ) {
                CATDialog theDialog= null;
                CATFrame queryFrame = null;

		if( attribute == null ) return theDialog; 

		htmlTrace.println(" CATOSMJDialogIdentityRowSelection::getInter: attribute "+attribute.toString());

                // get the names of attribute
		String maskAttrKeyName = CATAttributeMapping.change( attribute.getAttributeName());

		// Get Value 
		String maskAttrValue = null;
		// See if the attribute is in hashtable
		Hashtable hash = getParametersAsHashtable();
		// A value submitted in the parameters takes precedence over the attribute's own value and
		// default.
		if( hash != null )
			maskAttrValue = (String)hash.get(maskAttrKeyName);
		// if not try to extract from the attribute
		if( maskAttrValue == null ){
				maskAttrValue = attribute.getValue();
				if (maskAttrValue == null)
					maskAttrValue = attribute.getDefaultValue();			
		}
		// if no value set blank 
		if(maskAttrValue == null || maskAttrValue.length() == 0){
			// An empty or missing value becomes a single space, so the selection comparison below
			// never sees null.
			maskAttrValue= " ";
		}
        // Store the value for further use
		theValue = maskAttrValue;
		System.out.println(" CATOSMJDialogIdentityRowSelection: value :"+maskAttrValue+":");
		
		// Get the Authorized Values
		String[] authorizedValues= null;
		PAList authorizedValuesPAList = null;
		authorizedValuesPAList = attribute.getAuthorizedValues();
		if(authorizedValuesPAList != null){
			Object[] temp = authorizedValuesPAList.getValues();
			System.out.println("  : maskOnObjectattribute value in getAuthorizedValues: "+ temp);

			// check that values is not null
			if(temp != null ){
				// For list types other than 10, 11 or 12 the values cannot be converted, so the
				// array is dropped and the combo is left without items.
				authorizedValues = new String[temp.length];
				// only text lists are converted to strings
				if(authorizedValuesPAList.getType() == PAList.STRING 
                            || authorizedValuesPAList.getType() == PAList.INTEGER
                            || authorizedValuesPAList.getType() == PAList.BOOLEAN
                            ){
					for(int i=0; i<temp.length;i++){
					authorizedValues[i]= ""+ temp[i];
					}
				}
				else
					authorizedValues = null;
			}
        }
		System.out.println("  : maskOnObjectattribute maskAttrAuthorizedValues: "+ authorizedValues);
		
        // test to know if RW or RO 
		if( attribute.isWriteEnable() && ! isReadOnly() ){
	    		boolean mandatory = attribute.isMandatory();
	    		htmlTrace.println(" CATOSMJDialogIdentityRowSelection: isMandatory() " + mandatory);

	                // test if dialog in QUERY mode
                htmlTrace.println(" CATOSMJDialogIdentityRowSelection: GET QUERY OPERATORS :");
                PAList operators = null;
                operators = attribute.getQueryOperators();
                    if( isQueryMode() && operators != null ){  
                        //get the operators values
                        Object[] operatorsValues = operators.getValues();
                        htmlTrace.println("     operatorsValues value in getQueryOperators: "+ operatorsValues );
                        if( operatorsValues != null ){
                            // In query mode the operator combo and the value combo share one
                            // frame, at grid columns 0 and 1.
                            queryFrame = new  CATFrame( frame , "queryFrame"+ maskAttrKeyName);
                            
                            CATComboBox queryOperatorsCB = null;
                            queryOperatorsCB = new CATComboBox( queryFrame , "_queryOp"+ maskAttrKeyName);
                            // get the operator value
                            String queryOpValue = null;
		                    if( hash != null ) queryOpValue = (String)hash.get("_queryOp"+maskAttrKeyName);            
                            String[] queryOpAuthorizedValues = new String[operatorsValues.length];
                            // only text lists are converted to strings
                            if(operators.getType() == PAList.STRING 
                                    || operators.getType() == PAList.INTEGER 
                                    || operators.getType() == PAList.BOOLEAN 
                            ){
                                // Falls back to the first operator when the submitted operator is
                                // absent or matches nothing.
                                int selected = 0;
                                for(int i = 0; i<operatorsValues.length;i++){
                                    queryOpAuthorizedValues[i]= ""+ operatorsValues[i];
                                    if(queryOpValue != null ){
                                        if(queryOpValue.compareTo(queryOpAuthorizedValues[i]) == 0){
                                            selected = i;
                                        }
                                    }  
                                }
                                queryOperatorsCB.setItems(queryOpAuthorizedValues);
                                queryOperatorsCB.setSelection(selected);
                            }
                            queryFrame.setConstraints( queryOperatorsCB , new GC(0, 0, 1, 1, 1, 0));
                            // add query attribute name to access right value from the hashtable
                            maskAttrKeyName = "_queryAttr"+ maskAttrKeyName;
		                    // replace value by the value handled by the hashtable
		                    if( hash != null ){
		                        // look if there is a value to display
		                        String attrQueryValue = (String)hash.get(maskAttrKeyName);
		                        if( attrQueryValue != null ) maskAttrValue = attrQueryValue;            
		                    } 
		                    htmlTrace.println("       maskAttrValue for Op : "+ maskAttrValue);
                        }
                   }
		    // create the combo

		    if( queryFrame == null) theDialog = new CATComboBox(frame, maskAttrKeyName );
		    else{
		         theDialog = new CATComboBox(queryFrame, maskAttrKeyName);
                 queryFrame.setConstraints( theDialog , new GC(1, 0, 1, 1, 1, 0));
		    }
            // attach the availbale values
		    if( authorizedValues != null ){
			    // position of the value
	    		int selected = 0;
	    		// Without a match the first authorized value is selected; with duplicates the last
	    		// match wins.
	    		for(int i = 0; i<authorizedValues.length;i++)
	    		{
	    			if(maskAttrValue.compareTo(authorizedValues[i]) == 0)
	    			{
	    				selected = i;
	    			}
	    		}
	    		((CATComboBox)theDialog).setItems(authorizedValues);
	            	((CATComboBox)theDialog).setSelection(selected);
        	}
		}else{
			// if he has only read access just display the value
			theDialog = new CATLabel(frame, maskAttrKeyName );
			 ((CATLabel)theDialog).setTitle(maskAttrValue);
		}
		// In query mode the caller receives the frame holding both combos instead of the single
		// combo.
		if( queryFrame != null ) return queryFrame;		
	      	return theDialog;
	      		
        }
    public String getType( ) {return SELECTION;}
    
    protected String getValue( ){
    	return theValue;
    }
}
