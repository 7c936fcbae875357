package com.lanvebex.vpm.product.command.document;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.util.CellTable;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

/**
 * Base for the document commands: start() gathers the current selection and its descendants, then
 * hands off to performCommand() in the subclass.
 */
public abstract class DocumentCommand extends Command {
    protected CellTable extendSelections = new CellTable(0);
    protected CellTree[] selections = null;
    protected instanceClassView myView = null;

    public void initialize() {
    }

    //Les commandes appellent cette m?thode quand elles sont execut?es
    public void start() {
        // The waiting cursor is shown before the selection walk because that walk recurses over
        // whole subtrees and can take time.
        CommonSupport.showWaitingCursor();

        //R?cup?ration de la vue instanceClassView
        myView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(instanceClassView.class);

        //R?cuperation des objets s?lectionn?s
        selections = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel().getCurrentSelection();

        //Parcours de l'arbre et remplissage de la liste des ?lements trouv?s
        extendSelections = new CellTable(0);
        buildSelecions(selections);

        // performCommand runs only after myView, selections and extendSelections are filled, so
        // subclasses can read all three.
        performCommand();

        CommonSupport.hideWaitingCursor();

        // Listeners are told the command has finished only after the cursor is restored.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    //Les commandes appellent cette m?thode pour effectuer leur action 
    protected abstract void performCommand();

    public void stop() {
    }

    public void cleanup() {
    }

    /**
     * Each selected node goes through buildXNodeChild, so extendSelections receives the selection
     * plus the descendants that are kept.
     */
    private final void buildSelecions(CellTree[] selections){
        for (int i = 0; i < selections.length; i++)
            buildXNodeChild(selections[i]);
    }

    // ajout des noeuds enfants ? la recherche
    private final void buildXNodeChild(CellTree cellChild) {
        // appel r?cursif de la fonction pour tous les enfants des objets s?lectionn?s
        extendSelections.addElement(cellChild);

        // Children are counted with getNumberOfChildren(false), and the walk uses that same count
        // for getChildren.
        int nbSelectionnodeChilds = cellChild.getNumberOfChildren(false);
        for (int i = 0; i < nbSelectionnodeChilds; i++) {
            // r?cup?ration et traitement des enfants de l'objet s?lectionn?
            CellTree currentChild = cellChild.getChildren(i);

            // les objets de type 6, 7 ou 11 sont ignor?s
            if( (currentChild.getType()!= 6)&&
                    (currentChild.getType() != 7)&&
                    (currentChild.getType() != 11)) {

                // A child that has children is added by the recursive call itself, and a leaf is
                // added here, so each kept node is added once per visit.
                if(currentChild.getNumberOfChildren(false) > 0)
                    buildXNodeChild(currentChild);
                else
                    extendSelections.addElement(currentChild);
            }
        }
    }
}
