/*
 * Replaces the reference of the selected tree cell with a new part version, driven by an input
 * dialog. initialize() must run before any other method: it caches the item-instance model, the
 * instance view, the first selected cell and the logon event, and the other methods read these
 * fields. getReadWriteTypes() works out the writable types from the cell's lock substatus and
 * owner, through getTableLock() and isContext(). executeCommand() hands the dialog result and the
 * cached cell to the model's newPartMaster with propagation disabled.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.UEDialogCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_BObject.BOLockStatus;
import com.lanvebex.vpm.idl_interfaces.VPM_InstanceEditor.PropagationMode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.singleIDL.command.types.ENOVTypesManager;

import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

public class NewPartNumberCommand extends UEDialogCommand
{
    private ItemInstanceModel myModel;
    private instanceClassView myView;
	/**
	 * Offered for an instance whose context flag is set while the instance view holds context
	 * objects.
	 */
	private final String[] tableInstanceContextLock =
		new String[] {
		"ENOVIA_VPMItemInstance",
		"Context_ENOVIA_VPMItemInstance" };

	/**
	 * Offered for an instance whose context flag is set while the view holds no context objects.
	 */
	private final String[] tableInstanceLock =
		new String[] {
		"ENOVIA_VPMItemInstance"};

	private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_newVersion");
    private CellTree SelectedCell = null;
    private LogonEvent logon;

    public NewPartNumberCommand()
    {
    }

  /**
   * Initialise la commande.
   * a redefinir eventuellement :
   * faut il controler que l'on a selectionne quelque chose dans l'arbre.
   */
     public void initialize()
     {
         myModel = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
         myView = (instanceClassView)((VpmApplicationCATlet) getMasterCATlet()).getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
         setMarkerAndHostServer(myModel.getMarkerServer(), myModel.getServerHost());
        // Only the first element of the current selection is kept; any further selected cells are
        // ignored by this command.
        SelectedCell = myModel.getCurrentSelection()[0];
        logon = ((VpmApplicationCATlet) getMasterCATlet()).getLogonEvent();
     }

  /**
   * retourne l'intitule de la commande qui s' affichera en titre de la fenetre de saisie.
   * A surcharger eventuellement.
   */
  public String getTitle()
  {
  	String title ="";
  	
  	// With no cached cell the title stays empty; otherwise it is the localized label, " : " and
  	// the cell's text.
  	if(SelectedCell != null)
  	{
  		title = new String(TITLE + " : " + SelectedCell.toString());
  	}
  	
    return title;
  }

    public XNode getXNode()
    {
        // Depends on initialize() having cached a non-null cell.
        return SelectedCell.getXNode();
    }

  /**
   * Methode necessaire create from selection.
   */
    public String getMask()
    {
        return "write";
    }

    public String getMethodCall()
    {
        return "CATVpmVDAReplaceNewReference";
    }

    public String getTypeObject()
    {
        return "ENOVIA_VPMPartVersion";
    }

    public String getUserExitObject()
    {
        return "PartReference";
    }

    public Vector getReadWriteTypes()
    {
        Vector typeTab = new Vector(0);

        if(SelectedCell != null)
        {
        	// The character at index 2 of the substatus is the lock flag ("1" means locked, as
        	// getTableLock reads it), so the substatus must be at least three characters long.
        	String lockString = SelectedCell.getLockStatus().substatus.substring (2,3);

        	String[] table=null;

        	// Types are offered only for an unowned object whose lock flag is "1", or for one
        	// owned by the current user, with case ignored in the comparison. An object owned by
        	// another user yields an empty vector.
        	if((SelectedCell.getLockStatus().owner.length() == 0 && lockString.equals("1")) || (SelectedCell.getLockStatus().owner.length() != 0 && SelectedCell.getLockStatus().owner.toLowerCase().equals(ENOVTypesManager.getCurrentUser().toLowerCase())))
        	{
        		// The type name is fixed to ENOVIA_VPMPartVersion, so getTableLock skips its
        		// instance branch and returns getTypes() when locked and null otherwise. An object
        		// owned by the current user with lock flag "0" therefore yields an empty vector.
        		table = getTableLock(SelectedCell.getLockStatus(), "ENOVIA_VPMPartVersion");
        	}

        	if(table != null)
        	{
        		for(int i = 0; i < table.length; i++)
        		{
        			typeTab.addElement(table[i]);
        		}
        	}
        }
        return typeTab;
    }
    
	/**
	 * Picks the allowed type table from the lock substatus, where index 2 is the lock flag and,
	 * for part or product instances, index 3 is the context flag. It may return null, which
	 * callers treat as no types.
	 */
	private String[] getTableLock(BOLockStatus lockStatus, String typename)
	{
		String[] table = null;

		// On determine quelle est la liste des types autorises suivant l'instance
		// selectionne.
		// On verifie que l'objet est lock
		String lockString = lockStatus.substatus.substring (2,3);
		boolean isLock = false;
		if (lockString.equals ("1"))
			isLock = true;

		//on verife si le type de l'objet est un PartInstance ou un productInstance
		if(typename.equals("VPMBOPartInstance") || typename.equals("VPMBOProductInstance") )
		{
			boolean isContext =false;
			if (lockStatus.substatus.substring (3,4).equals ("1"))
				isContext = true;

			// Locked and context-flagged instances get the overridable getTypes() list.
			if(isLock == true && isContext == true)
			{
				table = getTypes();
			}
			else
			{
				// With the context flag alone, the choice depends on whether the instance view
				// currently lists context objects.
				if (isContext == true)
				{
					if(isContext())
					{
						table = tableInstanceContextLock;
					}
					else
					{
						table = tableInstanceLock;
					}
				}
				else
				{
					// With neither flag set, part instances get the part references and every
					// other instance gets the product specs.
					if (typename.equals("VPMBOPartInstance"))
						table = VpmConstants.PartReferences;
					else
						table = VpmConstants.ProductSpecs;
				}
			}

		} else if (isLock == true){
			// Non-instance types get a table only when locked; otherwise the result stays null.
			table = getTypes();
		}
		return table;
	}

    /**
    * Determine la liste des classes distribues autorisee
    * par defaut uniquement sur le type Applicatif mais peut être reimplementer
    */

    public String[] getTypes() {

        // Subclasses can override this to widen or narrow the list that locked objects receive.
        return VpmConstants.PartReferences;
    }


	/**
	 * True when the view's object table contains the key Context_3 or
	 * Context_ENOVIA_VPMItemInstance; a null table gives false.
	 */
	private boolean isContext()
	{
		boolean isContext = false;
		Hashtable table = myView.GetListOfObjects();
		if(table != null)
		{
			boolean isPattern = table.containsKey("Context_3");
			boolean isSubStruct = table.containsKey("Context_ENOVIA_VPMItemInstance");
			if(isPattern || isSubStruct)
			{
				isContext = true;
			}
		}

		return isContext;
	}


    public void executeCommand()
    {
        // getResult() comes from the dialog. The cell is the one cached by initialize(), not the
        // selection at execution time.
        myModel.newPartMaster(getResult(), SelectedCell, PropagationMode.NO_PROPAGATION.value());
    }

    public Rectangle getViewDimension()
     {
          return null;
     }
}
