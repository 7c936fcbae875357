/*
 * Requests an effectivity extension for the selected objects and reports the result. A subclass
 * supplies the selected objects, the current modification and the config model through
 * setPartInfo, which initialize calls. start sends the request to that config model, passing the
 * modification's uid when there is one. It then shows a success or failure message in the status
 * bar. On success it also fires a config effectivity event so config listeners hear of the change.
 * The command then ends itself with an UNSELECTED command event, and cleanup drops the references
 * that setPartInfo filled in.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.event.CfgEffectivityEvent;
import com.lanvebex.vpm.config.misc.CfgConfigured;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVTrace;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;

import java.util.Vector;

/**
 * Command that requests an effectivity extension for the selected objects.
 */
public abstract class ExtendEffectivityCommand extends Command {

    /**
     * Subclasses must assign selectedObjects, currentModification and currentCfgModel here.
     * initialize reads currentModification right after this call, and start dereferences
     * currentCfgModel, so it must be set before start runs.
     */
    protected abstract void setPartInfo();

    //-----------------------------------------------------
    //  Local variables for an object instance
    //-----------------------------------------------------
    protected XNode[]  selectedObjects  = null;
    protected BaseObject currentModification = null;
    protected ConfigModel currentCfgModel = null;
    /**
     * True only when setPartInfo supplied a modification; start passes it to
     * requestEffectivityExtension as the third argument.
     */
    private boolean inActionContext = false;
    private ENOVTrace ExtendEffTrace = ENOVTrace.getInstance("ExtendEffectivityCommand");

    public void initialize(){
        ExtendEffTrace.printlnIn(" ExtendEffectivityCommand.initialize ");
        setPartInfo();
        // Reset on every initialize so a reused instance does not keep the flag from an earlier
        // run when no modification is supplied this time.
        inActionContext = false;
        if(currentModification!=null){
            inActionContext = true;
            ExtendEffTrace.println("The current Modification has the ff attributes:");
            ExtendEffTrace.println("Name = ["+currentModification.name+"]");
            ExtendEffTrace.println("Type = ["+currentModification.type+"]");
            ExtendEffTrace.println("Info = ["+currentModification.info+"]");
            ExtendEffTrace.println("Uuid = ["+currentModification.uid+"]");
        }
        ExtendEffTrace.printlnOut();
    }

    public void start() {

        ExtendEffTrace.printlnIn(" ExtendEffectivityCommand.start ");

        // Change the cursor to WAIT_CURSOR
        CommonSupport.showWaitingCursor();

        BaseObject obj;

        boolean b_Success;
        b_Success = false;

        byte[] b= null ;
        // With no modification, b stays null and the request is sent without a uid.
        if(currentModification!=null){
            b = currentModification.uid;
        }
        // The boolean result alone decides which message resource is shown and whether the
        // effectivity event is fired.
        b_Success = currentCfgModel.requestEffectivityExtension(selectedObjects, b, inActionContext);

        String s = null;
        if (b_Success) {
            s = VpmLanguage.VPMProductEditorRB.getString("command_ExtendEffectivity.SuccessMessage");

            /* placeholder base object */
            obj = new BaseObject("noName","noType","noInfo", new byte[0]);

            // Listeners get a one-element vector built from the placeholder object, which carries
            // no uid bytes. The event therefore tells them that effectivity changed, not which
            // objects were extended.
            Vector v = new Vector();
            v.addElement(new CfgConfigured(obj,null));
            CfgEffectivityEvent cfgEvt = new CfgEffectivityEvent(this,v);
            CfgStaticModel.getCfgModel().fireCfgEffectivityEvent(cfgEvt);

        }else {
            s = VpmLanguage.VPMProductEditorRB.getString("command_ExtendEffectivity.FailureMessage");
        }

        // Display resulting message in the status bar
        getMasterCATlet().displayStatusBarMessage( s );

        // Reset the cursor
        CommonSupport.hideWaitingCursor();
        // Fire end command
        fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED ) );

        ExtendEffTrace.printlnOut();

    }


    public void stop() {
        ExtendEffTrace.printlnIn("ExtendEffectivityCommand.stop ");

        ExtendEffTrace.printlnOut();
    }

    public void suspend() {
        // Suspending does only what stop does, which is tracing; no state is released until
        // cleanup.
        stop();
    }

    public void cleanup() {

        ExtendEffTrace.printlnIn(" ExtendEffectivityCommand.cleanup ");

        // With all three references cleared, initialize (and so setPartInfo) must run again before
        // another start.
        selectedObjects = null;
        currentModification = null;
        currentCfgModel=null;

        ExtendEffTrace.printlnOut();

    }

}
