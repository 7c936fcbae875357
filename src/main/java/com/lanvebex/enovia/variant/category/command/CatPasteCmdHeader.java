/*
 * Keeps the paste command's enabled state in step with two conditions: at least one Cat selected
 * in the category tree, and a clipboard whose first XNode has type ENOVIA_SPECIFICATION. A tree
 * selection event recomputes one cached flag and a clipboard property change recomputes the other,
 * and each then calls updateEnabled. Releasing Ctrl+V in the view starts the command while it is
 * enabled. setMasterCATlet registers the three listeners and cleanup removes them from the same
 * catlet, view and clipboard.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.view.CategoryCATletView;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * header to drive Paste active state
*/
public class CatPasteCmdHeader extends CmdHeader implements KeyListener, TreeSelectionListener {
    private boolean _CategorySelected = false;
    /**
     * Both flags start false and each changes only when its own event arrives, so a spec already
     * on the clipboard is not noticed until the clipboard changes.
     */
    private boolean _SpecInClipboard = false;
    private final String _flag = "CatPasteCmdHeader"; // Used to instantiate traces
	private Trace _trace = Trace.getInstance(_flag);
    
    /**
     * The super call must come first because getView and getCATlet read the master catlet it
     * stores.
     */
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
 		getView().addKeyListener(this);
        getCATlet().addTreeSelectionListener(this);
        VPMClipboard.clipboard.addPropertyChangeListener(this);
        // The command starts disabled until both a selection event and a clipboard change have set
        // their flags.
        setEnabled(false);
    }
    
    /**
     * Listeners are removed before super.cleanup, while the master catlet is still reachable
     * through getCATlet.
     */
    public void cleanup() {
        getView().removeKeyListener(this);
        getCATlet().removeTreeSelectionListener(this);
        VPMClipboard.clipboard.removePropertyChangeListener(this);
        super.cleanup();
    }
    
    public void valueChanged(TreeSelectionEvent event) {
    	_CategorySelected = isCategorySelected();
        updateEnabled();
    }
    public void propertyChange(PropertyChangeEvent event) {
        _SpecInClipboard = isSpecInClipboard();
        updateEnabled();
    }
    public void keyPressed(KeyEvent event) {}
 
    public void keyReleased(KeyEvent event) {
		// This acts on key release, so Ctrl must still be held when V is released; V alone, or
		// Ctrl+V while disabled, does nothing.
		if (isEnabled() && event.getKeyCode() == KeyEvent.VK_V) {
				if (event.isControlDown())
            			startCommand(); 
		}
	}
    public void keyTyped(KeyEvent event) {}
    /**
     * The master catlet is assumed to be a CategoryCATlet, and its GUI to be a CategoryCATletView.
     */
    private CategoryCATlet getCATlet() {
    	return (CategoryCATlet )getMasterCATlet();
    }
    private CategoryCATletView getView() {
        return (CategoryCATletView)getCATlet().getGUI();
    }
    
    /**
     * Enabled only when both flags are true; for example, a selected Cat with an empty clipboard
     * stays disabled.
     */
    private void updateEnabled() {
    	if (_CategorySelected == true && _SpecInClipboard == true)
    		setEnabled(true);
    	else
        	setEnabled(false);
    }
    
    private boolean isCategorySelected() {
    	// Only Cat objects count, so a selection holding just specs leaves paste disabled.
    	Vector vector = getCATlet().getSelection(Cat.class);
    	if (vector!=null && vector.size() > 0)
    		return true;
    	return false;
    }
    
    private boolean isSpecInClipboard() {
        boolean res = false;
        Transferable t = VPMClipboard.clipboard.getContents(this);
        XNode[] selection = null;
        try {
    		// Null clipboard contents give a null selection and a false result. Only the first
    		// XNode is checked: a clipboard holding a spec then a category gives true, while a
    		// category then a spec gives false.
    		Object ob = (t == null) ? null : t.getTransferData(VPMDatasFlavor.xnodeSeqDataFlavor);
    		selection = (XNode [])ob;
    		if (selection != null && selection.length > 0 && selection[0].Type.equals("ENOVIA_SPECIFICATION")) 
        	res = true;
        } catch (IOException ex) {
        	// Read or flavor failures leave the result false and are logged only when the trace is
        	// active.
        	if (_trace.getActive())_trace.println("CatPasteCmdHeader::"+ex.toString());  
        } catch (UnsupportedFlavorException ex) {
        	if (_trace.getActive())_trace.println("CatPasteCmdHeader::"+ex.toString());  
        }
        if (_trace.getActive())_trace.println("CatPasteCmdHeader::specification in clipboard is "+res);  
		return res;
    }
}
