/*
 * A titled frame that lays out identity rows, two columns per line, in its own inner frame and
 * keeps a leaf per row for tree navigation. add moves each row to the inner frame, places its
 * alias and input on the next line, and registers onItemSelected on the combo box of selection
 * rows when the container is mutually exclusive. Exclusion then works two ways: choosing index 1
 * in one combo box resets the others to index 0, and onLeafSelected sets the chosen leaf to its
 * second authorized value and every other leaf to its first. setMutuallyExclusive must therefore
 * be called before rows are added.
 */
package com.lanvebex.catweb.jdialogrender;

import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A row in a identity card that can contain different rows.
 */
public class CATOSMJDialogIdentityContainer extends CATWebPartFrame
    implements CATOSMJDialogIdentityCompositeRow, CATOSMJDialogNode
{

  protected static Trace htmlTrace = Trace.getInstance("CATOSMJDialogRender");

  /**
   * Inner frame created by the constructor; every row added is laid out in it, not on this
   * container.
   */
  CATFrame frame = null;
  /**
   * Next free line in the inner frame, advanced once per row added.
   */
  int numOfLine = 0;
  boolean isMandatory = false;
  boolean mutuallyExclusive = false;
  /**
   * Leaves in the order their rows were added; walked by onLeafSelected and exposed as tree
   * children.
   */
  Vector vecChildren = null;
  /**
   * Set through setFather; getCATOSMJdgFather casts it, so it must be a node or null.
   */
  Object father = null;

  /**
   * Constructor CATOSMJDialogIdentityContainer.
   */
  public CATOSMJDialogIdentityContainer(CATFrame iParent, String iName, String iAlias)
  {
    // The component is named "Container" plus the name, and its inner frame "Frame" plus the name.
    super(iParent, "Container" + iName);

    setTitle(iAlias);

    frame = new CATFrame(this, "Frame" + iName);
    vecChildren = new Vector();
  }


  /**
   * Add a new row in a container. We deal with simple rows.
   */
  public void add(CATOSMJDialogIdentityRow iRow)
  {
    // A null row is ignored and uses no line.
    if (iRow == null)
      return;

    iRow.setCATFrame(frame);
    vecChildren.addElement(new CATOSMJDialogLeaf(iRow.getAttribute(), this));

    // Callback on select choice when mutually exclusive
    CATDialog interD = null;
    // The callback is registered only if mutual exclusion was set before this call, and check-box
    // rows get none.
    if (mutuallyExclusive)
    {
      System.out.println(" CATOSMJDialogIdentityContainer row Type = " + iRow.getType());
      if (iRow.getType().equals(CATOSMJDialogIdentityRow.CHECKBOX))
      {
        System.out.println(" CATOSMJDialogIdentityContainer NOT YET IMPLEMENTED");
      }
      else
        if (iRow.getType().equals(CATOSMJDialogIdentityRow.SELECTION))
        {
          // Selection rows are expected to have a combo box as input; onItemSelected is looked up
          // by this name, so renaming the method breaks the callback.
          interD = iRow.getInter();
          ((CATComboBox) interD).addCallback(((CATComboBox) interD).getComboActivatedNotification(), this,
              "onItemSelected", null);
        }
    }

    CATDialog aliasD = iRow.getAlias();
    // Reuses the combo box fetched above when there was one.
    if (interD == null )
        interD = iRow.getInter();

    System.out.println(" CATOSMJDialogIdentityContainer Add Line nb: " + numOfLine);
    System.out.println(" CATOSMJDialogIdentityContainer aliasDialog = " + aliasD);
    System.out.println(" CATOSMJDialogIdentityContainer interDialog = " + interD);

    if (aliasD != null )
      frame.setConstraints(aliasD, new GC(0, numOfLine, 1, 1, 1, 0));

    if (interD != null )
      frame.setConstraints(interD, new GC(1, numOfLine, 1, 1, 1, 0));

    // The line advances even when the row has neither alias nor input.
    numOfLine++;
  }

  public CATFrame getFrame()
  {
    return frame;
  }

  public String getType()
  {
    return CATOSMJDialogIdentityCompositeRow.CONTAINER;
  }

  /**
   * Set whether only one item of this container can be selected.
   */
  public void setMutuallyExclusive(boolean m)
  {
    mutuallyExclusive = m;
  }

  /**
   * Defines whether this container is mandatory.
   * 
   */
  public void setMandatory(boolean m)
  {
    isMandatory = m;
    if (isMandatory)
      htmlTrace.println(" CATOSMJDialogIdentityContainer is Mandatory");
  }

  // When mutually exclusive in IdentityCard, behaviour on select
  public void onItemSelected(CATDialog iDialog, CATNotification iNotification, Object iData)
  {
    System.out.println(" CATOSMJdgIdentityContainer onItemSelected iData : " + iData + " : iNotification : "
        + iNotification + " : iDialog : " + iDialog);
    // Only choosing index 1 has an effect: with three combo boxes, choosing index 1 in the second
    // sets the first and third to index 0, while any other index leaves them alone.
    if (((CATComboBox) iDialog).getSelectionIndex() == 1)
    {
      if (frame.getChildren() != null)
      {
        Enumeration enumeration = frame.getChildren();
        CATDialog aDialog = null;
        while (enumeration.hasMoreElements())
        {
          aDialog = (CATDialog) enumeration.nextElement();
          if (aDialog == null)
            continue;
          System.out.println(" CATOSMJdgIdentityContainer Perform castaServlet search attributes " + aDialog);
          if (aDialog instanceof CATComboBox)
          {
            if (!aDialog.equals(iDialog))
            {
              //  set  index to 0
              ((CATComboBox) aDialog).setSelection(0);
            }
          }
        }
      }
    }
  }

  // When mutually exclusive, behaviour on select
  public void onLeafSelected(CATOSMJDialogLeaf iLeaf)
  {
    // Possible values of the Leaf
    String[] leafAuthorizedValues = iLeaf.getLeafAuthorizedValues();

    // Needs at least two authorized values, the first and second serving as the two states.
    if (leafAuthorizedValues == null)
      return;
    if (mutuallyExclusive)
    {
      //  Set Only  one the index when one selected.
      iLeaf.setLeafValue(leafAuthorizedValues[1]);
      for (Enumeration e = vecChildren.elements(); e.hasMoreElements();)
      {
        CATOSMJDialogLeaf child = (CATOSMJDialogLeaf) e.nextElement();
        if (child == null)
          continue;
        System.out.println(" CATOSMJdgIdentityContainer child " + child);
        //  Only the others not selected
        if (!child.equals(iLeaf))
          child.setLeafValue(child.authorizedValues[0]);
      }
    }
    else
    {  // not mutually exclusive: toggle the value
      // Toggles between the first two values: with {"a","b"}, a current "b" becomes "a" and
      // anything else becomes "b".
      if (iLeaf.getLeafValue().equals(leafAuthorizedValues[1]))
        iLeaf.setLeafValue(leafAuthorizedValues[0]);
      else iLeaf.setLeafValue(leafAuthorizedValues[1]);
    }
  }

  // CATOSMJDialogNode methods implementation

  public void setFather(Object iFather)
  {
    father = iFather;
  }

  public Enumeration getCATOSMJdgChildren()
  {
    return vecChildren.elements();
  }

  public Object getCATOSMJdgFather()
  {
    return (CATOSMJDialogNode) father;
  }

  public String getCATOSMJdgIcon()
  {
    // Icon and label are both derived from the title set in the constructor.
    return CATOSMJdgTreeProperties.getIcon(CATOSMJdgHtmlParser.extractStyle(getTitle()));
  }

  public String getCATOSMJdgLabel()
  {
    return CATOSMJdgHtmlParser.extractAlias(getTitle());
  }

  public boolean hasCATOSMJdgChildren()
  {
    System.out.println(" hasChildren " + vecChildren.isEmpty());
    // True once at least one row has been added.
    return !vecChildren.isEmpty();
  }

}
