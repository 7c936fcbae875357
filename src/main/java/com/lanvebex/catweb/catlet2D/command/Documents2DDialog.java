/*
 * Builds the 2D documents dialog: a toolbar above a tree of the manager's documents. Contextual
 * menu requests from the tree go to a Documents2DContextualMenuManager, which acts through a
 * Documents2DActionManager built from the command's master catlet model, catlet and view. Showing
 * the dialog refreshes the tree. A CATletName property change renames the viewer in the menu.
 * setWaiting forwards to the tree and toolbar, and cleanup releases the parts and disposes the
 * window. No method should run after cleanup, since the parts it nulls are used again by
 * setVisible(true) and setWaiting.
 */
package com.lanvebex.catweb.catlet2D.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.ToolTipPanel;
import com.lanvebex.catweb.catlet.controller.CommonCATlet;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class Documents2DDialog extends CATletDialog implements PropertyChangeListener {

    private Documents2DTree documentsTree;
    private Documents2DContextualMenuManager documentsContextualMenu;
    private Documents2DToolBar documentsToolBar;
    private DocumentManager manager;
    private boolean waiting = false;


    public Documents2DDialog(Documents2DCommand command, DocumentManager documentManager, Frame parent,
                             String title, String frameName, int viewCode ) {

        super(parent,title);
        setName("Documents2DDialog");

        manager = documentManager;
        // The anonymous subclass fixes the tree's preferred size at 400 by 300, matching the
        // dialog size set below.
        documentsTree = new Documents2DTree(documentManager, frameName, "Resources/I_Sheet16.gif", viewCode) {
            public Dimension getPreferredSize() {return new Dimension(400, 300);}
        };
        // The command's master catlet must already be set, since its model, catlet and view are
        // read here.
        Documents2DActionManager am =
            new Documents2DActionManager( ((CommonModel)command.getMasterCATlet().getModel() ), (CommonCATlet)command.getMasterCATlet(), (CommonView)command.getMasterCATlet().getView() );
        documentsContextualMenu = new Documents2DContextualMenuManager(am,documentManager,frameName,viewCode);
        documentsToolBar = new Documents2DToolBar(documentManager, viewCode);
        // Contextual menu requests raised by the tree are handled by the menu manager.
        documentsTree.addContextualMenuListener(documentsContextualMenu);

        //build panel
        ToolTipPanel panel = new ToolTipPanel();
        GridBagLayout gridbagLayout = new GridBagLayout();
        panel.setLayout(gridbagLayout);
        GridBagConstraints constraint = new GridBagConstraints();
        // The toolbar sits in row 0, spans two columns and fills horizontally only. With no
        // vertical weight it keeps its preferred height.
        constraint.gridx = 0; constraint.gridy = 0;
        constraint.gridwidth = 2;
        constraint.weightx = 1.0;
        constraint.fill = GridBagConstraints.HORIZONTAL;
        constraint.anchor = GridBagConstraints.NORTH;
        gridbagLayout.setConstraints(documentsToolBar, constraint);
        panel.add(documentsToolBar);
        // The tree sits in row 2 and fills both ways. With weighty 1 it takes all extra height;
        // row 1 holds no component.
        constraint.fill = GridBagConstraints.BOTH; constraint.gridx = 0; constraint.gridy = 2;
        constraint.gridwidth = 2;
        constraint.weightx = 1.0;
        constraint.weighty = 1.0;
        gridbagLayout.setConstraints(documentsTree, constraint);
        panel.add(documentsTree);

        //-------------------------------------------------------------------

        setLayout(new BorderLayout());
        add("Center",panel);
        setSize(400,300);
    }

    //---------------------------------------------------------------------------
    public Component getGUI() {
        return this;
    }

    //---------------------------------------------------------------------------
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the CATletName property matters; its new value is passed on as the viewer name.
        if (evt != null && evt.getPropertyName().equals("CATletName") && documentsContextualMenu != null)
            documentsContextualMenu.changeViewerName((String)evt.getNewValue());
    }

    //---------------------------------------------------------------------------
    public void cleanup() {
        // The tree reference is only dropped, while the menu and toolbar get their own cleanup
        // first.
        documentsTree = null;
        documentsContextualMenu.cleanup();
        documentsContextualMenu = null;
        documentsToolBar.cleanup();
        documentsToolBar = null;
        manager = null;

        try {
            // A failure while disposing is printed and not rethrown, so the caller's teardown
            // continues.
            dispose();
        } catch (Exception e) {
            System.out.print("Caught exception : " + e.getMessage());
        }
    }

    //---------------------------------------------------------------------------
    public void setVisible(boolean b) {
        // The window is shown first, then the tree reloads from the manager and the layout is
        // redone for its new content.
        super.setVisible(b);
        if (b) {
            documentsTree.updateTree();
            invalidate();
            validate();
        }
    }


    //---------------------------------------------------------------------------
    public void setWaiting(boolean wait) {
        // Returns early when the state is unchanged, so the tree and toolbar are told only about
        // real changes.
        if (waiting == wait)
            return;
        waiting = wait;
        documentsTree.setWaiting(waiting);
        documentsToolBar.setWaiting(waiting);
    }
}
