/*
 * Creates a new evolution of the part shown in the identity card. initialize binds the command to
 * the card's model and view; executeCommand sends the dialog's write-mode result to the model and,
 * on success, reloads the view with the new part in modify mode.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.vpm.base.link.IdentityCardCatlet;
import com.lanvebex.vpm.base.link.model.IdentityCardModel;
import com.lanvebex.vpm.base.link.view.IdentityCatletView;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * This class aims to represent a command for creating a new evolution of a part reference.
 */

public class NewRefUEDialogCommand extends UEDialogCommand {

    private IdentityCatletView myView;

    private IdentityCardModel myModel;

    /**
     * Constructor
     */
    public NewRefUEDialogCommand() {
        super();
    }

    public void initialize() {
        // Must run before getXNode or executeCommand, which use myModel and myView.
        myModel = ((IdentityCardCatlet)getMasterCATlet()).getIdentityCardModel();
        myView = ((IdentityCardCatlet)getMasterCATlet()).getIdentityCatletView();
        setMarkerAndHostServer(myModel.getMarkerServer(), myModel.getServerHost());
    }

    public String getTitle() {
        return VpmLanguage.VPMCreateFormRB.getString("createEvolutionPart");
    }

    public XNode getXNode() {
        // Taken from the view on first use and then cached in mySelectedXNode.
        if (mySelectedXNode == null) mySelectedXNode = myView.getIdentityCardXNode();
        return mySelectedXNode;
    }

    public String getMask() {
        return "create";
    }

    public String getMethodCall() {
        return "CATVpmVDACreateEvolution";
    }

    public String getTypeObject() {
        return "ENOVIA_VPMPartVersion";
    }

    public String getUserExitObject() {
        return "PartReference";
    }

    public Vector getReadWriteTypes() {
        // Builds a fresh vector on each call from the same list that getTypes returns.
        Vector lVector = new Vector();
        for (String value : VpmConstants.PartReferences)
            lVector.addElement(value);
        return lVector;
    }

    public String[] getTypes() {
        return VpmConstants.PartReferences;
    }

    public void executeCommand() {
        XNode xnodePart = myModel.newReference(getResult("write", this.getTypes()));
        // A null result from newReference leaves the view unchanged.
        if (xnodePart != null) {
            myView.InitView(xnodePart, "CATVpmVDAModify");
        }
    }

    public Rectangle getViewDimension() {
        return null;
    }


}
