/*
 * Extends the date row with a submit image labelled Milestones. Clicking it runs a page script
 * that redirects the form's post to a ChooseMilestones URL built from the "protocol" setting. It
 * calls _Form.getName() and _Page.add without checks, so the page, form and attribute must be set
 * before getInter.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.css.CSSSubmitImg;

public class CATOSMHtmlIdentityRowDateWithMS extends CATOSMHtmlIdentityRowDate {

    public HtmlContainer getInter() {
		HtmlContainer retour = super.getInter(); 
        DataSettingManager dataSet = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager"); 
        String protoc = dataSet.get("protocol");
    	String url = protoc + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ChooseMilestones";   	
    	 HtmlJavaScript hmljs = new HtmlJavaScript(); 
       	// Registers changeFormAction on the page; the image's OnClick calls it so the form posts
       	// to the new URL.
       	hmljs.addChangeFormPostActionFunction("changeFormAction", _Form.getName(),url);
       	_Page.add(hmljs);
    	
		CSSSubmitImg milestones = new CSSSubmitImg("_portalButton_" + _Attribute.getAttributeName(), "others",
				"./Resources/others.gif");
            milestones.addAttribute("OnClick", "changeFormAction()");
            milestones.setAlt(milestonesLabel);
            retour.add(milestones);
                
    	return retour;
    }
    private static String milestonesLabel   = "Milestones";           
}
