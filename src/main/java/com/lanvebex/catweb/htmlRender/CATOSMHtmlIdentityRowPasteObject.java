/*
 * Renders one attribute as an editable field followed by a Paste submit button, or as plain text
 * when the attribute is not writable. The field is a help editor when help values exist, a
 * mandatory text when the attribute is mandatory and a page and form are set, and a plain text
 * input otherwise. Its value is the posted value if present, else the attribute value, then the
 * default value, then "". When the request's _portalPasteFor names this attribute's Paste button
 * and the posted type equals the type given to setObjectType, the posted ident replaces the field
 * value and the posted name goes into the ALT attribute and into a hidden "<name>_ALT_INFO" input
 * on the form.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSMandatoryText;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor;
import com.lanvebex.catweb.html.css.CSSWithHelpEditor2;
import com.lanvebex.catweb.tools.browser.EmbeddedBrowserServices;

import java.net.URLDecoder;
import java.util.Hashtable;

/**
 * Identity Row implementation for paste action on Object. 
 */
public class CATOSMHtmlIdentityRowPasteObject extends CATOSMHtmlIdentityRow
{
	String _URL= null;
	/**
	 * Compared with the posted "type" parameter; it must be set before a matching paste request
	 * arrives, since compareTo with a null argument throws.
	 */
	String _ObjectType = null;
	
	private static String pasteLabel = "Paste" ;
	
