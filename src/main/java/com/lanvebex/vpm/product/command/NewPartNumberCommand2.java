/*
 * Asks the user for a part number and first counts server-side part versions whose part master
 * already has that V_ID. Only if none exist does it write the value into the V_ID attribute of the
 * last selected cell's node and ask the model to create the new part master. The constructor
 * allocates one-slot model and view arrays, initialize() fills them, and start() reads the model
 * from slot 0, so initialize() must come first. Every path through start() ends by firing
 * UNSELECTED. The other lifecycle hooks do nothing, and the command reports itself as not
 * deletable.
 */
package com.lanvebex.vpm.product.command;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class NewPartNumberCommand2 extends Command
{	
	private final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_newVersion");
    public NewPartNumberCommand2()
     {
          // Single-slot arrays, filled by initialize() at index 0.
          views = new ViewInterface[1];
          models = new Model[1];
     }

  /**
   * Initialise la commande.
   * a redefinir eventuellement :
   * faut il controler que l'on a selectionne quelque chose dans l'arbre.
   */
  public void initialize() {
  	((Object[]) models)[0] = ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
	((Object[]) views)[0] = ((VpmApplicationCATlet) getMasterCATlet()).getSubView(com.lanvebex.vpm.product.catlet.view.instanceClassView.class);
    
  }

    public void start()
    {
	       ItemInstanceModel model = (ItemInstanceModel)(Object)models[0];
	       CellTree[] list = model.getCurrentSelection();
	       // Unlike NewPartNumberCommand, this uses the last selected cell. An empty selection or
	       // a cell without an XNode skips the dialog entirely.
	       if((list == null) || (list.length == 0) ||
	       		(list[list.length-1].getXNode() == null))
	       {
	       		// aucune selection exploitable : rien a faire
	       }
	       else
	       {
	       		String vID_default = CATJOptionPane.showInputDialog((Component)getMasterCATlet(),VpmLanguage.VPMInstanceEditorRB.getString("line_input_partnumber"));
		    	// A null answer skips the search and all changes.
		    	if(vID_default != null)
		        {        
		        /*
		        * Verification qu'un master possede le vID_default qu'il a donné
		        */
		        //Construction du filtre du V_ID
		        AttributeIDL attrib = buildAttributFilter("V_ID", 300);
		        Vector filtres = new Vector(1);
		        filtres.addElement(new QueryAttribFilter(attrib, "ENOVIA_VPMPartMaster", vID_default));
		        SearchController query = new SearchController(getMasterCATlet().getClientID(),getMasterCATlet().getServerHost());
		        query.setCurrentObjectType("ENOVIA_VPMPartVersion");
		        
		        //Construction du groupe de filtre
		        Vector filtres_grp = new Vector();
		        filtres_grp.addElement(filtres); //filtre faisant partie du meme ensamble (ET)
		        Vector filtreskit = new Vector();
		        // The query nests three levels, kit → group → filter list, and each level holds a
		        // single element here.
		        filtreskit.addElement(filtres_grp); //groupe feuille original faisant parti de meme ensamble (OU)
		        
		        QueryStorage querystorage = new QueryStorage("ENOVIA_VPMPartVersion",filtreskit,null,null);
		        
		        //Fin de la construction de la requete et recherche
		            int number = query.countItems(querystorage);
		        // Any count above zero means the entered V_ID is already used, so the user is
		        // warned and nothing is modified.
		        if(number > 0 )
		        {
		        	CATJOptionPane.showMessageDialog((Component)getMasterCATlet(),VpmLanguage.VPMInstanceEditorRB.getString("error_PartMaster_V_ID") ,"",JOptionPane.WARNING_MESSAGE);
		        }
		        else
		        {
		            boolean vIDmodified = false;
		            CellTree data = list[list.length-1];
		            XNode selectedNode =data.getXNode();	            
		            // The node three positions from the end of the XNode's Nodes array is the one
		            // edited, which requires at least three nodes.
		            Node modifiedNode = selectedNode.Nodes[selectedNode.Nodes.length - 3];
			    	ProductAttribute[] tabAttribute = modifiedNode.AttributeList;
			    	int size = tabAttribute.length;
			    	// The loop stops at the first V_ID attribute whose value was set successfully.
			    	for(int i = 0; (i < size) && (vIDmodified == false); i++)
			    	{
			    		if(tabAttribute[i].Name.equals("V_ID"))
			    		{
			    			try
			    			{	
			    				ORB orb;    			
								orb = (ORB) ORB.init();
								org.omg.CORBA.Any any = orb.create_any() ;
								any = VpmUtilities.convertStringToAny(vID_default);									
			    				// The converted Any overwrites the attribute's value in the node's
			    				// own array.
			    				tabAttribute[i].Value = any;             
			    				vIDmodified = true;									
							}
			    			catch (SystemException ex)
			    			{
			    				// After a CORBA SystemException the flag stays false, so the loop
			    				// goes on to any later V_ID entry.
			    				ex.printStackTrace();
			    			}
			    		}
			    	}
			    	if(vIDmodified)//seulement si l'attribut V_ID a ete trouve
			    	{
			    		modifiedNode.AttributeList = tabAttribute;
			    		selectedNode.Nodes[selectedNode.Nodes.length - 3] = modifiedNode;
			    		// Unlike NewPartNumberCommand, the propagation mode here is the literal
			    		// value 1.
			    		model.newPartMaster(selectedNode, data, 1);	
			    	}
		        }
		        }
	       }
	        // Fired on every path: no usable selection, cancel, duplicate V_ID, or success.
	        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

	private AttributeIDL buildAttributFilter(String attribname, int type) {
        AttributeIDL attribIDL = new AttributeIDL();
        attribIDL.attributename = attribname;
        attribIDL.vpmtype = (short) type;
        attribIDL.type = AttributeIDLHelper.type();
        // Each field gets a value, with an empty Any and empty arrays, so none is left null.
        attribIDL.value = ORB.init().create_any();
        attribIDL.values = new Any[0];
        attribIDL.authorizedvalues = new String[0];
        attribIDL.helpvalues = new String[0];
        return attribIDL;
    }

    public void stop() {}

    public void cleanup() {}

    public void suspend() {}

    public void resume() {}

    public boolean isDeletable()
    {
        return false;
    }
}
