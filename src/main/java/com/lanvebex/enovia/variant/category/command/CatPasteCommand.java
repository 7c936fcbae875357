/*
 * Pastes the clipboard XNodes as new specs under every selected Cat. sendXnodesToCatlet rejects an
 * empty clipboard or an empty Cat selection with a message. Otherwise it calls addSpecToCatAsChild
 * once per Cat, which deep-copies each XNode, removes the C507_SPECALIAS attribute and the UUID
 * from the copy's ENOVIA_SPECIFICATION node, and asks the category model to create the spec.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.PasteCommand;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

public class CatPasteCommand extends PasteCommand
{

	private final String _flag = "Variant_CatCopyCommand";
	private Trace _trace=	Trace.getInstance(_flag);

	protected void sendXnodesToCatlet(XNode[] nodes) {
		// Null and zero-length arrays are treated the same: a non-acknowledged warning is shown
		// and nothing is pasted.
		if(nodes == null || nodes.length == 0)
		{
			CommonSupport.sendNonAckMessage(0,VariantLanguage.getString("wNothingInClipboard"));
			return;
		}
		Vector vector = ((CategoryCATlet)getMasterCATlet()).getSelection(Cat.class);
		//If no cat is selected
		if(vector == null || vector.size() == 0)
		{
			CommonSupport.sendNonAckMessage(0,VariantLanguage.getString("wSpecPasteUnderCat"));
		}
		else
		{
			// Each selected Cat gets its own copy of every node; two Cats and three nodes give six
			// createSpec calls.
			for(int count=0;count<vector.size();count++)
			{
				addSpecToCatAsChild((Cat)vector.elementAt(count),nodes); 
			}
		}
	}
    //Paste under the given cat in the spec arrays
	private void addSpecToCatAsChild(Cat cat,XNode[] nodes)
	{
		try
		{
			for(int count=0;count<nodes.length;count++)
			{
				//Deep copy of the clipboard XNode
				XNode copyNode = VpmUtilities.deepCopyXNode(nodes[count]);
				Node specNode = NodeUtilities.getNode(copyNode,"ENOVIA_SPECIFICATION");
				// A node without an ENOVIA_SPECIFICATION part is still passed to createSpec
				// unchanged.
				if(specNode!=null)
				{
                	NodeUtilities.removeAttribute(specNode,"C507_SPECALIAS");
                	// The copy gets an empty UUID instead of the source's, and has no alias
                	// attribute.
                	specNode.UUID = new byte[0];
				}
				((CategoryCATlet)getMasterCATlet()).getCategoryModel().createSpec(cat,copyNode);
			}
			// The count shown is the number of nodes pasted under this one Cat, not the total over
			// all Cats.
			getMasterCATlet().displayStatusBarMessage(nodes.length+" "+VariantLanguage.getString("pasteOk"));
		}
		catch(ENOVGeneralException e)
		{
			// The first failure ends the loop for this Cat: specs already created stay and the
			// rest are skipped. The next Cat is still tried, because the catch is per Cat.
			CommonSupport.sendNonAckMessage(1,e.getMessage());
			getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("pasteFail"));
		}
	}

}
