package com.lanvebex.vpm.base.awt;

import com.lanvebex.catweb.base.swing.text.MultiCaseDocument;

/**
 *  <b>COMMENT</b> : This class also stores the Attribut Name for an edited String text
 */

public class DefaultCaseDocument extends MultiCaseDocument {
	private String 	AttributName=null;
	private Object 	rootObject=null;

	public DefaultCaseDocument (Object o,String s) {
	rootObject=o;
	AttributName=s;
	}
	public String getAttribut(){
		return AttributName;
	}
	public Object getRoot(){
		return rootObject;
	}
}
