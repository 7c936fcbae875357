/*
 * One-shot command that puts the view's scene objects back to their stored original 3D transforms
 * and repaints the view. setView stores the view that start later casts to LocalView3D, while
 * setModel only records a model that start never reads. runCommand fires a ONESHOT selection
 * event.
 */
package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.local3D.util.Trace;
import com.lanvebex.catweb.local3D.view.LocalView3D;
import com.lanvebex.catweb.visu.view.View;

/** 
 * Command for restoring the original positions of the scene's objects. 
 */
public class UnExplode extends DataCommand{
   
    /** 
     * creates an UnExplode Command.
     */
    public UnExplode(){
        super();
        views = new ViewInterface[1];
        models= new Model[1];
    }

    public void initialize() {
    }

    /**
     * start of treatment
     */
    public void start(){
        Trace.println("start unexplode");
        LocalView3D catletView = (LocalView3D)views[0];
        View view3D = catletView.getView3D();
        // The repaint comes after the restore so the view is redrawn with the restored transforms.
        view3D.getScene().restore3DOrigXForm();
        view3D.repaint();
    }
  
    public void stop() {
    }

    public void cleanup() {
    }

    /**
     * set view to use.
     */
    public void setView(ViewInterface view) {
        views[0] = view;
    }

    /** 
     * set model to use.
     */
    public void setModel(Model model){
        models[0] = model;
    }

    public void runCommand() {
        CommandEvent evt = new CommandEvent(this, this, CommandEvent.SELECTED, CommandEvent.ONESHOT);
        fireCommandEvent(evt);
    }

}
