/*
 * Cancels the check-out of the catlet's current node with one server call made in start;
 * initialize must run first to set models[0]. On success it shows a status message. On failure it
 * shows a failure message, asks the server for the preferred iteration of the node, and fires a
 * DOCUMENT_MODIFIED event on the model so listeners can refresh. The finally block fires
 * UNSELECTED, so the command ends on every path, including after an exception.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 *
 * Command cancelling the check out of the current node of Document Director
 *
 */
public class CancelCheckOutCommand extends Command {

        private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("ccheckOutSuccess");

    private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("ccheckOutFailed");
    /**
     * Constructor
     */
    public CancelCheckOutCommand () {
        super();

        models = new Model[1];

    }


    /**
     * initialize
     *
     */
    public void initialize() {
        // models initialization
        models[0] = getMasterCATlet().getModel();

    }


    /**
     * start
     *
     */
    public void start() {
         DocumentCATlet.trace.println("Entering CancelCheckOutCommand::start()");
        ((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);
        try {

        DocumentCATlet catlet = (DocumentCATlet)getMasterCATlet();
        // The server call takes an array, so the single current node is wrapped in a one-element
        // array.
        XNode[] nodes = new XNode[1];
        nodes[0] = ((DocumentCATlet)getMasterCATlet()).getCurrentXNode();

        // The boolean result of the "undoCheckOut" call with an empty argument decides which
        // branch runs.
        if(((DocumentModel)models[0]).makeServerCall(nodes, "undoCheckOut","")){
            catlet.displayStatusBarMessage(successMsg);
        }
        else
        {
            DocumentCATlet.trace.println("THN: makeServerCall KO");
            catlet.displayStatusBarMessage(failMsg);

            XNode[] newXNodes = new XNode[1];
            // This overload returns nodes: it requests the preferred "ENOVIA_VPMDocumentIteration"
            // for the same input node, and those returned nodes become the event data below.
            newXNodes = ((DocumentModel)models[0]).makeServerCall(nodes, "getPreferred", "ENOVIA_VPMDocumentIteration", true);

            // The event is fired on the model returned by the catlet's getDocumentModel, not on
            // models[0].
            DocumentModel model = ((DocumentCATlet)getMasterCATlet()).getDocumentModel();

            // event type 2 with sub type 203: the type of the node changed
            DocDirEvent docDirEvt = new DocDirEvent(this, newXNodes, DocDirEvent.DOCUMENT_MODIFIED);
            docDirEvt.setSubType(203);
                model.fireDocDirActionPerformed(docDirEvt);


                DocumentCATlet.trace.println("THN: after fireDocDirActionPerformed");

        }
        }
        catch(Exception e) {

            // Exceptions are printed and swallowed, so start returns normally and the finally
            // block still runs.
            e.printStackTrace();
            System.out.println("Exception while in CancelCheckOutCommand");
        }
        finally
        {
            // Sits in finally so the command is unselected after success, failure or an exception.
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

        }
                  DocumentCATlet.trace.println("Exiting CancelCheckOutCommand::start()");

    }


    /**
     * stop
     *
     */
    public void stop() {
    }


    /**
     * cleanup
     *
     */
       public void cleanup () {

    }


    /**
     * suspend
     *
     */
    public void suspend() {
    }


    /**
     * resume
     *
     */
    public void resume() {
    }



} // CancelCheckOutCommand