	/**
	 * "VPMACTION" is stored as "ACTION"; any other name, null included, is stored unchanged.
	 */
	public void setObjectType (String typeName)
	{
		if((typeName != null)&&(typeName.compareTo("VPMACTION") == 0))
		{
			_ObjectType = "ACTION";	
		}
		else
		{
			_ObjectType = typeName;	
		}
	}
	
	
	/**
	 * Returns null when no attribute is set.
	 */
	public HtmlContainer getInter()
	{
		
		HtmlContainer attrContainer = null;
    	
    	if (_Attribute != null){
			attrContainer = new HtmlContainer("A");
	  		htmlTrace.println("  : CATOSMHtmlIdentityRowPasteObject ");
	  		htmlTrace.println("  : maskOnObject_Attribute "+_Attribute.toString());
	  		
	    	String aliasName=_Attribute.getAttributeName();
	    	String aliasValue=_Attribute.getValue();
	    	String ident = null;
	    	String[] possibleValues = null;
	    	
      		// Help
	    	PAList helpList=_Attribute.getHelpValues();
	    	if (helpList != null){
	    		htmlTrace.println("  : There is Helpvalues "+helpList.getType());
	    		Object[] helplist = helpList.getValues();
	    		if (helplist != null){
	        		possibleValues = new String[helplist.length];
	    			// 10: string values
	    			if (helpList.getType() == PAList.STRING){
	    				int k=0;
	    				while (k< helplist.length){
	    					possibleValues[k] = (String)helplist[k];
	    					k++;
	    				}
	    			}
	    			// 11, 12: numeric values
	    			else if ( (helpList.getType() == PAList.INTEGER)||(helpList.getType() == PAList.BOOLEAN) ){
	    				int k=0;
	    				while (k< helplist.length){
	    					possibleValues[k] = ""+helplist[k];
	    					k++;
	    				}
	    			}
	    		}
	    	}
      		
	    	Hashtable table = getParametersAsHashtable();
	    	
	    	if(table != null)
	    	{
		    	// A posted value takes priority over the attribute value. If nothing was posted,
		    	// the attribute value is kept, then the default value, then "".
		    	String postedValue = (String)table.get(aliasName);
		    	if (postedValue != null)
		    	{
		    		aliasValue = postedValue;
		    		// The ident is read only together with a posted value, so a request without
		    		// this attribute's value carries no ALT info.
		    		ident = (String)table.get(aliasName + "_ALT_INFO");
		    	}
	    	}
	    	
	    	if (aliasValue == null)
	    	{	
	    		aliasValue = _Attribute.getDefaultValue();
	    	}

			if (aliasValue == null){ 
	    		aliasValue = "";
	    	} 
	    	
	    	if(_Attribute.isWriteEnable()){
	    		
	    		
		    	HtmlInput txt = null;
		    	HtmlInput idInput = null;

		    	if(possibleValues != null)									// With HELP 	
		    	{	
		    		
					// Browser id 4 gets CSSWithHelpEditor and any other id gets
					// CSSWithHelpEditor2; both take the same page, name and values.
					if (EmbeddedBrowserServices.get().getEBrowserID() == 4) {
						CSSWithHelpEditor we = new CSSWithHelpEditor(_Page, aliasName, possibleValues);
						we.setValue(aliasValue);
						txt = we.getInputText();
						attrContainer.add(we);
		    		}
		    		else
		    		{
		    			CSSWithHelpEditor2 we2 = new CSSWithHelpEditor2(_Page, aliasName, possibleValues);
		    			we2.setValue(aliasValue);
		    			txt = we2.getInputText();
		    			attrContainer.add(we2);
		    		} 	
		    	}
		    	else if (_Attribute.isMandatory())							// WITHOUT HELP but MANDATORY
		    	{
					// Without a page or form, no field is created and txt stays null. The ALT step
					// is then skipped; a later paste step would throw.
					if ((_Page != null) && (_Form != null))
					{
			    		CSSMandatoryText mt = new CSSMandatoryText(_Page, _Form, aliasName, aliasValue);
			    		txt=mt.getInputText();
						htmlTrace.println("  : madatory text");
						// Sets the inherited mandatory flag only when the mandatory field was
						// actually created.
						isMandatory = true;
			    		attrContainer.add(mt);
					}
		    	}
		    	else		    												// WITHOUT HELP and not mandatory
		    	{
		    		txt = new HtmlInput("TEXT", aliasName, aliasValue);
		    		attrContainer.add(txt);
		    	}
		    	
		    	// idInput is kept so that a paste in the same request updates this hidden field
		    	// instead of adding a second field with the same name.
		    	if((ident != null) && (txt != null))
		    	{
		    		txt.addAttribute("ALT", ident);
		    		idInput = new HtmlInput("HIDDEN", aliasName+"_ALT_INFO", ident);
		    		_Form.add(idInput);
		    	}
		    	

		        // The button name holds the attribute name, and the request's "_portalPasteFor" is
		        // then matched against this button's command key, "<name> Paste".
		        CSSButton pasteButton = new CSSButton("_portalButton_"+aliasName+" Paste", pasteLabel);
		        pasteButton.setType("SUBMIT");
		        attrContainer.add(pasteButton);
		        
		        
		        htmlTrace.println("parameters = "+parameters);

		        if(table != null)
		        {
		        String paste	= (String)table.get("_portalPasteFor");
		        // The key is compared whole and decoded, so a paste for an attribute whose name
		        // contains this one does not match.
		        if((paste != null) && URLDecoder.decode(paste).equals(aliasName+" Paste"))
		        {	
		        	// The paste applies only when the posted type matches this row's object type,
		        	// so a paste of another kind of object leaves the field unchanged.
		        	String param_type = (String)table.get("type");
		        	htmlTrace.println("type = "+param_type);
		        	htmlTrace.println("_ObjectType = "+_ObjectType);
		    		if((param_type != null) && (param_type.compareTo(_ObjectType) == 0))
		    		{
			        	String param_name = (String)table.get("name");
			        	htmlTrace.println("name = "+param_name);
			        	String param_ident = (String)table.get("ident");
			        	htmlTrace.println("ident = "+param_ident);
			        	if(param_ident != null)
			        	{
			        		txt.setValue(param_ident);
			        	}
			        	if(param_name != null)
			        	{
			        		txt.addAttribute("ALT", param_name);
				    		if(idInput != null)
				    		{
				    			idInput.setValue(param_name);
				    		}
				    		else
				    		{
					    		idInput = new HtmlInput("HIDDEN", aliasName+"_ALT_INFO", param_name);
					    		_Form.add(idInput);
				    		}
			        	}
		    		}		        	
		    	}
		        }
	    	}
	    	else
	    		attrContainer.add(aliasValue);
		}
    	
    	return attrContainer;
	}

	public String getType() 
	{
		return CATOSMHtmlIdentityRow.PASTEOBJECT;
	}
	
}
