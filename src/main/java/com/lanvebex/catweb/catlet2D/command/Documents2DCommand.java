/*
 * Shows the 2D documents dialog of the master catlet as a command. setView and setModel fill the
 * single view and model slots and must run first, because initialize and start cast them.
 * initialize builds the hidden Documents2DDialog once, using the Frame that holds the view. start
 * then finds the enclosing ModellerCATlet, links the dialog to it and shows it. runCommand fires a
 * one-shot selection event. The command also listens to the dialog's window events, so closing the
 * dialog unlinks it from the catlet. cleanup tears the dialog down.
 */
package com.lanvebex.catweb.catlet2D.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.catlet.controller.ModellerCATlet;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.CommonView;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class Documents2DCommand extends DataCommand implements WindowListener {

    // This is the Frame that this command uses for its view.
    private Frame parent = null;

    // This is the Documents2DDialog tree.
    protected Documents2DDialog dt2D = null;

    // For connecting & disconnecting property change listeners
    // after the Document Dialog "show".
    protected ModellerCATlet catlet = null;

    /**
     * The inherited views and models arrays hold exactly one entry each, filled by setView and
     * setModel.
     */
    public Documents2DCommand() {
        super();
        views = new ViewInterface[1];
        models = new Model[1];
    }
    /**
     * Walks the parent chain from the 3D view and stops at the first ModellerCATlet. If none is
     * found, catlet keeps whatever value it had before.
     */
    public void start(){
        // Get the master CATlet
        for (java.lang.Object component = ((CommonView)views[0]).getView3D();
                component != null;
                component = ((Component)component).getParent()) {
            if ( component instanceof ModellerCATlet ) {
                catlet = (ModellerCATlet)component;
                break;
            }
        }

        // Connect to our dialog and view the tree
        if ( dt2D != null ) {
            // The catlet is linked and registered as a property source only if one was found; the
            // dialog is shown either way.
            if ( catlet != null ) {
                // Set up link between the Documents2DDialog and this
                // CATlet.
                dt2D.linkToComponent(catlet);
                catlet.addPropertyChangeListener(dt2D);
            }
            dt2D.setVisible(true);
        }
    }

    /**
     * Builds the dialog only once. If the view has no Frame ancestor, it returns with dt2D still
     * null, so start and setWaiting then do nothing.
     */
    public void initialize() {
        // Create the tree's dialog if needed.
        if (dt2D == null) {
            // find the parent
            parent = null;
            Object p = null;
            p = ((CommonView)super.views[0]).getView3D();
            while (p != null && !(p instanceof Frame))
                p = ((Component)p).getParent();
            if (p == null) return;
            parent = (Frame)p;
            CommonView view = (CommonView)super.views[0];
            CommonModel model = (CommonModel)super.models[0];
            String title = ViewerLanguage.getWidgetsString( "DocumentDialog_Command_Title" );
            DocumentManager manager = model.getDocumentManager();
            // The dialog gets the model's document manager, the master catlet name and the view
            // code, and keeps this command to reach the master catlet.
            dt2D = new Documents2DDialog(this,manager,parent,title,getMasterCATletName(),view.getViewCode());
            dt2D.addWindowListener(this);           
        }
        if (dt2D != null) {
            // Leaves the dialog hidden until start shows it.
            dt2D.setVisible(false);
        }
    }

    public void stop() {
    }

    /**
     * Hides the dialog and detaches this listener first, then removes its children and lets the
     * dialog release its parts and dispose itself.
     */
    public void cleanup() {
        if ( dt2D != null ) {
            dt2D.setVisible(false);
            dt2D.removeWindowListener(this);
            dt2D.removeAll();
            dt2D.cleanup();
            dt2D = null;
        }
        catlet = null;
        parent = null;
    }

    public void setView(ViewInterface viewInterface) {
        super.views[0] = viewInterface;
    }

    public void setModel(Model model) {
        super.models[0] = model;
    }

    public void runCommand() {
        // Announces this command as selected in one-shot mode.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.ONESHOT));
    }

    // WindowListener interface
    public void windowOpened(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowClosing(WindowEvent e) {
        // Remove link between the DT2D and this
        // CATlet.
        if (e.getWindow() == dt2D && catlet != null && dt2D  != null) {
            dt2D.unlinkToComponent(catlet);
        }
    }

    public void setWaiting(boolean wait) {
        // Does nothing if initialize never created the dialog.
        if (dt2D != null) {
            dt2D.setWaiting(wait);
        }
    }

}
