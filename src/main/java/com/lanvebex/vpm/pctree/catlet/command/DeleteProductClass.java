/*
 * Deletes the node selected in the product-class editor once the user confirms. start copies the
 * models, current product class and selection from the master CATlet into fields, then either asks
 * a Yes/No question or ends the command by firing UNSELECTED. The dialog answers through
 * userAnswered; Yes runs doOkAction, which picks a delete call from the selected node's type and
 * reports success or failure in the status bar. doOkAction therefore needs the fields that start
 * filled in.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSourceWithDefault;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.BOLockStatusUtility;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.text.MessageFormat;

/**
 * QuestionSourceWithDefault lets the confirmation dialog call back userAnswered and
 * getDefaultAction.
 */
public class DeleteProductClass extends Command implements QuestionSourceWithDefault{

    private Trace trace = Trace.getInstance("DeleteProductClass");

    private final String str_yes = BaseLanguage.getWidgetsString("Button_Yes");
    private final String str_no = BaseLanguage.getWidgetsString("Button_No");
    /**
     * These localized labels are the dialog's choices; userAnswered matches the reply against
     * str_yes, so the reply must equal this label exactly.
     */
    private final String[] actions = {str_yes,str_no};

    /**
     * Set in start and read later in doOkAction.
     */
    PCEditorCATlet catlet = null;
    PCModel momo = null;
    ConfigModel cModel = null;
    productClass pClass = null;
    VpmCorbaNode selectedTreeNode = null;
    /**
     * Node type captured in start; doOkAction branches on it.
     */
    String type = null;
    String name = null;

    public void initialize() { }
    public void suspend() { }

    public void resume() { }

    public void stop() { }

    public void cleanup() {
	trace.println("In DeleteProductClass cleanup routine");
    }

    private void userConfirm(String nodeName){

	trace.println("In userConfirm routine");
        ProductClassLanguage.getWidgetsString("Delete.DialogTitle");
	String[] insert = new String[1];
	insert[0] = nodeName;
        // The node name is passed as the first format argument, and passing this routes the reply
        // to userAnswered.
        CommonSupport.sendAckMessage(0, MessageFormat.format (ProductClassLanguage.getWidgetsString("deleteSomething.DialogItem"), insert), actions, this);
	trace.println("After popping warning message");
    }

