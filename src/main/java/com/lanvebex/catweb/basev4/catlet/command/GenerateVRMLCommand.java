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

/**
 * Cette commande permet de generer une representation VRML des documents actuellement selectiones.
 */

public class GenerateVRMLCommand
    extends Command
{
    /**
     * Constructeur par defaut.
     */
    public GenerateVRMLCommand()
    {
        super();

        models = new Model[1];
        views = new ViewInterface[0];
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
        // On recupere la selection courante
        PickStructure[] pickStructures = ((Modeller3DModel) models[0]).getSelection();

        // Each generated representation is indented by two spaces and placed on its own line.
        StringBuffer result = new StringBuffer();

        CommonSupport.showWaitingCursor();

        // Pour chaque document selectionne
        for (int i = 0; i < pickStructures.length; i++)
        {
            PickStructure ps = pickStructures[i];
            try
            {
                // Generer une representation VRML du document
                result.append("  ").append(((Modeller3DModel) models[0]).generateVRML(ps.
                    getPickedDocument().getUUID())).append('\n');
            }
            catch (Exception e)
            {
                // Afficher un message d'erreur
                CommonSupport.sendNonAckMessage(0,
                    BaseV4Language.getMessagesString("Message_10"));
            }
        }

        // Afficher les representations VRML
        if (!result.toString().trim().equals(""))
            CommonSupport.sendNonAckMessage(2, result.toString());

        CommonSupport.hideWaitingCursor();

        // Quitter la commande.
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
        {
            models[0] = catlet.getModel();
        }
    }
}
