package com.lanvebex.catweb.catlet3D.command;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.ToolTipPanel;
import com.lanvebex.catweb.base.awt.ToolsBarPanel;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentsTree;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * <Documents3DDialog> is a dialog box with the tree for 3D which contains
 * a <Documents3DTree> and its <Documents3DToolBar>.
 *
 * The dialog has to be linked by its <Documents3DCommand> :
 * 1- linkToComponent(Component c); to link to the CATlet.
 * 2- addPropertyChangeListener(PropertyChangeListener pListener);
 *    in order to be told of the CATlet name changes.
 *
 *@see <Documents3DTree>, <Documents3DToolBar>, <Documents3DCommand>
 **/
public class Documents3DDialog extends CATletDialog implements PropertyChangeListener{

    /**
    * <code>Documents3DToolBar</code> is the ToolsBarPanel of the dialog.
    **/
    private Documents3DToolBar   documentsToolBar;
    /**
    * <code>Documents3DTree</code> is the tree view of the Documents.
    **/
    private Documents3DTree documentsTree;
    /**
    * <code>DocumentManager</code> document manager
    **/
    private DocumentManager manager;

 /**
  * Builds a  panel with a toolbar and a tree.
  * @param frame  the frame where I'll be displayed (required)
  * @param title  the frame tittle (required)
  * @param smallIconFile  the filename of the 16x16 icon (required)
  **/
   public  Documents3DDialog(Documents3DCommand dt3DCommand,DocumentManager drManager,Frame frame, String title, String masterCATletName, String smallIconFile){

       // The dialog is owned by the given frame, so it follows that frame's lifetime and stacking.
       super(frame, title);
       setName("Documents3DDialog");
       manager = drManager;

       //build the tree panel and add the contextual menu
       documentsTree = new Documents3DDialogClosure(this, manager, masterCATletName, smallIconFile);

       //create the toolbar
       documentsToolBar = new Documents3DToolBar(dt3DCommand,manager, masterCATletName);
       ((DocumentsTree)documentsTree).addContextualMenuListener(documentsToolBar);

       Container panel = new ToolTipPanel();
       GridBagLayout panelGBL = new GridBagLayout();
       panel.setLayout(panelGBL);

       GridBagConstraints panelGBC = new GridBagConstraints();
       panelGBC.gridx = 0;
       panelGBC.gridy = 0;
       // Both rows span two columns; the toolbar stretches only horizontally and keeps its
       // preferred height.
       panelGBC.gridwidth = 2;
       panelGBC.weightx = 1.0;
       panelGBC.fill  = GridBagConstraints.HORIZONTAL;
       panelGBC.anchor = GridBagConstraints.NORTH;
       panelGBL.setConstraints(documentsToolBar,panelGBC);
       panel.add(documentsToolBar);

       panelGBC.fill  = GridBagConstraints.BOTH;
       panelGBC.gridx = 0;
       // Row 2 is used with nothing in row 1; only relative order counts in GridBag, so the tree
       // sits just below the toolbar.
       panelGBC.gridy = 2;
       panelGBC.gridwidth = 2;
       panelGBC.weightx = 1.0;
       // Only the tree has vertical weight, so it takes all extra height when the dialog is
       // resized.
       panelGBC.weighty = 1.0;
       panelGBL.setConstraints(documentsTree,panelGBC);
       panel.add(documentsTree);

       setLayout(new BorderLayout());
       add(BorderLayout.CENTER, panel);
       setSize(400,300);
    }

  /*-------------------------------------------------------------------------*/

   /**
    * gets the graphical interface of this dialog
    * @return the graphical component of the dialog
    **/
    public Component getGUI() {return (Component)this;}

  /*-------------------------------------------------------------------------*/

   /**
    * PropertyChange of a Property
    * @param evt the property change event
    **/
    public void propertyChange(PropertyChangeEvent evt)
    {
        if(evt != null)
        {
          String source = evt.getPropertyName();
          // Only CATletName changes are handled, and only while the toolbar exists, so events that
          // arrive after dispose are ignored.
          if("CATletName".equals(source) && documentsToolBar != null)
          {
              String name = (String)evt.getNewValue();
              documentsToolBar.changeViewerName(name);
          }
       }
     }


     /*-------------------------------------------------------------------------*/

      /**
       * cleanup
       **/
      public void cleanup()
      {
          dispose();
      }

     /*-------------------------------------------------------------------------*/

       public void dispose()
        {
           //release the references
           documentsTree = null;

           //cleanup the toolbar
           ((ToolsBarPanel)documentsToolBar).cleanup();
           // The toolbar is cleaned up before its reference is dropped; dispose assumes the
           // toolbar is still set, so a second dispose would throw.
           documentsToolBar = null;

           manager = null;
           super.dispose();
        }

     /*-------------------------------------------------------------------------*/

      public void setVisible(boolean state)
       {
          super.setVisible(state);
          // The tree is refreshed each time the dialog is shown, so documents added while it was
          // hidden appear; hiding does no work.
          if(state)
          {
              ((DocumentsTree)documentsTree).updateTree();
              // Re-layout after the update, because the tree may have changed size.
              invalidate();
              validate();
          }
       }


}
