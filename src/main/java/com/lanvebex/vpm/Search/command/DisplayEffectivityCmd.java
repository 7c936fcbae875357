/*
 * Opens an OK/Cancel dialog around a DisplayEffectivityCmdView and reads the first selected node
 * of a search result. initialize builds and wires the dialog, and start collects the selection
 * either from a SearchResultInterface or by converting each ENOVISearchResult selection to an
 * XNode. Pressing OK fires the UNSELECTED completion event; cleanup detaches the listener and
 * disposes the dialog, so initialize has to have run first.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.SearchResultInterface;
import com.lanvebex.vpmdesktop.vdk0base.infra.ENOVObjectUtility;
import com.lanvebex.vpmdesktop.vdk0infra.interfaces.ENOVISearchResult;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class DisplayEffectivityCmd extends Command implements ActionListener {

    private DisplayEffectivityCmdView effView;// the basic view for the command
    /**
     * Created in initialize, disposed in cleanup, and registered with this command through
     * stopCommandOnClose.
     */
    private OKCancelCommandDialog dialog;
	
    public DisplayEffectivityCmd () {
        super();
    }

    /**
     *
     * This method initialize the view associated to the command
     * 
     */
    public void initialize() {
		effView = new DisplayEffectivityCmdView();
		dialog = new OKCancelCommandDialog((Component)(getMasterCATlet()), "Display Effectivity" );
		dialog.getContentPane().add( "Center", effView );
		dialog.getContentPane().validate();
		dialog.OKButton.addActionListener(this);
		dialog.stopCommandOnClose(this);
    }	

    public void stop() {
    }
    
    /**
     * resume reruns start, while suspend calls the empty stop, so suspending leaves the dialog as
     * it is.
     */
    public void resume() {
		start();
	}

    public void suspend() {
		stop();
	}

	/**
	* This method remove the View listener
	* 
	*/
	public void cleanup() {
		dialog.OKButton.removeActionListener(this);
        dialog.unlinkToComponent(getMasterCATlet());
        dialog.dispose();
	}

	/**
    *
    * action Listener method
	*
	* 
	*/
    public void actionPerformed(ActionEvent event) {
 		// Only the OK button fires the completion event; it is the only button this command adds
 		// itself to.
 		if(event.getSource() == dialog.OKButton ){
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	}
       
    public void start() {
    	CommonSupport.showWaitingCursor();
		Vector iVPMNodeSeq=null;

		// SearchResultInterface already yields XNode elements; other result types are converted
		// one by one, and any other master CATlet leaves the vector null, which the check below
		// reports as a null selection.
		if(getMasterCATlet() instanceof SearchResultInterface){
	 		iVPMNodeSeq = ((SearchResultInterface)getMasterCATlet()).getSelection(); 
        }
		else if (getMasterCATlet() instanceof ENOVISearchResult){
			ENOVISearchResult searchres 	= (ENOVISearchResult)getMasterCATlet();
			ENOVIObject[] selections 		= searchres.getSelection();
			iVPMNodeSeq 						= new Vector();
			for (int i=0; i< selections.length;i++){
				iVPMNodeSeq.addElement(ENOVObjectUtility.convertToXNode(selections[i]));
			}
		}
		else {
			System.out.println("DisplayEffectivityCmd::start()->Error!!.Invalid Type");
		} 			
		if (iVPMNodeSeq == null || iVPMNodeSeq.size() == 0){
			System.out.println("Query:DisplayEffectivityCmd.java : null selection");
		}		
 		else {							
			// Only the first selected node is used, and of its Nodes array only the last element
			// is taken.
			XNode selectedXNode = (XNode)iVPMNodeSeq.elementAt(0);
			Node curNode = selectedXNode.Nodes[selectedXNode.Nodes.length-1];	
			CommonSupport.sendNonAckMessage(0, "Not yet implemented");
		}
    	// The waiting cursor shown at the start is hidden at the end of each branch above.
    	CommonSupport.hideWaitingCursor();
    }
}
