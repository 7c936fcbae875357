/*
 * Base for a two-tree copy dialog: showCopySelector builds a CopySelector from two root nodes,
 * wires its six buttons and both trees back to this object, centres it and shows it modally. Each
 * Swing callback writes a trace line and then forwards to an abstract ...Modification hook, so
 * subclasses supply the behaviour, the title and the renderer. Only showCopySelector sets the cp
 * field, so actionPerformed and the enable/disable helpers must not run before it.
 */
package com.lanvebex.enovia.cw_infra;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;

public abstract class EditCopySelector implements ActionListener,
                 TreeSelectionListener, TreeExpansionListener
{
    /***
     * Reference to the instance of the Copy selector
     */ 
  protected CopySelector cp;
  /**
   * Every trace message in this class is written at level 5.
   */
  private Trace InfraTrace=Trace.getInstance("EDKInfraTrace");
  public Node ecrNode;
  public Node targetNode;
  /**
   * Held as a field, so tree1 keeps the same single-selection model; tree2 keeps whatever
   * selection model it already has.
   */
  private DefaultTreeSelectionModel treeselmodel = new DefaultTreeSelectionModel();
  public JTree tree1;
  public JTree tree2;

  /**
   *************************************************
   * Builds and shows the modal CopySelector dialog
   * @param frame to display CopySelector on
   * @param title to pass onto the Copy Selector
   * @param t1 tree one for the CopySelector
   * @param t2 tree two for the CopySelector
   *************************************************
   **/
  public void showCopySelector(java.awt.Frame frame, String title, DefaultMutableTreeNode t1, 
				    DefaultMutableTreeNode t2)
    {
       InfraTrace.println("********** EditCopySelector.showCopySelector()**********",5);
	// The dialog is parented on the application's main frame and titled by the subclass's
	// getTitle().
	cp = new CopySelector(CommonSupport.getMainFrame(),getTitle(), t1, t2);
	cp.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	// pack must come before the centring arithmetic so that getSize() returns the laid-out size.
	cp.pack();
	// center the dialog on the screen
	Dimension scrnSize = Toolkit.getDefaultToolkit().getScreenSize();
	// For example, a 1920x1080 screen and a 600x400 dialog give x = 660 and y = 340.
	int x = ( scrnSize.width - cp.getSize().width ) / 2;
	int y = (scrnSize.height - cp.getSize().height ) / 2;
	// All six buttons report to actionPerformed, which tells them apart by comparing the event
	// source.
	cp.oKButton.addActionListener(this);
	cp.cancelButton.addActionListener(this);
	cp.addButton.addActionListener(this);
	cp.removeButton.addActionListener(this);
	cp.addallButton.addActionListener(this);
	cp.removeallButton.addActionListener(this);
	// Gives the subclass its renderer hook before the tree listeners are attached.
	getRenderer();
	// Only tree1 is limited to one selected path, and only tree1 gets expansion events; tree2
	// reports selection changes only.
	treeselmodel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
	cp.tree1.setSelectionModel(treeselmodel);
	cp.tree1.addTreeSelectionListener(this);
	cp.tree1.addTreeExpansionListener(this);
	cp.tree2.addTreeSelectionListener(this);
	// Location and modality are set last, after every listener is attached, so the dialog is fully
	// wired when it appears.
	cp.setLocation(x,y);
	cp.setModal(true);
	cp.setVisible(true);
    }

    abstract public String getTitle();
    abstract public void okModification();
    abstract public void cancelModification();
    abstract public void addModification();
    abstract public void addallModification();
    abstract public void removeModification();
    abstract public void removeallModification();
    abstract public void valuechangedModification(TreeSelectionEvent e);
    abstract public void treeExpansionModification(TreeExpansionEvent e);
    abstract public void treeCollapsedModification(TreeExpansionEvent e);
    abstract public void treeSelectionModification();
    abstract public void getApplicationRenderer();

  public void getRenderer()
  {
      InfraTrace.println("********** EditCopySelector.getApplicationRenderer**********",5);
      getApplicationRenderer();
  }

  public void valueChanged(TreeSelectionEvent e)
  {
      InfraTrace.println("+++++ EditCopySelector.valuechangedModification +++++",5);
     valuechangedModification(e);
  }

  public void treeExpanded(TreeExpansionEvent e)
  {
      InfraTrace.println("+++++ EditCopySelector.treeExpansionModification +++++",5);
    treeExpansionModification(e);
  }

  public void treeCollapsed(TreeExpansionEvent e)
  {
      InfraTrace.println("+++++ EditCopySelector.treeCollapsedModification +++++",5);

     treeCollapsedModification(e);
  }

  /**
   * Matches the event source by reference against cp's buttons; an event from any other source
   * triggers no hook.
   */
  public void actionPerformed(ActionEvent event)
  {
      if (event.getSource() == cp.oKButton)
      {
          InfraTrace.println("+++++ EditCopySelector.okModification +++++",5);
          okModification();
      }

      else if (event.getSource() == cp.addButton)
      {
          InfraTrace.println("+++++ EditCopySelector.addModification +++++",5);

          addModification();
      }

      else if (event.getSource() == cp.removeButton)
      {
          InfraTrace.println("+++++ EditCopySelector.removeModification +++++",5);
          removeModification();
      }
      else if (event.getSource() == cp.addallButton)
      {

          InfraTrace.println("+++++ EditCopySelector.addallModification +++++",5);
          addallModification();
      }
      else if (event.getSource() == cp.removeallButton)
      {

          InfraTrace.println("+++++ EditCopySelector.removeallModification +++++",5);

          removeallModification();
      }

      else if (event.getSource() == cp.cancelButton)
      {
          InfraTrace.println("+++++ EditCopySelector.cancelModification +++++",5);
          cancelModification();
      }
  }

  /**
   * These helpers change the buttons of the dialog held in cp, so showCopySelector must have run
   * first.
   */
  public void disableAddButtons()
  {
       cp.addButton.setEnabled(false);
       cp.addallButton.setEnabled(false);
  }

  /**
   * Leaves the single add button enabled.
   */
  public void disableAddAllButton()
  {
       cp.addallButton.setEnabled(false);
  }

   public void enableAddButtons()
  {
       cp.addButton.setEnabled(true);
       cp.addallButton.setEnabled(true);
  }

  public void disableRemoveButtons()
  {
	 cp.removeButton.setEnabled(false);
         cp.removeallButton.setEnabled(false);
  }

    public void enableRemoveButtons()
  {
	 cp.removeButton.setEnabled(true);
         cp.removeallButton.setEnabled(true);
  }
}
