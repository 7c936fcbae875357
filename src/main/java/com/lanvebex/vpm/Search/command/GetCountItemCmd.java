package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.Search.catlet.SearchFilterCATlet;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * <b> Role :</b>The GetCountItemCmd Command finishes itself once the item
 * count of the search filter is over, i.e. when there are too many elements
 * or no element at all.
 * 
 * 
 */
public class GetCountItemCmd extends Command implements PropertyChangeListener {

    /**
     * Default constructor
     */
    public GetCountItemCmd() {
    }

    /**
     * Sets the ICATlet that instantiates the CMD. Adds itself as a
     * PropertyChangeListener of the MasterCATlet's model.
     * 
     * @param catlet
     *            The associated CATlet.
     */
    @Override
    public void setMasterCATlet(ICATlet catlet) {
        // The model listener lets a "Count Over" fired on the model also end this command.
        super.setMasterCATlet(catlet);
        ((VPMQueryModel) (Object) getMasterCATlet().getModel())
                .addPropertyChangeListener(this);

    }

    public void initialize() {
    }

    /**
     * Checks the item count of the search filter and signals "Count Over" when
     * there are too many elements or none.
     * 
     */
    public void start() {

        final SearchFilterCATlet catlet = (SearchFilterCATlet) getMasterCATlet();
        // An advanced instance counts as "too many elements".
        final boolean TooManyElement = ((catlet.getAdvInstance() != null) ? true
                : false);
        // A count of zero also ends the command at once.
        int cardinal = catlet.getNumberItems();

        if (TooManyElement || cardinal == 0) {
            // Calls its own handler directly rather than going through the model, so only this
            // command finishes.
            propertyChange(new PropertyChangeEvent(this, "Count Over",
                    new Boolean(true), new Boolean(false)));
        }
    }

    public void stop() {
    }

    /**
     * Removes itself as a PropertyChangeListener of the MasterCATlet's model.
     */
    public void cleanup() {
        ((VPMQueryModel) (Object) getMasterCATlet().getModel())
                .removePropertyChangeListener(this);
    }

    public void suspend() {
    }

    public void resume() {
    }

    /**
     * PropertyChangeEvent listener for the model. If the "Count Over" event is
     * received, Finishes the command's execution.
     * 
     * @param event
     *            Object returned by the PropertyChangeListener
     */

    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("Count Over")) {
            // Event code 1 reports the command as finished.
            fireCommandEvent(new CommandEvent(this, this,
                    CommandEvent.UNSELECTED));
        }
    }
}
