/*
 * Keeps the select-descendants command's enabled state in step with the product component tree.
 * Once a master catlet is set, the header listens to selection events from the product component
 * model and to expansion events from the view's tree, and cleanup removes both listeners. The
 * command is enabled when any selected component is expanded. When exactly one component is
 * selected, expanding or collapsing that same node switches the command on or off directly.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.product.catlet.view.productComponentView;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

public class SelectDescendantsGcoCommandHeader extends CmdHeader 
					  implements productComponentEventListener, TreeExpansionListener
{
  public void setMasterCATlet(ICATlet c)
  {
    super.setMasterCATlet(c);
	setValid(false);
    VpmApplicationCATlet catlet = (VpmApplicationCATlet) getMasterCATlet();
	catlet.getProductComponentModel().addProductComponentEventListener(this);
	// The view class is resolved on first use and cached in the static field, so later lookups
	// skip Class.forName.
	productComponentView view = (productComponentView) catlet.getSubView(productComponentViewClass==null?productComponentViewClass=loadClass("com.lanvebex.vpm.product.catlet.view.productComponentView"):productComponentViewClass);
	view.getTree().addTreeExpansionListener(this);
  }
  public void cleanup()
  {
    VpmApplicationCATlet catlet = (VpmApplicationCATlet) getMasterCATlet();
    catlet.getProductComponentModel().removeProductComponentEventListener(this);
    productComponentView view = (productComponentView) catlet.getSubView(productComponentViewClass==null?productComponentViewClass=loadClass("com.lanvebex.vpm.product.catlet.view.productComponentView"):productComponentViewClass);
    view.getTree().removeTreeExpansionListener(this);
	super.cleanup();
  }
   
  public void productComponentActionPerformed(VpmNodeEvent event) 
  { 
	switch(event.getType())
	{
		case VpmNodeEvent.NODE_SELECTED:
		case VpmNodeEvent.NODE_UNSELECTED: updateEnablement();
										break;
		default: break;
	}
  } 

  public void treeCollapsed(TreeExpansionEvent event)
  {
	// With exactly one non-null selection, only a collapse of that very node changes anything, and
	// it disables the command; collapsing any other node leaves the state as it was. Zero, several
	// or null selections fall back to a full rescan.
	productComponent[] all = ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection();
	if((all == null) || (all.length != 1) || (all[0] == null))
		updateEnablement();
	else
		if(all[0].equals(event.getPath().getLastPathComponent()))
			setEnabled(false);
  } 

  public void treeExpanded(TreeExpansionEvent event) 
  { 
	productComponent[] all = ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection();
	if((all == null) || (all.length != 1) || (all[0] == null))
		updateEnablement();
	else
		if(all[0].equals(event.getPath().getLastPathComponent()))
			setEnabled(true);
  }

  private void updateEnablement()
  {
	productComponent[] all = ((VpmApplicationCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection();
	boolean expanded = false;
	// A null array and null entries are skipped, so with nothing selected the command ends up
	// disabled. The loop stops at the first expanded node; for example, a selection of {collapsed,
	// expanded} enables the command.
	if(all!=null)
		for(int i=0; i<all.length; i++)
       		if((all[i] != null) && ((VpmNode)all[i]).isExpanded())
			{
		   	 expanded = true;
			 break;
		   	}
	setEnabled(expanded);
  }
	
  static Class productComponentViewClass;
  
  /**
   * Turns a missing class into the unchecked NoClassDefFoundError, so the lookups written inside
   * expressions need no try block.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException  e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
