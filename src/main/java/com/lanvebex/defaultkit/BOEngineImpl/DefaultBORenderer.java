/*
 * Base renderer that answers attribute reads by delegating to a BO object set through the
 * package-private setBOObject. Its protected helpers return JavaScript function source as strings.
 * The helpers only join their arguments into code, so form, field and function names must already
 * be valid JavaScript names. The type, representation and XSL accessors return fixed defaults (-1,
 * empty strings, unsupported, data unchanged), which subclasses may override.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BORenderer;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;

public class DefaultBORenderer implements BORenderer {
	private BOObject bo_object=null;

	void setBOObject(BOObject o) {
		bo_object=o;
	}

	public Object getAttributeValue(BOuid uid) throws BOException {
		// Until setBOObject has been called, attribute reads fail with an exception rather than
		// returning null.
		if (bo_object==null)
			throw new BOException("BO object is null");
		return bo_object.getAttributeValue(uid);
	}

	public int getType() {
		return -1;
	}
	
	
	public String getRepresentation() {
		return "";
	}


	public String getXSLRenderer() {
		return "";
	}
	
	protected String functionGotoURL() {
		StringBuffer script=new StringBuffer();
		script.append("function gotoURL(newUrl) {\n");
		script.append("document.location.href=newUrl;\n");
		script.append("}\n");
		return script.toString();
	}
	

	protected String functionSubmitToGoto(String formName,String urlField) {
		StringBuffer script=new StringBuffer();
		// The generated function points the form's action at newUrl and copies processID into the
		// form's _processUID field, which the form must have. It then calls, with no arguments,
		// the function whose name is urlField.
		script.append("function submitToGoto(newUrl, processID) {\n");
		script.append("document."+formName+".action=newUrl;\n");
		script.append("document."+formName+"._processUID.value=processID;\n");
		script.append(urlField+"();\n");
		script.append("}\n");
		return script.toString();
	}
	

	protected String getNextButtonScript(String functionName,String formName,String[] scripts) {
		StringBuffer script=new StringBuffer();
		script.append("function "+functionName+"() {\n");
		// Each entry is written as its own statement with ";" appended and runs before the submit.
		// A null array gives a function that only submits.
		if (scripts!=null) {
			for (int i=0;i<scripts.length;i++) {
				script.append(scripts[i]+";\n");
			}
		}
		script.append("document."+formName+".submit();\n");
		script.append("}\n");
		return script.toString();
	}


	protected String getSelectedItemsScript(String functionName, String formName,String selectedListName) {
		StringBuffer script=new StringBuffer();
		script.append("function "+functionName+"() {\n");
		// The generated function rebuilds the hidden field as a bracketed, comma-separated list of
		// checked checkbox values, without quotes. For example, boxes with values a and c checked
		// give "[a,c]", and none checked gives "[]".
		script.append("var nb=document."+formName+".elements.length;\n");
		script.append("document."+formName+"."+selectedListName+".value="+"\""+"["+"\""+";\n");
		script.append("var first=true;\n");
		script.append("for(var i=0;i<nb;i++){\n");
		script.append("var e=document."+formName+".elements[i];\n");
		script.append("if(e.checked && e.type== 'checkbox') {\n");
		script.append("if(!first)\n");
		script.append("document."+formName+"."+selectedListName+".value+="+"\""+","+"\""+";\n");
		script.append("document."+formName+"."+selectedListName+".value+=e.value;\n");
		script.append("first=false;\n");
		script.append("}\n");
		script.append("}\n");
		script.append("document."+formName+"."+selectedListName+".value+="+"\""+"]"+"\""+";\n");
		script.append("}\n");
		return script.toString();
	}
	
	protected String getCloseBasketScript(String functionName,String formName) {
		StringBuffer script=new StringBuffer();
		script.append("function "+functionName+"() {\n");
		// Resets selectedItems to "[]", the empty form of the list getSelectedItemsScript builds,
		// then submits. The form must contain a field named selectedItems.
		script.append("document."+formName+".selectedItems.value="+"\""+"[]"+"\""+";\n");
		script.append("document."+formName+".submit();\n");
		script.append("}\n");
		return script.toString();
	}


	public boolean isRepTypeSupported(String repType) {
		return false;
	}
	
	/**
	 * Ignores commBus and returns data unchanged.
	 */
	public Object getRepresentation(String commBus,Object data) {
		return data;
	}


}
