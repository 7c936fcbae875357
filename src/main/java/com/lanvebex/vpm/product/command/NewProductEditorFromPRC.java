/*
 * Opens a chosen product root, configurable object, configuration handler or product specification
 * in the product editor. It also enables the OK button of the search dialog. openPRC_CO_CH_PS
 * first asks the master CATlet's warn dialog whether to continue. It then resolves the node into a
 * ProductEditorEvent through the config model, fires that event, and sorts the instance view when
 * sorting is on. valueChanged keeps OK enabled only while the search selection is non-empty, and
 * loadClass backs the lazy Class caches.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

public class NewProductEditorFromPRC extends NewFromContext
{

    /**
     * Set only when the sort view is on, to the instance view that was just sorted.
     */
    protected instanceClassView myView; 
    /**
     * Kept apart from the subclass field of the same name; each class fills its own on first use.
     */
    static Class instanceClassViewClass;

    /**
     * Method to clean up the instance
     **/
    public void cleanup()
    {
        super.cleanup();
    }


    protected void openPRC_CO_CH_PS(XNode xnTo)
    {
    	 Vector v = new Vector();
    	 v.add(xnTo);

    	 // The command stops with UNSELECTED only when the warn dialog returns false and the DMU
    	 // filter is not shown.
    	 if(!((VpmApplicationCATlet)getMasterCATlet()).showWarnUserDialog(v, true, true, true) 
       			&& !(((VpmApplicationCATlet)getMasterCATlet()).isShowDMUFilter())){
	    	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	    	return;
    	 }
    	    
    	String context_CO_PRC_Type = xnTo.Type;
    	// Enters unless both the node and Nodes[0] are configurable objects; that case, handled
    	// last, finds the PRC from the CV.
    	if( !context_CO_PRC_Type.equals("ENOVIA_CFGABLE_OBJECT") || !xnTo.Nodes[0].Type.equals("ENOVIA_CFGABLE_OBJECT")){
    		// Configuration handlers split into PRC and CV, and the handler name is attached to
    		// the event.
    		if(!context_CO_PRC_Type.equals("ENOVIA_CFHANDLER") || !xnTo.Nodes[0].Type.equals("ENOVIA_CFHANDLER")){
    			// A specification whose Nodes[1] is also a specification resolves its PRC through
    			// the config model; any other type opens Nodes[0] directly.
    			if(context_CO_PRC_Type.equals("ENOVIA_VPMProductSpecification") && xnTo.Nodes[1].Type.equals("ENOVIA_VPMProductSpecification")){
    				try{
    					Node[] n = ((VpmApplicationCATlet)getMasterCATlet()).getConfigModel().getPRCAndCVFromPS(xnTo.Nodes[1]);
    					ProductEditorEvent event = new ProductEditorEvent(this, n[0]);
    					// CV and PS are attached only when the lookup returned more than the PRC;
    					// with one entry, only the PRC is opened.
    					if(n.length > 1){
    						event.setCV(n[1]);
    						event.setPS(xnTo.Nodes[1]);
    					}
    					event.setInstanceName(getNameOfProductEditor());
    					fireProductEditorEvent(event);
    				} catch (Exception e){
    					// On failure no event is fired, yet the sort step below still runs.
    					e.printStackTrace();
    				}

    			}else{
		            ProductEditorEvent event = new ProductEditorEvent(this, xnTo.Nodes[0]);
		            event.setInstanceName(getNameOfProductEditor());
		            fireProductEditorEvent(event);
    			}
    		}else{
    			try{
    				Node[] breakupCH = ((VpmApplicationCATlet)getMasterCATlet()).getConfigModel().getPRCAndCVFromCH(xnTo.Nodes[0]);
    				ProductEditorEvent event = new ProductEditorEvent(this, breakupCH[0]);
    				// Reads two entries from the handler breakup: PRC at 0, CV at 1.
    				event.setCV(breakupCH[1]);
    				event.setCH(xnTo.Nodes[0].Name);
    				event.setInstanceName(getNameOfProductEditor());
    				fireProductEditorEvent(event);
    			} catch (Exception e){
    				e.printStackTrace();
    			}
    		}
    	}else{
    		try{
    			Node prc = ((VpmApplicationCATlet)getMasterCATlet()).getConfigModel().getPRCFromCV(xnTo.Nodes[0]);
    			ProductEditorEvent event = new ProductEditorEvent(this, prc);
    			event.setCV(xnTo.Nodes[0]);
    			event.setInstanceName(getNameOfProductEditor());
    			fireProductEditorEvent(event);
    		} catch (Exception e){
    			e.printStackTrace();
    		}
    	}
        
        VpmApplicationCATlet vpm = (VpmApplicationCATlet)getMasterCATlet();
        // Sorting happens after the event is fired, so it applies to the tree just opened.
        if (vpm.getSortView() == true)
        {
        	myView = (instanceClassView)vpm.getSubView(instanceClassViewClass == null ? (instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView")) : instanceClassViewClass);
            myView.sortTree(true);
        }    

    }

    /**
     *
     *Method invoked when a value is changed in the list of selections of the searchcontroller
     *
     */
    public void valueChanged(ListSelectionEvent event) 
    {
        // With zero rows OK is disabled; one or more rows enable it.
        if ((qryCtrl.getSelection()).size() == 0)
        {
            dialog.OKButton.setEnabled(false);
        }
        else
        {
            dialog.OKButton.setEnabled(true);
        }
    }

    static Class loadClass(String className)
    {
        try
        {
            // Errors on a missing class are turned into NoClassDefFoundError, an Error, so the
            // lazy caches need no try block.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

 }
