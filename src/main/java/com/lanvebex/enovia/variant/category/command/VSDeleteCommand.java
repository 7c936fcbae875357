package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VsCfgHandler;
import com.lanvebex.enovia.variant.category.object.VsModification;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.services.CfgMngModifications;
import com.lanvebex.vpm.config.services.CfgMngVariabilitySpace;
import com.lanvebex.vpm.servercomm.config.ConfigServer;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * The VSDeleteCommand class is called by the user to remove either:<ul>
 *  <li> Variability Space,
 *  <li> Modification,
 *  <li> CH,
 * </ul>
 * from the CATIA Category Editor.
 */
public class VSDeleteCommand extends Command implements QuestionSource {

     // Catlet to which this command is attached.
    private CategoryCATlet catlet = null;

    // Category Model.
    private CategoryModel model = null;

    // The array of tree paths that refer to objects to delete.
    private TreePath[] paths = null;

    // String describing "Yes" button.
    private final String str_yes = BaseLanguage.getWidgetsString( "Button_Yes" );

    // String describing "Cancel" button.
    private final String str_cancel = BaseLanguage.getWidgetsString( "Button_Cancel" );

    // Possible user actions.
    private final String[] actions = { str_yes, str_cancel };

    // Trace this command.
    //
    private Trace trace = Trace.getInstance( "VariabilitySpace" );


    /**
     * Initializes the Catlet, the Category Model and the Paths.
     */
    public void initialize() {
        // The selection is captured once here, so start and deleteObjects work on the paths chosen
        // when the command was initialized, not on later tree changes.
        catlet = (CategoryCATlet) getMasterCATlet();
        model = catlet.getCategoryModel();
        paths = catlet.getSelectionPaths();
    }


    /**
     * Initialize the question and
     * the different answer proposed to the user. If objects can be deleted then
     * the user choice is computed asynchronously through the userAnswered callback.
     */
    public void start() {
        trace.println( "VSDeleteCommand: start" );

        // With no selection no question is asked, so userAnswered is never called and no end event
        // is fired from here.
        if ( paths != null ) {
            if ( paths.length != 0 ) {
                String objToDelete = null;
                int i;
                for ( i = 0 ; i < paths.length ; i++ ) {
                    // Builds a list with each name on its own line, commas between entries; for
                    // two paths A and B it gives "\nA,\nB".
                    objToDelete = ( objToDelete == null ? "\n" : objToDelete + ",\n" )
                        + paths[i].getLastPathComponent().toString();
                }
                objToDelete = VariantLanguage.getString( "confirmDeleteDetailInHistory" ) + objToDelete + "?";
                trace.println( "Objects to delete: \n" + objToDelete );
                // The answer arrives later through userAnswered; this command is passed as the
                // question source so the callback reaches it.
                CommonSupport.sendAckMessage( 0, objToDelete, actions, this);
            }
        }
    }


