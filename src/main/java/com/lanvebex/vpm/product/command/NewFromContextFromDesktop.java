package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.event.ProductEditorEvent;
import com.lanvebex.vpm.event.ProductEditorListener;

import javax.swing.event.EventListenerList;

/**
 * <b>Role</b><br> This class manages the new command.
 * 
 */
public class NewFromContextFromDesktop extends Command {

    private EventListenerList listenerList = new EventListenerList();


    /**
	 * Constructs the instance and registers it as a publisher.
	 */
    public NewFromContextFromDesktop() {
        // The global hookup is obtained before registering, so it exists when addPublisher runs.
        Hookup.getGlobalHookup();
        // Registration as a publisher lets subscribers receive the product editor events;
        // cleanup() removes it again.
        Hookup.addPublisher(this);

    }

    /**
     * Does nothing.
     */
    public void initialize() {
	}

    /**
	 * <b>Role</b><br> Returns the name of the product editor.
	 * 
	 * @return String
	 * <BR>
	 */
    protected String getNameOfProductEditor() {
        // Type string that names the editor instance attached to each event.
        return CommonSupport.createActionwithType("PRC_EDITOR");
    }


    /**
     * <b>Role</b><br> Notifies the listeners that a product editor is to be opened on the given object.
     * 
     * @param uuid
     *            the UUID of the object to open
     *         <BR>
     */
    protected void launchContext(byte[] uuid) {
        ProductEditorEvent event; 
        event= new ProductEditorEvent(this, uuid);
            
        // The event carries both the UUID and the editor name, then goes to every registered
        // listener.
        event.setInstanceName(getNameOfProductEditor());
        
     
        fireProductEditorEvent(event);
        
     

    }

    /**
     * Suspend the command.
     */
    public void suspend() {
	}

    /**
     * Resume the command.
     */
    public void resume() {
	}

    /**
     * Start the command : it ends immediately.
     */
    public void start() {
        // Event type 1 ends the command at once; editors open only through launchContext.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

    }

    /**
	 * <b>Role</b><br> Stop the command.
	 */
    public void stop() {
    }

    /**
	 * <b>Role</b><br> Cleanup the instance variable of the command.
	 */
    public void cleanup() {

    	// Mirrors the constructor so that the global hookup no longer holds this command.
    	Hookup.getGlobalHookup();
        Hookup.removePublisher(this);
    }

    
    public void addProductEditorListener(ProductEditorListener listener) {
        listenerList.add(ProductEditorListener.class, listener);
    }

    /**
     * Unregister a product editor listener.
     * @param listener - a listener to handle product editor create events.
     * 
     */
    public void removeProductEditorListener(ProductEditorListener listener) {
        listenerList.remove(ProductEditorListener.class, listener);
    }

    protected void fireProductEditorEvent(ProductEditorEvent evt) {
        // The list holds pairs of class and listener, so i steps by 2 and i + 1 is the listener.
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Only entries registered under ProductEditorListener are notified, last added first.
            if (listeners[i] == ProductEditorListener.class) {
            	((ProductEditorListener)listeners[i + 1]).productEditorInitialized(evt);
            	
            }
        }
    }
 
}
