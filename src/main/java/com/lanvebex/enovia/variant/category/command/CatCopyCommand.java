/*
 * Supplies the XNodes for the inherited copy behaviour from the Spec objects selected in the
 * category CATlet's tree, and reports the result on the status bar. The Spec class is looked up by
 * name once and cached in a static field shared by all instances.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.CopyCommand;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

public class CatCopyCommand extends CopyCommand
{
	private final String _flag = "Variant_CatCopyCommand";
	private Trace _trace = Trace.getInstance(_flag);

	/**
	 * Creates an array of <code>XNode</code> objects
	 */
	protected XNode[] getXnodeObjs()
	{
	
		XNode[] selections = null;
		// Get selection from the tree
		Vector selectedNodes = ((CategoryCATlet) getMasterCATlet()).getSelection(specClass != null ? specClass : 
														 (specClass = classForName("com.lanvebex.enovia.variant.category.object.Spec")));  
        
		// For each of them copy the attached XNode
		selections = new XNode[selectedNodes.size()];
		// Each element is cast to Spec, so any other object in the selection throws a
		// ClassCastException.
		for (int index = 0; index < selectedNodes.size(); index ++)
			selections[index] = VpmUtilities.deepCopyXNode(((Spec)selectedNodes.elementAt(index)).getXNode());
			
		// Inform that the copy is OK
		if (selections.length > 0)
			getMasterCATlet().displayStatusBarMessage(selections.length + " " 
												      + VariantLanguage.getString("copyOk"));
		else
			getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("copyFail"));

		// With three Specs selected, this is a three-element array and the status bar shows "3 "
		// followed by the copyOk text. With none selected, it is an empty array, not null, and
		// copyFail is shown.
		return selections;
	}

	// GetClass() implementation
	static Class specClass;
	// For getClass() support
	static Class classForName(String param1String)
	{
		// A missing class is rethrown as the unchecked NoClassDefFoundError, so callers need no
		// throws clause.
		try
		{   return Class.forName(param1String);  }
		catch(ClassNotFoundException localClassNotFoundException)
		{   throw new NoClassDefFoundError(localClassNotFoundException.getMessage());  }
	}

	// end GetClass() implementation
}
