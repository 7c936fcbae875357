/*
 * Extends the file row with a DLnames submit button whose click redirects the form's post to a
 * GetDLnamesFile URL built from the "protocol" setting. For a mandatory row, it moves the
 * mandatory marker from inside the CSSMandatoryText to after the button. The page, form and
 * attribute must be set first, because they are used without checks.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSMandatoryText;

public class CATOSMHtmlIdentityRowFileDL extends CATOSMHtmlIdentityRowFile {

/**
 * @returns the interactor associated with the current attribute
 */
    public HtmlContainer getInter() {
        HtmlContainer Ret = super.getInter(); 
		DataSettingManager dataSet = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager"); 
        String protoc = dataSet.get("protocol"); 
    	String url = protoc + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.GetDLnamesFile";    	
    	HtmlJavaScript hmljs = new HtmlJavaScript(); 
       	hmljs.addChangeFormPostActionFunction("changeFormAction", _Form.getName(),url);
       	_Page.add(hmljs);
          
        // The button submits under the name _DLnames; its OnClick changes the form action before
        // the post.
        HtmlInput DLnames = new HtmlInput ("SUBMIT","_DLnames","DLnames");
        DLnames.addAttribute("OnClick", "changeFormAction()");

        // drop the mandatory image of the CSSMandatoryText, it is added after the button instead
        for(int j=0;isMandatory() && j< Ret.getNumComponents();j++) {
        	if( !(Ret.getComponentAt(j) instanceof CSSMandatoryText))
        		continue;  
    		CSSMandatoryText mtxt = (CSSMandatoryText)Ret.getComponentAt(j);
    		for(int i=0;mtxt != null && i< mtxt.getNumComponents();i++) { 				
    			if( mtxt.getComponentAt(i) instanceof CSSImg) {
    				mtxt.removeComponent(i);
    				break;
    			}
    		}
        }
        Ret.add(DLnames);
        
          // Adding the marker here places it after the button, as the last component of the row.
          if (isMandatory())
            Ret.add(new CSSImg("./Resources/mandatory.gif",""));
          return (Ret);
     }
     private static String dlNamesLabel   = "Use DLnames";
    
}
