package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.catlet.model.PickStructure;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.documents.Document;

/**
 * Cette commande retire de la selection et ferme les documents actuellement selectionnes.
 */

public class DeleteDocumentCommand
	extends Command
{
	/**
	 * Constructeur par defaut.
	 */
	public DeleteDocumentCommand()
	{
		super();

		models      = new Model[1];
		views       = new ViewInterface[0];
		// Activation mode 0; this command runs once in start and then fires its own end event.
		setActivationMode(Command.EXCLUSIVE_MODE);
	}

	/**
	 * Initialisation de la commande
	 */	
	public void initialize()
	{
	}

	/**
	 * Activation de la commande.
	 */
	public void start()
	{
		// Recuperer les documents actuellement selectionnes.
		PickStructure [] ps = ((Modeller3DModel) models[0]).getSelection();

		// Pour chaque document selectionne
		for (int i = 0; i < ps.length; i++)
		{
			PickStructure pickStructure = ps[i];
			// Remove pickstructure from selection
			( (Modeller3DModel) models[0]).removePickFromSelection(pickStructure);

			try
			{
				// prendre le document
				Document document = pickStructure.getPickedDocument();
				// et le fermer
				( (Modeller3DModel) models[0]).closeDocument(document);
			}
			catch (Exception e)
			{
				// la fermeture est impossible ! message
				CommonSupport.sendNonAckMessage(0, BaseV4Language.getMessagesString("Message_9"));
			}
		}
		// Indiquer a la vue que la scene a ete modifiee.
		( (Modeller3DModel) models[0]).sceneHasChanged();

		// termine la commande
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * Desactivation de la commande.
	 */
	public void stop() 
	{
	}

	/**
	 * Suspension de la commande.
	 */
	public void suspend() 
	{
		stop();
	}

	/**
	 * Reprise d'execution de la commande.
	 */
	public void resume() 
	{
	}

	/**
	 * Nettoyage de la commande.
	 */
	public void cleanup() 
	{
		// Drops the model reference; a start after cleanup fails until setMasterCATlet runs again.
		models[0] = null;
		temporaryModel = null;
	}

	/**
	 * Normalement, une fois que l'on a cree l'instance nouvelle commande,
	 * ce seteur est appele par l'environnement d'execution (CATLAX)
	 * pour donner une rference sur le CATLet 3D. Le CATLet 3D permet
	 * d'obtenir les views et models actuellement associes a ce catlet.
	 */	
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		if (catlet.getModel() instanceof Modeller3DModel)
			models[0] = catlet.getModel();
	}
}
