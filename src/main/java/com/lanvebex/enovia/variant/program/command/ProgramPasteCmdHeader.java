package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.view.ProgramView;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.DataFlavor;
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
 * ProgramPasteCmdHeader Command
 */
public class ProgramPasteCmdHeader extends CmdHeader 
										implements KeyListener, TreeSelectionListener
{
		// flag the class uses to identify itself for tracing purposes
		private final String _flag = "ProgramPasteCmdHeader";
	
		// the trace instance for the class
		private Trace _trace = Trace.getInstance(_flag);

		/**
		 * Both flags are cached from the last event so updateEnabled can combine them without
		 * asking the tree and clipboard again.
		 */
		private boolean _programSelected = false;
		private boolean _milestoneInClipboard = false;
	
	/**
	 * Associates this header with its reference catlet.
	 * @param masterCATlet the reference catlet (its parent)
	 *
	 * @see CmdHeader#setMasterCATlet
	 */
	public void setMasterCATlet(ICATlet masterCATlet) {
		// Listeners are attached only after the master catlet is set, because getCATlet and
		// getView go through it.
		super.setMasterCATlet(masterCATlet);

		//Do additional initialization
		getCATlet().addTreeSelectionListener(this);   //Tree selection changes
		getView().addKeyListener(this);   //Key down events
		// A static shared clipboard holds this header as a listener until cleanup removes it.
		VPMClipboard.clipboard.addPropertyChangeListener(this);   //Clipboard changes

		//Initialize enablement
		setEnabled(false);
	}

	/**
	 * Must undo all three registrations from setMasterCATlet; a missed one keeps this header
	 * reachable from the shared clipboard.
	 */
	public void cleanup() {
		//Release listeners before releasing control from catlet
		getCATlet().removeTreeSelectionListener(this);
		getView().removeKeyListener(this);
		VPMClipboard.clipboard.removePropertyChangeListener(this);
		
		super.cleanup();
	}
	
	/////////////////////////////////////////////////////////////
	// Event listeners
	/////////////////////////////////////////////////////////////
	
	public void valueChanged(TreeSelectionEvent e) {
		if(_trace.getActive()) {
			_trace.println(_flag + "::valueChanged");
		}
		
		//Save state
		_programSelected = isProgramSelected();

		//Update enablement
		updateEnabled();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if(_trace.getActive()) {
			_trace.println(_flag + "::propertyChange");
		}
		
        //Save state
        _milestoneInClipboard = isMilestoneInClipboard();

		//Update enablement
		updateEnabled();
	}

    public void keyPressed(KeyEvent e) {
        }

    public void keyReleased(KeyEvent e) {
    	//Bind into the menu command (Ctrl + V is accelerator for Edit>Paste)
    	if (this.isEnabled() && e.getKeyCode() == KeyEvent.VK_V && e.isControlDown()) {
            //Pass this off to the command listener
        	startCommand();
    	}
}

    public void keyTyped(KeyEvent e) {
	}

	/////////////////////////////////////////////////////////////
	// Convenience methods
	/////////////////////////////////////////////////////////////
 
    protected ProgramCATlet getCATlet()
    {
        return (ProgramCATlet) this.getMasterCATlet();
    }

    protected ProgramView getView()
    {
        return (ProgramView) getCATlet().getGUI();
    }
	/**
	 * Enabled only when a Program is selected and the clipboard holds a milestone.
	 */
	private void updateEnabled() {
        // Enabled if a Program is selected, and if there is a Cut or Copied milestone in the clipboard.
        if (_programSelected && _milestoneInClipboard) {
	        setEnabled(true);
        } else {
	        setEnabled(false);
        }    
	}

	private boolean isProgramSelected() {
        boolean isSelected = false;

        Vector v = ((ProgramCATlet) this.getMasterCATlet()).getSelection(programClass == null ? (programClass = loadClass("com.lanvebex.enovia.variant.program.object.Program")) : programClass);
        if (v!=null && v.size()>0) {
            isSelected = true;
        }

	    if(_trace.getActive()) {
	    	_trace.println(_flag + "::program selected is " + isSelected);
	    }

	    return isSelected;
	}

	/**
	 * Only the first node's type is checked; a clipboard that does not support the XNode flavor
	 * gives false.
	 */
	private boolean isMilestoneInClipboard() {
        boolean isMilestone = false;
        
		Transferable contents = VPMClipboard.clipboard.getContents(this);
		
		try {
	        // The cast assumes the flavor's data is an XNode array; a cleared clipboard or an
	        // empty array counts as no milestone.
	        DataFlavor flavor = VPMDatasFlavor.xnodeSeqDataFlavor;  // The VPMDatas Flavor
	        XNode xnodes[] = (contents == null) ? null : (XNode [])contents.getTransferData(flavor);
	        if (xnodes != null && xnodes.length > 0 && xnodes[0].Type .equals("ENOVIA_MILESTONE")) {
	        	isMilestone = true;
	        }
		} catch (IOException e) {
		    if(_trace.getActive()) {
		    	_trace.println(_flag + "::" + e.toString());
		    }
		} catch (UnsupportedFlavorException u) { 
		    if(_trace.getActive()) {
		    	_trace.println(_flag + "::" + u.toString());
		    }
		}
		
	    if(_trace.getActive()) {
	    	_trace.println(_flag + "::milestone in clipboard is " + isMilestone);
	    }
	    
		return isMilestone;
	}
	


        static Class programClass;
        /**
         * A missing class is rethrown as NoClassDefFoundError.
         */
        static Class loadClass(String name) {try {return Class.forName(name);} catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());} }
}