    /**
     * If the user clicked the yes button, then calls the delete of
     * the VarSpace objects.
     *
     * @param action - the user answer to the question asked in start
     */
    public void userAnswered(String action) {
        trace.println( "VSDeleteCommand: userAnswered" );
        // Any answer other than the "Yes" label, including Cancel, skips deletion but still ends
        // the command below.
        if (action.equals(str_yes)) {
            deleteObjects();
        }
        // Fired whether or not anything was deleted, so the command always ends after an answer.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }


    /**
     * Delete the objects which have been selected. Deletion order
     * will be
     * <ul>
     *  <li> Variability Space.
     *  <li> CH.
     *  <li> Modification.
     * </ul>
     * If an object belonging to another type than the one mentioned above is selected,
     * an acknowledge message is shown.
     * The Variability Space, the CH, and the Modification are deleted from the database (PLM)
     * and from the model.
     *
     */
    public void deleteObjects() {
        trace.println( "VSDeleteCommand: deleteObjects" );

        // Initializes a vector for each object type in order to separate them
        Vector vSpaces = new Vector();
        Vector configHandlers = new Vector();
        Vector modifications = new Vector();

        // Each selected path is handled on its own; a database failure on one object is reported
        // and the loop moves on to the next.
        Object object = null;

        CommonSupport.showWaitingCursor();

        // For each selected path, checks type and deletes the Object
        for ( int i = 0 ; i < paths.length ; i++ ) {
            // An object is added to its vector only after its database delete returns, so a failed
            // delete leaves it in the model.
            try {
                // Currently, 3 types are treated: Variability Space, CH, Modification.
                // All other cases are considered as error.
                object = paths[i].getLastPathComponent();
                // Objects of any other type are not deleted; the user is told the selection is
                // unrelated, once per such object.
                if ( object != null ) {
                    if ( object instanceof VarSpace ) {
                        VarSpace varSpace = (VarSpace) object;

                        //will be deleted, if possible, from the database
                        trace.println( "CategoryModel::deleteVSObjects() - Deleting VarSpace" );

                        // Deletes the VarSpace from the database (PLM)
                        CfgMngVariabilitySpace.destroyVariabilitySpace( varSpace.getName() );

                        // Stores the varspace in the vector and removes from model later
                        vSpaces.addElement( (CatEdObject) object );

                    } else if ( object instanceof VsCfgHandler ) {
                        // will be deleted, if possible, from the database
                        trace.println( "CategoryModel::deleteVSObjects() - Deleting ConfigHandler" );

                        // Delete the CH from the database (PLM)
                        VsCfgHandler varConfig = (VsCfgHandler) object;
                        // The same node is passed as both of the first two arguments of deleteCH.
                        ConfigServer cs = new ConfigServer();
                        cs.deleteCH( varConfig.getNode(), varConfig.getNode(), varConfig.getName() );

                        // Stores the CH in the vector and removes from model later
                        configHandlers.addElement( (CatEdObject) object );

                    } else if ( object instanceof VsModification ) {
                        // will be deleted, if possible, from the database
                        VsModification varMod = (VsModification) object;

                        trace.println( "CategoryModel::deleteVSObjects() - Deleting Modification" );

                        // Delete the modification from the database (PLM)
                        CfgMngModifications.deleteModification( varMod.getNode().UUID );

                        // Stores the Modification in the vector and removes from model later
                        modifications.addElement( (CatEdObject) object );

                    } else {
                        // will tell the user that the selection is incoherent
                        CommonSupport.sendNonAckMessage( 0,
                                                         CategoryCATlet.getString( "UnrelatedSelection" ) );
                    }
                }
            } catch ( ENOVGeneralException e ) {
                VpmUtilities.displayVPMErrorDialog( e.getENOVIMessages() );
            }

        }

        // Reached after every path, even if some deletes failed, because each exception is caught
        // inside the loop.
        CommonSupport.hideWaitingCursor();

        // When all choices are made (selected objects to delete OK), removes the objects from the model
        CatEdObject[] vsArray = ( vSpaces.size() != 0 ? new CatEdObject[ vSpaces.size() ] :
                                  new CatEdObject[0] );
        if ( vSpaces.size() != 0 )
            vSpaces.copyInto(vsArray);

        CatEdObject[] chArray = ( configHandlers.size() != 0 ? new CatEdObject[ configHandlers.size() ] :
                                  new CatEdObject[0]);
        if ( configHandlers.size() != 0 )
            configHandlers.copyInto(chArray);

        CatEdObject[] modsArray = ( modifications.size() != 0 ?  new CatEdObject[ modifications.size() ] :
                                    new CatEdObject[0]);
        if ( modifications.size() != 0 )
            modifications.copyInto(modsArray);

        //packs all together in an array
        CatEdObject[][] objects = {vsArray, chArray, modsArray};

        //removes the deleted objects from the model
        model.deleteVSObjects(objects);
    }


    /**
     * Clean the command data:<ul>
     * <li> Catlet.
     * <li> Model.
     * <li> Paths.
     * </ul>.
     */
    public void cleanup() {
        // Drops references so the catlet and model are not held after the command ends.
        paths = null;
        model = null;
        catlet = null;
    }


    /**
     * The Category delete command does not need to react to the stop command.
     */
    public void stop() { }

}
