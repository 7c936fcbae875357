package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.ZoneTree.ZoneCATlet;
import com.lanvebex.vpm.ZoneTree.util.Zone;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

/**
 * Asks for confirmation before removing the zone currently selected in the master CATlet, then
 * ends itself through a command event.
 */
public class RemoveZoneCommand extends Command implements ActionListener
{

	//---------------------------------------------------------------------------------------------------
	//                         < I M P L E M E N T A T I O N >
	//---------------------------------------------------------------------------------------------------


  	//---------------------------------------- D A T A ---------------------------------------------------


	private String labelremoveconfirm =
	    new String(VpmLanguage.VPMZoneRB.getString("removeconfirm.DialogItem"));

	/**
	 * Both labels are read from the resource bundle once, when the command object is created.
	 */
	private String labelremovetitle =
	    new String(VpmLanguage.VPMZoneRB.getString("removetitle.MenuItem"));

	private OKCancelCommandDialog dialog = null;



	//---------------------------------------------------------------------------------------------------
	//                            < P U B L I C    M E T H O D S >
	//---------------------------------------------------------------------------------------------------


	//---------------------------------------------------------------------------------------------------
	//  start
	//---------------------------------------------------------------------------------------------------
	@Override
	public void start()
	{
		// Construction de la boite de dialogue
		dialog = new OKCancelCommandDialog((Component)getMasterCATlet(), labelremovetitle);

		// Creation du label
		JLabel label = null;
		String blankspacestring = " ";

		// The master CATlet must be a ZoneCATlet with a current selection, since zone and its node
		// are used without a null check.
		ZoneCATlet zonecatlet = (ZoneCATlet)getMasterCATlet();
		Zone zone = zonecatlet.getCurrentSelection();
		Node selectednode = zone.getNode();

		// The prompt is the localized confirmation text, one space, then the node name, e.g. a
		// prompt text followed by " Engine" for a node named Engine.
		String labelInstance = new StringBuffer()
		.append(labelremoveconfirm)
		.append(blankspacestring)
		.append(selectednode.Name).toString();
		label = new JLabel(labelInstance);
		// Ajout du label dans la dialog box
		dialog.getContentPane().add("Center", label);

		// Setup de la gestion des evenements (ici la simple fermeture de la boite)
		dialog.stopCommandOnClose(this);
		// Only OK is listened to here; closing the dialog stops the command through
		// stopCommandOnClose.
		dialog.OKButton.addActionListener(this);

		dialog.linkToComponent((Component) getMasterCATlet());

    	// Centering comes after linking, so the dialog is placed against the linked component.
    	dialog.centerDialog();

		dialog.show();
	}


	//---------------------------------------------------------------------------------------------------
	//  stop
	//---------------------------------------------------------------------------------------------------
	@Override
	public void stop()
	{
	  // Stop can run before start has built the dialog, hence the null test.
	  if (dialog != null)
	  {
	      // Cache la dialog box
	      dialog.unlinkToComponent(getMasterCATlet());
	      // The dialog is only hidden here so resume can show it again; disposal waits for
	      // cleanup.
	      dialog.setVisible(false);
      }
	}


	//---------------------------------------------------------------------------------------------------
	//   cleanup
	//---------------------------------------------------------------------------------------------------
	@Override
	public void cleanup()
	{
		// The listener is removed before disposal so a disposed dialog never calls back into this
		// command.
		if (dialog != null)
		{
			dialog.OKButton.removeActionListener(this);
			dialog.dispose();
		}
	}


	//---------------------------------------------------------------------------------------------------
	//  actionPerformed
	//---------------------------------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e)
	{
		// Cette methode traite les evenements sources de la boite de dialogue.
		if (e.getSource() == dialog.OKButton)
		{
			// dans le cas du OKButton
			boolean result = ((ZoneCATlet)getMasterCATlet()).removeCurrentZone();
			// On failure the user gets a non-acknowledged message, but the command still ends
			// below either way.
			if(result==false)
			{
				CommonSupport.sendNonAckMessage (0,
						new String(VpmLanguage.VPMZoneRB.getString("removedown.DialogItem")));
			}
			// Quitte (pour l'instant rien a faire a par quiter la commande)
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	}


	//---------------------------------------------------------------------------------------------------
	//  suspend (stop)
	//---------------------------------------------------------------------------------------------------
	@Override
	public void suspend()
	{
		// Suspending only hides the dialog.
		stop();
	}


	//---------------------------------------------------------------------------------------------------
	//  resume (start)
	//---------------------------------------------------------------------------------------------------
	@Override
	public void resume()
	{
		// Resuming runs start again, which builds a new dialog and drops the reference to the old
		// one without disposing it.
		start();
	}


	/**
	 * Nothing to prepare; all set-up happens in start.
	 */
	@Override
  public void initialize() {}


  //---------------------------------------------------------------------------------------------------
  //                          </ I M P L E M E N T A T I O N >
  //---------------------------------------------------------------------------------------------------

}
