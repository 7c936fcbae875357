/*
 * Creates a new reference for each entry in the model's current list that allows it. The user
 * types an identifier, which is written into the V_ID attribute of the entry's node, and the entry
 * then builds a new object from that node. Each object returned is added to the shared model list,
 * and an UNSELECTED event ends the command.
 */
package com.lanvebex.vpm.base.createForm.command;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.createForm.model.createFormModel;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;

import javax.swing.JOptionPane;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

public class CreateNewReference extends Command
{


	protected createFormModel myModel;

 	public void initialize()
    {
 		// The model is cached here; start relies on initialize having run first.
 		myModel = (createFormModel)getMasterCATlet().getModel();
    }

    public void start()
    {
    	DefaultCreatedObject[] lst = myModel.getCurrentListCreatedObject();

        if ( lst != null )
        {
            int length = lst.length;
            DefaultCreatedObject temp = null;
            for ( int i = 0; i < length; i++ )
            {
                // One input dialog is shown per enabled entry, so with three enabled entries the
                // user is prompted three times.
                if ( lst[i].isNewReferenceEnabled() ) {
                	String reference = JOptionPane.showInputDialog((Component)this.getMasterCATlet(), VpmLanguage.VPMCreateFormRB.getString("ObjectID.DialogItem") );
                	// A null result, as when the dialog is cancelled, skips this entry and leaves
                	// its node unchanged.
                	if (reference != null) {
                		
                		// Get the created Node
                		XNode deletedNode = lst[i].getCreatedObject();
                		
                		// Set Reference Value of the Node
                		ProductAttribute[] attr = deletedNode.Nodes[0].AttributeList; 
                		// Only the first node's attribute list is scanned, and each attribute
                		// named V_ID receives the typed value.
                		for ( int k = 0 ; k < attr.length ; ++k) {
                			if (attr[k].Name.equals("V_ID")) {
                				try {
                					org.omg.CORBA.ORB orb = ORB.init();
                					
                					Any refVal;
                					refVal = orb.create_any();
                					
                					// VpmUtilities converts the typed text to a CORBA Any, which
                					// is then stored as the attribute's value.
                					refVal = VpmUtilities.convertStringToAny(reference);
                					
                					attr[k].Value = refVal;
                					
                				} catch (SystemException ex) {
                					// A CORBA SystemException is only printed. The loop goes on,
                					// and NewReference is still called with the node as it stands.
                					ex.printStackTrace();
                				}                				
                			}
                		}
						
                		
                		// Create the Object
                		DefaultCreatedObject defObj = lst[i].NewReference(deletedNode);
                		
                		// add it to the list
                		if (defObj!=null)
                			myModel.addObjectInList(defObj);
                		
                	}                	
                }
            }            	
        }

        // lancement de l'vnement de la commande pour signaler que c'est termin 
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    public void stop()
    {
    }
    
    public void cleanup()
    {
    }
    
    public void suspend()
    {
        stop();
    }
    
    public void resume()
    {
        // Resuming reruns start, which prompts again for every enabled entry.
        start();
    }




}
