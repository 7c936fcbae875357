/*
 * Creates a new program through the generic create-object flow. It offers the single creatable
 * type ENOVIA_PROGRAM and hands the filled-in attribute node to the program model. Messages, the
 * command listener and the generic object name come from the program catlet and the language
 * table.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.command.CreateObjCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Command allows user to create a new Program
 */
public class ProgramNewCommand extends CreateObjCommand {

	protected ProgramCATlet getProgramCATlet() { return (ProgramCATlet) getMasterCATlet(); }
	
	protected ProgramModel getProgramModel() { return getProgramCATlet().getProgramModel(); }

	public boolean subInitialize() {
		setTitleKey("createProgram");
		
		return true;
	}

	protected String[] getCreateTypes() {
		String types[] = {"ENOVIA_PROGRAM"};
		
		return types;
	}
	
	/**
	 * Returns true only when createProgram completes. A ProgramException is shown to the user as a
	 * message, any other exception is only printed, and both cases return false.
	 */
	protected boolean createObj(XNode attributes)  {
		boolean result = false;
		try {
			getProgramModel().createProgram(attributes);
			result = true;
		} catch (ProgramException e) {
			CommonSupport.sendNonAckMessage(1, e.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return result;
	}

	public void okAction() throws VariantException
	{
		
	}
	public VariantCommandListener getCommandListener()
	{
		return getProgramCATlet().getCommandListener();
	}
	
	public String getString(String msgKey, String arg[])
	{
		// A null or empty argument array falls back to the single-key lookup; otherwise the
		// arguments are passed along with the key.
		if(arg==null || arg.length==0)
			return ProgramCATlet.getString(msgKey);
		return ProgramCATlet.getString(msgKey,arg);
	}
	protected String getGenObjName(){
		return VariantLanguage.getString("program");
	}
	
}
