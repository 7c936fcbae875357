package com.lanvebex.vpm.command;

/**
 * This class sorts the objects of the master CATlet in ascending order.
 */
public class SortObjectsCommand extends com.lanvebex.catweb.base.catlet.command.Command {
	/**
	 * Set by initialize but not read by start, which fetches the master CATlet again.
	 */
	com.lanvebex.vpm.interfaces.SortableInterface myCATlet= null ; 
	
	public void initialize () {
		myCATlet = (com.lanvebex.vpm.interfaces.SortableInterface) getMasterCATlet();
	}
	
	/**
	 * Sorts the objects of the master CATlet 
	 * and fires the sort done event from that CATlet.
	 */
	public void start () {

        com.lanvebex.catweb.base.util.CommonSupport.showWaitingCursor();  
        // The master CATlet must implement SortableInterface, otherwise this cast throws
        // ClassCastException.
        com.lanvebex.vpm.interfaces.SortableInterface sortObject = (com.lanvebex.vpm.interfaces.SortableInterface) getMasterCATlet();
		          
        
        com.lanvebex.vpm.util.QSortGeneric gensort = sortObject.getSortObject();
        gensort.startSort();
      
        // Listeners receive the sortable objects after startSort has returned.
        sortObject.fireSortDoneEvent ("Object Sorted Sucessfully", gensort.getSortableObjectsInterface(), null);           
        // If sorting throws, this line is never reached and the waiting cursor stays shown.
        com.lanvebex.catweb.base.util.CommonSupport.hideWaitingCursor();
        fireCommandEvent (new com.lanvebex.catweb.base.catlet.command.CommandEvent(this, this, 1));
	}	

	public void stop () {}
	public void cleanup () {
        
        }
	public void suspend () {      }
	public void resume () {}
}
