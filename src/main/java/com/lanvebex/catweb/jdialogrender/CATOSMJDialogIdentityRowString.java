package com.lanvebex.catweb.jdialogrender;

import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.jdialogrender.customwidget.CustomMandatoryText;

import java.util.Hashtable;

/**
* class CATOSMJDialogIdentityRowString
* Handle the case where the EasyObject is a string
*/ 
public class CATOSMJDialogIdentityRowString  extends CATOSMJDialogIdentityRow {
	String theValue = null;
		/**
		 * A parameter under this prefix plus the attribute name takes precedence over the plain
		 * name when reading the submitted value.
		 */
		String suffixReadOnly = "_portal";
        public CATDialog getInter( ) {

        	CATDialog theDialog= null;
           CATFrame queryFrame = null;

		if( attribute == null || frame == null) return theDialog; 

		System.out.println(" CATOSMJDialogIdentityRowString::getInter: attribute "+attribute.toString());

                // get the names of attribute
		String maskAttrKeyName = CATAttributeMapping.change( attribute.getAttributeName());

		// Get Value
		String maskAttrValue = attribute.getValue();
		
		// Get the helpValues
		String[] helpValues = null;
		// Help values only supply a fallback initial value here; they are not offered as choices.
		PAList helpValuesPAList = attribute.getHelpValues();
		
        if( helpValuesPAList != null ){
            Object[] temp = helpValuesPAList.getValues();
            if( temp != null ){
		        helpValues = new String[temp.length];
				// only text lists are converted to strings
				if( helpValuesPAList.getType() == PAList.STRING )
					for(int i = 0; i < temp.length; i++)
						helpValues[i] = (String)temp[i];
				else if( helpValuesPAList.getType() == PAList.INTEGER || helpValuesPAList.getType() == PAList.BOOLEAN )
					for(int i = 0; i < temp.length; i++)
						helpValues[i] =""+temp[i];
		    }
		}
		
		
		// if the value is set in the hashtable we will display it
		Hashtable hash = getParametersAsHashtable();
		// A value in the parameters replaces the attribute's own value.
		if( hash != null ){
		    maskAttrValue = (String)hash.get(suffixReadOnly+maskAttrKeyName);
		    htmlTrace.println(" CATOSMJDialogIdentityRowString::getInter: param from hash "+maskAttrValue);

		    if( maskAttrValue == null ){
		        maskAttrValue = (String)hash.get(maskAttrKeyName);
		    }
		    htmlTrace.println(" CATOSMJDialogIdentityRowString::getInter: param from hash 2 "+maskAttrValue);
		    if( maskAttrValue == null ){
		        maskAttrValue = attribute.getValue();
		    }
		}

		// if value from attribut is null try getting default value
		if( maskAttrValue == null){
			maskAttrValue = attribute.getDefaultValue();
		}
		// if this is also null try getting the first element of helpvalues
		if(maskAttrValue == null){
			// Value order: parameters, then the attribute's own value, then its default, then the
			// first help value, then "".
			if( helpValues != null && helpValues.length>0){
				maskAttrValue = helpValues[0];
			}else{
				maskAttrValue = "";
			}
		}
		theValue = maskAttrValue;
        System.out.println(" CATOSMJDialogIdentityRowString::getInter: Value Final "+maskAttrValue);

		// Editable only when the attribute allows writing and the dialog is not read-only;
		// otherwise a disabled text field is shown.
		if( attribute.isWriteEnable() && ! isReadOnly() ){
	    		boolean mandatory = attribute.isMandatory();
	    		System.out.println(" CATOSMJDialogIdentityRowString::getInter: isMandatory() " + mandatory);

	                // test if dialog in QUERY mode
                htmlTrace.println(" CATOSMJDialogIdentityRowString::getInter: GET QUERY OPERATORS :");
                PAList operators = null;
                operators = attribute.getQueryOperators();
                    if( isQueryMode() && operators != null ){
                        //get the operators values
                        Object[] operatorsValues = operators.getValues();
                        htmlTrace.println("     operatorsValues value in getQueryOperators: "+ operatorsValues );
                        if( operatorsValues != null ){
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
                   }else if(attribute.isMandatory()){
				 theDialog = new CustomMandatoryText( frame , maskAttrKeyName );
				 ((CustomMandatoryText)theDialog).setText( maskAttrValue );
			}

			// plain text field when no mandatory widget was created
			if( theDialog == null ){
		    		// create the text
				if( queryFrame == null) theDialog = new CATTextField( frame , maskAttrKeyName );
                else {
                    theDialog = new CATTextField( queryFrame , maskAttrKeyName );
                    queryFrame.setConstraints( theDialog , new GC(1, 0, 1, 1, 1, 0));
                }
			    ((CATTextField)theDialog).setText( maskAttrValue );
			}

			// the max length is only traced
			Integer attrlength = (Integer)attribute.getProperty("_MaxLength");
			System.out.println(" CATOSMJDialogIdentityRowString::getInter: _MaxLength : "+ attrlength );


		}else{
			// if he wants to see but not to modify = text field disabled
			theDialog = new CATTextField( frame , maskAttrKeyName );
			((CATTextField)theDialog).setText( maskAttrValue );
			((CATTextField)theDialog).setEnable(false);

		}

        // theValue keeps the value before any query override, so getValue may differ from what the
        // field shows.
        if( queryFrame != null ) return queryFrame;
       	return theDialog;
	}
	protected String getValue(){
		return theValue;
	}
	public String getType() {return STRING;}
}
