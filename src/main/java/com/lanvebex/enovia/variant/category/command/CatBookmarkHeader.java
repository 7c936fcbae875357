/*
 * Keeps the bookmark command's enabled state in step with the CATlet's tree selection. Each
 * selection change recomputes the state from scratch out of the selected object types, so no
 * earlier state is carried over. The command is enabled when at least one category or
 * specification is selected. When the static variant-space flag is set, selecting any of five
 * variant-space object types disables it anyway. The master CATlet must be a CategoryCATlet.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.Spec;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VarSpaceFldrNode;
import com.lanvebex.enovia.variant.category.object.VarSpaceRootNode;
import com.lanvebex.enovia.variant.category.object.VsCfgHandler;
import com.lanvebex.enovia.variant.category.object.VsModification;

import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;

/**
 * Command header listens and determines if the Bookmark command is enabled or not.
 * The command is only enabled if one or more categories or specifications
 * are selected, and no variant space object is selected when running in a variant space.
 *
 */
public class CatBookmarkHeader extends CatCommandHeader
{
	
	//-------------------------------------------------------------------------
	// Manages enabled/disabled state
	//-------------------------------------------------------------------------

	private void updateEnablement()
	{
		CategoryCATlet catlet = getCategoryCATlet();				
		Vector cats 		  = catlet.getSelection(Cat.class);
		Vector specs 		  = catlet.getSelection(Spec.class);
		// For example, one Cat and no Spec selected gives 1 != 0, so enabled is true; an empty
		// selection gives false.
		boolean enabled		  = cats.size() != 0 || specs.size() != 0;
		
		// The extra checks run only inside a variant space, and they can only turn enablement off,
		// never on.
		if (VarCATlet.IS_IN_VS) {
			Vector varSpcs  	  = catlet.getSelection(VarSpace.class);
			Vector varNodes		  = catlet.getSelection(VarSpaceFldrNode.class);
			Vector varRootNodes	  = catlet.getSelection(VarSpaceRootNode.class);
			Vector varCfgHandlers = catlet.getSelection(VsCfgHandler.class);
			Vector varMods 		  = catlet.getSelection(VsModification.class);
			
			// For example, a Cat selected together with a VarSpace starts as enabled but ends
			// disabled, because varSpcs.size() is 1.
			if(varSpcs.size() > 0 || varNodes.size() > 0 || varRootNodes.size() > 0 || varCfgHandlers.size() > 0
         		|| varMods.size() > 0)
         		enabled = false;
		} 		
		
		// The result is applied on every call, so a stale enabled state is overwritten each time
		// the selection changes.
		setEnabled(enabled);
	}

	//-------------------------------------------------------------------------
	// Casting
	//-------------------------------------------------------------------------
	
	private CategoryCATlet getCategoryCATlet()
	{
		// The cast throws ClassCastException if the master CATlet is any other kind.
		return (CategoryCATlet) getMasterCATlet();
	}
	
	//-------------------------------------------------------------------------
	// Interface: TreeSelectionListener
	//-------------------------------------------------------------------------

	public void valueChanged(TreeSelectionEvent ev)
	{
		// The event itself is ignored; the current selection is read back from the CATlet instead.
		updateEnablement();
	}
    
}
