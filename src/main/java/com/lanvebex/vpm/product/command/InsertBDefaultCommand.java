/*
 * Abstract base for commands that insert a new object into the item instance tree under a
 * LevelType node. Subclasses provide the edit dialog, the table names and the title. initialize
 * caches the model and the instance class view. start picks the insertion parent and shows the
 * dialog. When OK is pressed, the command reads an XNode, fills in blank names, attaches the new
 * node, and fires UNSELECTED. stop detaches from the dialog and disposes it.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.command.view.DefaultInsertView;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * On supposera qu'un objet s'insere toujours sous un LevelType
 */
public abstract class InsertBDefaultCommand extends Command implements ActionListener {

    //Les variables
    protected ItemInstanceModel myModel;
    /**
     * Cached by initialize; updateView uses it to convert and insert new cells.
     */
    protected instanceClassView myView;
    /**
     * The insertion parent chosen by start and read when OK is pressed.
     */
    protected CellTree selection;

    //abstract function to implement
    protected abstract DefaultInsertView getView();

    /**
     * The table names passed, in order, to the dialog view's getXNode.
     */
    protected abstract String[] getTables();

    //return the title
    protected abstract String getTitle();

    //Les autres variables
    private DefaultInsertView myInsertView = null;

   /**
    * Shared by all instances and loaded the first time initialize runs.
    */
   static Class instanceClassViewClass;

    public void initialize() {
        myModel = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();

        myView = (instanceClassView) ((VpmApplicationCATlet) getMasterCATlet()).getSubView(null != instanceClassViewClass ? instanceClassViewClass : (instanceClassViewClass = loadClass("com.lanvebex.vpm.product.catlet.view.instanceClassView")));
    }

    /**
     * Execute the command.
     */
    public void start() {
        // At least one current selection is required, and only the first is used; when it is not a
        // LevelType, the parent moves up exactly one level to its father.
        selection = myModel.getCurrentSelection()[0];

        if (!selection.getXNode().Type.equals("LevelType"))
            selection = selection.getFather();

        myInsertView = getView();

        // The dialog title combines the subclass title and the parent's text, as in "Title :
        // parent".
        myInsertView.getDialog().setTitle(getTitle() + " : " + selection.toString());
        myInsertView.getDialog().stopCommandOnClose(this);
        myInsertView.getDialog().OKButton.addActionListener(this);
        myInsertView.getDialog().centerDialog();
        myInsertView.getDialog().show();
    }

    public void actionPerformed(ActionEvent e) {
        // Only the current dialog's OK button is handled; after stop clears myInsertView, late
        // events are ignored.
        if ((myInsertView != null) && (e.getSource() == myInsertView.getDialog().OKButton)) {

            //Initialisation des donnee
            XNode initNode = myInsertView.getView().getXNode(getTables());
            int length = initNode.Nodes.length;
            //on initialise les noms vides
            for (int i = 0; i < length; i++) {
                // Blank names are built from the previous name; for example, names ["", "", "B"]
                // become ["-?-", "-?- | -?-", "B"].
                if (initNode.Nodes[i].Name.length() == 0) {
                    if (i == 0)
                        initNode.Nodes[i].Name = "-?-";
                    else
                        initNode.Nodes[i].Name = initNode.Nodes[i - 1].Name + " | -?-";
                }
            }
            checkNewObject(selection, initNode);
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        }
    }

    private void checkNewObject(CellTree fatherNode, XNode childNode) {
        int nodeIndex = -1;

        // Only under a parent named "Level 1" is the node added to the model, and the node the
        // model returns replaces childNode for the steps below.
        if (fatherNode.getXNode().Name.equals("Level 1"))
            childNode = myModel.addItemInstance(fatherNode.getXNode(), childNode, false);

        // This reads the second-to-last node, so the XNode needs at least two nodes; an empty UUID
        // skips the lookup and leaves nodeIndex at -1.
        if (childNode.Nodes[childNode.Nodes.length - 2].UUID.length != 0) {
            nodeIndex = fatherNode.indexOf(childNode.Nodes[childNode.Nodes.length - 2], false);
        }

        // If no matching child is found, a new cell subtree is inserted. Otherwise, no cell is
        // added and the last node is appended to the existing child's user-object vectors at index
        // 2 and index 0.
        if (nodeIndex == -1) {
            updateView(fatherNode, childNode);
        } else {
            CellTree cellFather = fatherNode.getChildren(nodeIndex);
            Vector v = (Vector) ((Object[]) cellFather.getUserObject())[2];
            Vector fatherNodesParent = (Vector) ((Object[]) cellFather.getUserObject())[0];
            v.addElement(childNode.Nodes[childNode.Nodes.length - 1]);
            fatherNodesParent.addElement(childNode.Nodes[childNode.Nodes.length - 1]);
        }
    }

    /**
     * The converted subtree shares the parent's root before it is inserted under the parent;
     * subclasses may override this.
     */
    protected void updateView(CellTree father, XNode newNode) {
        CellTree current = myView.convertXNode(newNode);
        current.setRoot(father.getRoot());
        myView.insertChild(father, current);
    }

    /**
     * Stop the command.
     */
    public void stop() {
        // Clearing myInsertView makes a second call do nothing and stops actionPerformed from
        // using the disposed dialog.
        if (myInsertView != null) {
            myInsertView.getDialog().OKButton.removeActionListener(this);
            myInsertView.getDialog().unlinkToComponent((Component) getMasterCATlet());
            myInsertView.getDialog().dispose();
            myInsertView = null;
        }
    }

    public void cleanup() {
    }

    public void suspend() {
    }

    public void resume() {
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
