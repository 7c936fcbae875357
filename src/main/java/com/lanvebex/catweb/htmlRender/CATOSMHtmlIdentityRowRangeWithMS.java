/*
 * Adds a milestones image button after the field built by the string row parent. It registers a
 * script function, changeFormAction, that points the form's post action at the ChooseMilestones
 * command URL, and the button calls that function on click before it submits.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.css.CSSSubmitImg;

/**
 * Identity Row implementation of String attribute with a special command to choose milestones.
 */
public class CATOSMHtmlIdentityRowRangeWithMS extends CATOSMHtmlIdentityRowString
{
	private static String milestonesLabel = "Milestones";
	
	public HtmlContainer getInter()
	{
    	HtmlContainer rangeAttrContainer = super.getInter();
    	
	   	DataSettingManager	sM =  (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
	   	// The protocol setting is the prefix of the command URL.
	   	String protocol =sM.get("protocol");
	   
	    String	actionFullName = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ChooseMilestones";


		HtmlJavaScript js = new HtmlJavaScript();
		// Needs both _Form and _Page to be set, and uses the parent's container directly, so
		// super.getInter must return a container.
		js.addChangeFormPostActionFunction("changeFormAction",_Form.getName() ,actionFullName);
		_Page.add(js);
					
	    CSSSubmitImg otherMilsetonesCSSSubmit = new CSSSubmitImg(("_portalButton_"+_Attribute.getAttributeName()),"others","./Resources/others.gif");
	    otherMilsetonesCSSSubmit.addAttribute("OnClick","changeFormAction()");
	    otherMilsetonesCSSSubmit.setAlt(milestonesLabel);
	    rangeAttrContainer.add(otherMilsetonesCSSSubmit);
		
	    return rangeAttrContainer;
	}
}
