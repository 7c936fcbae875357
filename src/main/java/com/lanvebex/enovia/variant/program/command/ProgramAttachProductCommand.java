package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.command.view.ProgramAttachView;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.model.ProgramObjectController;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

/**
 * The purpose of this command is to display a dialog box to let user attach
 * products to selected program objects
 * 
 */
public class ProgramAttachProductCommand extends ProgramCommand
{

    /**
     * ProgramAttachProductCommand
     */
    public ProgramAttachProductCommand()
    {

    }

    /**
     * <B>Callback on subInitialize phase</B> <BR>
     * 
     * @return boolean
     * @see ProgramCommand#subInitialize()
     */
    public boolean subInitialize()
    {
        boolean flag = true;

        TreePath[] sel = getProgramCATlet().getSelectionPaths();
        int size = sel != null ? sel.length : 0;

        // The array always has one slot per selected path, so a missing selection yields an empty
        // array rather than null.
        selection = new ProgramObject[size];

        for (int i = 0; i < size; i++)
        {
            // Each selected tree node is cast directly, so the selection must hold only
            // ProgramObject nodes or this throws ClassCastException.
            selection[i] = (ProgramObject) sel[i].getLastPathComponent();
        }

        // An empty selection stops the command with the "wNoSelection" message before any UI is
        // built.
        if ((null == selection) || (selection.length == 0))
        {
            stopCmdKey("wNoSelection");
            flag = false;
        }

        return flag;
    }

    /**
     * <B>Callback on buildUI phase</B> <BR>
     * 
     * @return JComponent the home made user interface
     * @see ProgramCommand#buildUI()
     */
    public JComponent buildUI()
    {
        // buildUI returns no component when there is nothing to attach, which leaves view null so
        // apply does nothing.
        if ((null == selection) || (selection.length == 0))
        {
            return null;
        }

        view = ProgramAttachView.createAttachProductsView(getProgramModel(), selection);
        return view.getGUI();
    }

    /**
     * @return boolean
     * @see ProgramCommand#useScrollPane()
     */
    public boolean useScrollPane()
    {
        return false;
    }

    /**
     * @param controller 
     * @throws ENOVGeneralException 
     * @see ProgramCommand#apply(ProgramObjectController)
     */
    public void apply(ProgramObjectController controller) throws ENOVGeneralException
    {
        // With no view there is no product list to read, so nothing is attached and no status
        // message is shown.
        if (null == view)
        {
            return;
        }

        ProgramModel programModel = getProgramModel();
        XNode[] productsToBeAttached = view.getSelectedObjects();
        programModel.attach(selection, productsToBeAttached);
        // The status message depends on the flag the model sets during attach, so attach must run
        // before this check.
        if (programModel.isproductAttached() == true)
        {
            getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("ProgramAlreadyAttached"));
        }
        else
        {
            getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("AttachObjSuc"));
        }
    }

    /**
     * Cleans up the command
     * 
     */
    public void cleanup()
    {
        // The view is released before the superclass cleanup, and only if buildUI ever created it.
        if (null != view)
        {
            view.cleanup();
        }
        super.cleanup();
    }

    /** The UI view that will be displayed to the user **/
    private ProgramAttachView view = null;
    /** The selected Program Objects */
    private ProgramObject[] selection;

}