    public void start() {
	catlet = (PCEditorCATlet) this.getMasterCATlet();
	// The master CATlet must be a PCEditorCATlet, or these casts throw ClassCastException.
	momo = ((PCEditorCATlet) this.getMasterCATlet()).getProductClassModel();
	cModel = ((PCEditorCATlet) this.getMasterCATlet()).getConfigModel();
	pClass = momo.getCurrentProductClass();
	// Without a current product class there is nothing to delete, so a failure status is shown and
	// the command ends.
	if (pClass == null){
	    System.out.println("ERROR! PC is null.  Nothing to delete");
	    catlet.updateStatusBar(false,"SBDelete","");
	    this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	    return;
	}

	// The tree selection supplies the type and name; product types, specs and handlers are deleted
	// through it, while classes are deleted through pClass.
	selectedTreeNode = ((PCEditorCATlet) this.getMasterCATlet()).getCurrentSelection();
	if (selectedTreeNode != null){
	    XNode selXNode = selectedTreeNode.getXNode();
	    BOLockStatus lockStat = BOLockStatusUtility.getLockStatus(selXNode);
	    if (selXNode != null){
		type = selXNode.Type;
		name = selXNode.Name;
		trace.println("The XNode associated with the selection has type: " + type + ".");
		// When the server's product-spec lock flag is on, a product specification is offered for
		// deletion only if its lock status is "locked"; otherwise the command ends without asking.
		// Other types are always confirmed.
		if(ENOVServerFlags.isLockOnProductSpecActivated()){
		    if (!selXNode.Type.equals("ENOVIA_VPMProductSpecification")){
			userConfirm(name);
		    }
		    else if (selXNode.Type.equals("ENOVIA_VPMProductSpecification")){
			if (!lockStat.status.equals("locked")){
			    this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			}
			else{
			    userConfirm(name);
			}
		    }
		}
		else{
		    userConfirm(name);
		}
	    }  //end if (selXNode != null)
	    else{
		this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	    }
	}  //end if (selectedTreeNode != null)
	else{
	    this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
    }


    public void doOkAction() {
	trace.println("In doOkAction");

	try{

	    // A type matching none of these branches deletes nothing but still ends with the
	    // UNSELECTED event below.
	    if(type.equals("ENOVIA_VPMProductRootClass"))
	    {
		boolean deleteTrue = momo.deletePC(pClass);
		if (deleteTrue){
		    ((PCEditorCATlet) this.getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBDeleteProductS"));
		}
		else{
		    ((PCEditorCATlet) this.getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBDeleteProductF"));
		}

	    }
	    else if (type.equals("ENOVIA_VPMProductClass"))
	    {
		// A null grandparent selects the root status messages; the delete call itself is identical
		// in both branches.
		if((pClass.getParent()).getParent() == null)
		{
		    boolean deleteTrue = momo.deletePC(pClass);

		    if (deleteTrue){
			((PCEditorCATlet) this.getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBDeleteRootS"));
		    }
		    else{
			((PCEditorCATlet) this.getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBDeleteRootF"));
		    }


		}

		else
		{
		    boolean deleteTrue = momo.deletePC(pClass);
		    if (deleteTrue){
			((PCEditorCATlet) this.getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBDeleteClassS"));
		    }
		    else{
			((PCEditorCATlet) this.getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBDeleteClassF"));
		    }
		}

	    }
	    else if (type.equals("ENOVIA_PRODUCTTYPE")){	
		// Product types, specifications and handlers are removed through ConfigModel using the
		// selected tree node rather than pClass.
		boolean deleteTrue = cModel.deletePT(selectedTreeNode);
		if (deleteTrue){
		    ((PCEditorCATlet) this.getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBDeletePTS"));
		}
		else{
		    ((PCEditorCATlet) this.getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBDeletePTF"));
		}
	    }
	    else if (type.equals("ENOVIA_VPMProductSpecification")){
		boolean deleteTrue = cModel.deletePS(selectedTreeNode);
		if (deleteTrue){
		    ((PCEditorCATlet) this.getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBDeletePSS"));
		}
		else{
		    ((PCEditorCATlet) this.getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBDeletePSF"));
		}
	    } 
	    else if (type.equals("ENOVIA_CFHANDLER")){
		// The handler is deleted by its tree node alone, with the first two arguments null.
		boolean deleteTrue = cModel.deleteCH(null,null,selectedTreeNode);
		if (deleteTrue){
		    ((PCEditorCATlet) this.getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBDeleteCHS"));
		}
		else{
		    ((PCEditorCATlet) this.getMasterCATlet()).displayStatusBarMessage(ProductClassLanguage.getWidgetsString("SBDeleteCHF"));
		}
	    } 

	}
	catch(Exception ex)
	{
	    // Any exception from the delete calls becomes a generic failure status, and execution
	    // still reaches the event below.
	    catlet.updateStatusBar(false,"SBDelete","");
	}	
	// Fired whether the delete succeeded or not, so the command always ends here.
	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    } 


    public void userAnswered(String answer) {

	// Any reply other than the exact Yes label, No included, cancels without deleting.
	if (answer.equals(str_yes)) {
	    trace.println("Selected Yes, Calling doOkAction");
	    doOkAction();
	} else {
	    trace.println("Selected No, Firing Command Unselected Event");
	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
    }
    /**
     * No is the default choice, so taking the default never deletes.
     */
    public String getDefaultAction() {
	return str_no;
    }
}
