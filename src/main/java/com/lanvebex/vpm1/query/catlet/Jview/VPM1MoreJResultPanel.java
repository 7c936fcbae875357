package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1MoreResult;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Result panel that stacks one part sheet above any number of object sheets in nested vertical
 * split panes, keeps their scroll positions linked, and merges their selections.
 */
public class VPM1MoreJResultPanel extends JPanel implements ActionListener, AdjustmentListener {

  private com.lanvebex.catweb.base.util.Trace vpmTrace = com.lanvebex.catweb.base.util.Trace
  .getInstance("VPM1MoreCATlet");

//The colors
  private Color backGroundColor = PortalColors.getColor("Dialog.Background");

  private String l_MoreResult_str = VPM1QueryLanguage.getWidgetsString("l_MoreResult");
  private JPanel resultBorder = new JPanel();

  private VPM1QueryJSheet partSheet = null;

  private int VERTSPLIT = JSplitPane.VERTICAL_SPLIT;

  private VPM1QueryJSheet[] moreSheet = null;
  private int nMoreSheet = 0;

  private GridBagLayout grid = null;
  private GridBagConstraints constraints = null;

  private boolean internalSort = true;

  /**
   * Notify the selection of the result of the query has changed.
   */
  public static final String SELECTION_CHANGED = "SelectionChanged";

  /**
   * The list of objects listening to the actions fired by this panel.
   */
  private Vector actionListeners = new Vector(0);


  /**
   * Creates a new VPM1MoreJResultPanel.
   */
  public VPM1MoreJResultPanel()
  {
    vpmTrace.println("VPM1MoreJResultPanel::VPM1MoreJResultPanel");
    grid = new GridBagLayout();
    constraints = new GridBagConstraints();

    constraints.fill = GridBagConstraints.BOTH;
    constraints.gridx =	0;
    constraints.gridy = 0;
    constraints.gridwidth = 1;
    constraints.gridheight = 1;
    constraints.weightx = 1.0;
    constraints.weighty = 1.0;

    Insets insets = new Insets(2, 2, 2, 2);
    constraints.insets = insets;

    this.setLayout(grid);

    resultBorder.setLayout(grid);

    grid.setConstraints(resultBorder,constraints);
    this.add(resultBorder);


    // Create a query Part sheet
    partSheet = new VPM1QueryJSheet();
    partSheet.setInternalSort(internalSort);
    grid.setConstraints(partSheet,constraints);
    resultBorder.add(partSheet);
    partSheet.setVisible(false);

    this.validate();
  }



  /**
   * Initialize the number of "objects" sheets
   * and compute the layout.
   */
  public void setNbResults(int nbResults)
  {
    vpmTrace.println("VPM1MoreJResultPanel::setNbResults");
    nMoreSheet = nbResults ;

    // Zero or a negative count builds no sheets or splits; moreSheet keeps its earlier array, but
    // the loops bound by nMoreSheet no longer reach it.
    if(   nMoreSheet > 0 ) {

      resultBorder.removeAll();
      moreSheet = new VPM1QueryJSheet[nMoreSheet];

      constraints.fill = GridBagConstraints.BOTH;
      constraints.gridx =	0;
      constraints.gridy = 1;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;

      // Row 0 holds the part sheet, so object sheets take rows 1, 2, 3 and so on; index runs one
      // ahead of i to give the next free row.
      int index = 1;
      for(int i = 0; i < nMoreSheet; i++) {
        moreSheet[i] = new VPM1QueryJSheet();
        moreSheet[i].setInternalSort(internalSort);
        grid.setConstraints(moreSheet[i],constraints);
        
        resultBorder.add(moreSheet[i]);
        moreSheet[i].setVisible(false);
        constraints.gridy = ++index;
      }

      // With gridx and gridy at RELATIVE, each split pane is placed after the previous component
      // instead of on top of a sheet's cell.
      constraints.gridx =	-1;
      constraints.gridy = -1;
      constraints.gridwidth = 1;
      constraints.gridheight = 1;

      // Each split pane nests the previous one with the next object sheet
      JSplitPane[] localSplitList = new JSplitPane[nMoreSheet];

      boolean isContinuousLayout = true;
      // The first split holds the part sheet and object sheet 0; each later split wraps the
      // previous split with the next sheet, so with 3 object sheets the outermost pane is
      // split[2], holding split[1] above sheet 2.
      localSplitList[0] = new JSplitPane(VERTSPLIT, isContinuousLayout, partSheet, moreSheet[0]);
      localSplitList[0].setDividerSize(2);
      // A resize weight of 0.7 gives 70% of any extra height to the upper side, which is the
      // growing nested stack of earlier sheets.
      localSplitList[0].setResizeWeight(0.7);
      resultBorder.add(localSplitList[0], constraints);


      for(int i = 1; i < nMoreSheet; i++)
      {
	localSplitList[i] = new JSplitPane(VERTSPLIT, isContinuousLayout, localSplitList[i-1], moreSheet[i]);
	localSplitList[i].setDividerSize(2);
	localSplitList[i].setResizeWeight(0.7);
	resultBorder.add(localSplitList[i], constraints);
      }
    }
    this.validate();
  }

  /**
   * Set the VPM1MoreResult and display its contents.
   * @param r  the result to display.
   */
  public void setResult(VPM1MoreResult r)
  {
    vpmTrace.println("VPM1MoreJResultPanel::setResult");

    // Init the border with the number of returned part.
    // 
    Integer nbRow = new Integer(r.getNbQueriableReps());
    Object[] args = {nbRow} ;
    String str = new String(MessageFormat.format( l_MoreResult_str, args ));
    resultBorder.setBorder(BorderFactory.createTitledBorder(str));

    // Clean the part sheet panel
      partSheet.removeActionListener(this);
      partSheet.getScrollerBar().removeAdjustmentListener(this);
      partSheet.clear();

    // Fill the part & objet's sheet panel(s)
    Vector vt = r.getPartTitle();
    Vector vv = r.getPart();

    // When the part titles or values are null or empty, nothing is filled and every sheet keeps
    // its current visibility.
    if( (vt != null) && (vv != null) && (vt.size() > 0) && (vv.size() > 0))
    {
      vpmTrace.println("fill part sheet panel");

      partSheet.setVisible(true);
      partSheet.setResult(vv, vt, false);
      partSheet.getScrollerBar().addAdjustmentListener(this);
      partSheet.addActionListener(this);

      if( nMoreSheet > 0 ) {

	vpmTrace.println("fill object(s) sheet panel(s)");
      }
      for(int i = 0; i < nMoreSheet; i++)
      {
	// The scroll listener is removed first so that filling the sheet does not drive the other
	// scrollbars; the action listener is added again on each call, and nothing here removes the
	// earlier one.
	moreSheet[i].getScrollerBar().removeAdjustmentListener(this);
	moreSheet[i].setVisible(true);
	Vector vv2 = r.getObjectValuesByNum(i);
	Vector vt2 = r.getObjectTitleByNum(i);
	moreSheet[i].setResult(vv2, vt2, false);
	moreSheet[i].getScrollerBar().addAdjustmentListener(this);
	moreSheet[i].addActionListener(this);
      }
      this.validate();


    }
  }

  public void bookmarkSelection()
  {
    vpmTrace.println("VPM1MoreJResultPanel::bookmarkSelection");

    // Get the selected lines in the part table.
    //
    int nbSelPartParts = 0;
    PELeaf [] selPart = null;
    if ( partSheet.isVisible() ) {
      selPart = partSheet.getSelectionAsPELeaf();
    }
    if (selPart != null)
      nbSelPartParts = selPart.length;
    int totSelParts = nbSelPartParts;


    // Get the selected lines in the object tables.
    //
    Vector selObjectVec = new Vector(0);
    int nbSelObjectParts = 0;
    // The list holds one entry per object sheet, null included, so index k in the copy loop below
    // matches sheet k.
    for( int i = 1; i <= nMoreSheet; i++) {
      nbSelObjectParts = 0;
      PELeaf [] selObject = null;
      if ( moreSheet[i-1].isVisible() ) {
        selObject = moreSheet[i-1].getSelectionAsPELeaf();
      }
      if (selObject != null)
        nbSelObjectParts = selObject.length;
      totSelParts += nbSelObjectParts;
      selObjectVec.addElement(selObject);
    }

    // No line selected to bookmark.
    //
    if (totSelParts==0)
      return;

    PELeaf [] leafList = new PELeaf[totSelParts];
    int i = 0;

    // Add the selected lines coming from the first
    // query
    //
    for (int j = 0; j < nbSelPartParts; j++) {
      leafList[i] = selPart[j];
      i++;
    }

    // Add the selected lines coming from the other
    // queries.
    //
    for( int k = 0; k < nMoreSheet; k++)
    {
      PELeaf [] selObject2 = (PELeaf [] )selObjectVec.elementAt(k);
      if (selObject2 != null)
      for ( int l = 0; l < selObject2.length; l++) {
        leafList[i] = selObject2[l];
        i++;
      }
    }

    // Each selected leaf is flagged before the bookmark is created, so the bookmark records the
    // leaves as to be restored.
    for (PELeaf n : leafList) {
        // mark the instance as to be restored
        n.putInternalProperty("hasToBeRestored", "true");
      }
    CommonSupport.addBookmarkInProject(leafList);
  }

  /**
   * Clear the result i.e not visible and empty.
   */
  public void clearResult()
  {
    vpmTrace.println("VPM1MoreJResultPanel::clearResult");
    for( int i= 0; i < nMoreSheet; i++)
    {
      moreSheet[i].setVisible(false);
      moreSheet[i].removeActionListener(this);
    }
    partSheet.setVisible(false);
    partSheet.removeActionListener(this);
    // After this call partSheet is null, so until a new panel is built, methods here that use
    // partSheet without a null check will throw.
    nMoreSheet = 0;
    // Set VPM1QueryJSheet arrays to null
    moreSheet = null;
    partSheet = null;

  }


  public void actionPerformed(ActionEvent ae)
  {
    vpmTrace.println("VPM1MoreJResultPanel::actionPerformed");

    if (ae.getActionCommand().equals("LineSelected"))
      {
      //
	//Find out if we have to select one or several instance (see Settings)
      //
	VPM1QueryJSettings settings =
	  VPM1QueryJSettings.getInstance();
	settings.readSettings();
	// In one-type mode, a selection in one sheet clears the other sheets. A click on an object
	// sheet clears the part sheet and every object sheet except the one clicked.
	if (settings.isSelectOneTypeObject()) {
	  //Find out where the selection was done and unselect the rest
	  if (ae.getSource() == partSheet) {
	    for (int i = 0; i < nMoreSheet; ++i) {
	      moreSheet[i].unselectAll();
	    }
	  }
	  else {
	    for (int i = 0; i < nMoreSheet; ++i) {
	      if (ae.getSource() == moreSheet[i]) {
		partSheet.unselectAll();
	      }
	      else {
		moreSheet[i].unselectAll();
	      }
	    }
	  }
	}
	//Fire a selection changed event to the listeners
	fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,SELECTION_CHANGED));
      }

  }

  /**
   * Add an ActionListener to this object.Objects implementing the
   * {@link ActionListener} interface can be notified of action performed in
   * this object.
   * <p>
   * The listener will receive a {@link ActionEvent} whenever this object
   * notifies a change.
   *
   * @see #removeActionListener
   * @see ActionEvent
   */
  public void addActionListener(ActionListener listener) {
    vpmTrace.println("VPM1MoreJResultPanel::addActionListener(ActionListener listener)");
    actionListeners.add(listener);
  }


  /**
   * Remove an ActionListener to this object.
   *
   * @see #addActionListener
   */
  public void removeActionListener(ActionListener listener) {
    vpmTrace.println("VPM1MoreJResultPanel::removeActionListener(ActionListener listener)");
    actionListeners.remove(listener);
  }

  /**
   * Fire an action event to registered listeners.
   *
   * @param event
   *            the action event to be fired.
   * @see #addActionListener
   * @see #removeActionListener
   */
  public void fireActionEvent(ActionEvent event) {
    vpmTrace.println("VPM1MoreJResultPanel::FireActionEvent(ActionEvent event)");

    // Listeners are called on a copy, so a listener may add or remove listeners during the
    // callback without disturbing this loop.
    Vector list = (Vector) actionListeners.clone();
    for (int i = 0; i < list.size(); i++) {
      ActionListener listener = (ActionListener) list
      .elementAt(i);
      listener.actionPerformed(event);
    }
  }

  /**
   * Return the selected instances in a unified list
   * 
   * @return The list of PELeafs for selected instances
   */
  public PELeaf[] GetSelection() {
    vpmTrace.println("VPM1MoreJResultPanel::GetSelection()");
    PELeaf[] result = null;
    Vector resultList = new Vector();
    PELeaf[] sel = null;
    // Part sheet rows come first, then each object sheet in order; hidden sheets add nothing, and
    // with no selection the result is an empty array, never null.
    if (partSheet != null && partSheet.isVisible())
    {
      sel = partSheet.getSelectionAsPELeaf();
    }
    int nbOfResults = 0;
    for (int i = 0; sel!= null && i < sel.length; i++)
    {
      resultList.add(sel[i]);
    }
    for (int i = 0; i < nMoreSheet; i++)
    {
      sel = null;
      if (moreSheet[i] != null && moreSheet[i].isVisible())
      {
	sel = moreSheet[i].getSelectionAsPELeaf();
      }
      nbOfResults = 0;
      for (int j = 0; sel != null && j < sel.length; j++)
      {
	resultList.add(sel[j]);
      }
    }

    result = new PELeaf[resultList.size()];
    resultList.copyInto(result);
    return result;
  }

  /**
   * Return the UUIDs of the selected instances in a unified list.
   * @return The list of UUIDs for the different PELeafs in the sheets.
   */
  public String[] GetSelectedUUIDs()
  {
    vpmTrace.println("VPM1MoreJResultPanel::GetSelection()");
    String[] result = null;
    Vector uuidList = new Vector();
    String[] sel = null;
    if (partSheet != null && partSheet.isVisible())
    {
      sel = partSheet.GetSelectedUUIDs();
    }
    int nbOfResults = 0;
    for (int i = 0; sel!= null && i < sel.length; i++)
    {
      uuidList.add(sel[i]);
    }
    for (int i = 0; i < nMoreSheet; i++)
    {
      sel = null;
      if (moreSheet[i] != null && moreSheet[i].isVisible())
      {
        sel = moreSheet[i].GetSelectedUUIDs();
      }
      nbOfResults = 0;
      for (int j = 0; sel != null && j < sel.length; j++)
      {
        uuidList.add(sel[j]);
      }
    }

    result = new String[uuidList.size()];
    uuidList.copyInto(result);
    return result;
  }

  /**
   * Add a result row to the visible sheet panel whose title matches.
   * @param leaf	the instance for the row.
   * @param saveName	the save name.
   * @param fileName	the sheet title to match.
   */
  public void AddRowInSheet(PELeaf leaf, String saveName, String fileName)
  {
    for (int i = 0; i < nMoreSheet; i++)
    {
      // Only the first visible object sheet whose title equals fileName receives the row; the part
      // sheet is never checked.
      if( moreSheet[i].isVisible() &&
	  (moreSheet[i].getSheetTitle().equals(fileName)))
      {
	moreSheet[i].AddRowForSheetName(leaf, saveName);
	break;
      }
    }
  }

  /**
   * Update a result row in the visible sheet panels.
   * @param leaf	the instance for the row.
   */
  public void UpdateRow(PELeaf leaf)
  {
    if(partSheet.isVisible()) 
    {
      partSheet.UpdateRow(leaf);
    }
    for (int i = 0; i < nMoreSheet; i++)
    {
      if( moreSheet[i].isVisible() )
      {
	moreSheet[i].UpdateRow(leaf);
      }
    }
  }

  /**
   * Remove rows from a sheet panel with the same instance.
   * @param leaf	the first instance of the row.
   */
  public void RemoveRow(PELeaf leaf)
  {
    int ret = -1;
    if(partSheet.isVisible())
    {
      ret = partSheet.RemoveRow(leaf);
      // A hit in the part sheet clears the whole result; object sheets are searched only when the
      // part sheet is hidden or had no matching row. The search stops at the first sheet that
      // reports a non-negative result.
      if( ret >= 0 )
      {
        clearResult();
      }
    }
    if( ret < 0 )
    {
      for (int i = 0; i < nMoreSheet && ret < 0; i++)
      {        
        ret = moreSheet[i].RemoveRow(leaf);
      }
    }
  }

  /**
   * Call when the datas on the table are changed for internal order or external order.
   * @param isInternalSort
   */
  public void SetInternalSortQuerySheet(boolean isInternalSort)
  {
    this.internalSort = isInternalSort;

    if( partSheet != null )
    {
      partSheet.setInternalSort(this.internalSort);
    }
    if( moreSheet != null )
    {
      // This loop runs over moreSheet.length, not nMoreSheet, so after a smaller setNbResults call
      // it still reaches every sheet in the current array.
      for (int i = 0; i < moreSheet.length; i++)
      {
	moreSheet[i].setInternalSort(this.internalSort);
      }
    }
  }


  /**
   * Listen to the scroller bar of the JScrollPanel.
   * The part table and all the object's tables are linked.
   * 
   */
  public synchronized void adjustmentValueChanged(AdjustmentEvent e) 
  {
    vpmTrace.println("VPM1QueryJResultPanel::adjustmentValueChanged");
    // Listeners are detached before any scrollbar is moved, so the setValue calls below do not
    // re-enter this method and bounce values back and forth between sheets.
    partSheet.getScrollerBar().removeAdjustmentListener(this);
    if( moreSheet != null)
    {
      for (int i = 0; i < moreSheet.length; i++)
      {
	moreSheet[i].getScrollerBar().removeAdjustmentListener(this);
      }
    }

    Object source =  e.getSource();
    
    // if the source is the part sheet.
    // ==> every visible object sheet scrollbar value we get the scrollbar value.
    if( source == partSheet.getScrollerBar() )
    {
      int newValue = partSheet.getScrollerBar().getValue();
      if( moreSheet != null )
      {
	for (int i = 0; i < moreSheet.length; i++)
	{
	  if( moreSheet[i].isVisible())
	  {
	    moreSheet[i].getScrollerBar().setValue(newValue);
	  }
	}
      }
    }
    // if the source is an object sheet.
    // ==> the part sheet scrollbar value we get the scrollbar value
    // ==> every "visible-  no source" object sheet scrollbar value we get the scrollbar value
    else
    {
      VPM1QueryJSheet selectedSheet = null;
      int newValue = 0;
      if( moreSheet != null )
      {
	for (int i = 0; i < moreSheet.length; i++)
	{
	  if( source == moreSheet[i].getScrollerBar() )
	  {
	    selectedSheet = moreSheet[i];
	    // When the source matches no object sheet, selectedSheet stays null and no other scrollbar
	    // is moved.
	    newValue = moreSheet[i].getScrollerBar().getValue();
	    break;
	  }
	}
      } 
      
      if( selectedSheet != null )
      {
	if( partSheet.isVisible())
	{
	  partSheet.getScrollerBar().setValue(newValue);
	}
	for (int i = 0; i < moreSheet.length; i++)
	{
	  if( moreSheet[i].isVisible() && (moreSheet[i] != selectedSheet) )
	  {
	    moreSheet[i].getScrollerBar().setValue(newValue);
	  }
	}
      }
    }
    
    // The listeners come back only after every value is set; only a visible part sheet gets its
    // listener back, and it gets it again in setResult.
    resetPreview(false);
    
    if(partSheet.isVisible())
    {
      partSheet.getScrollerBar().addAdjustmentListener(this);
      partSheet.packColumns();
    }
    if( moreSheet != null)
    {
      for (int i = 0; i < moreSheet.length; i++)
      {
	moreSheet[i].getScrollerBar().addAdjustmentListener(this);
	moreSheet[i].packColumns();
      }
    }
    
  }

  public void resetPreview(boolean reset)
  {
    if( partSheet != null )
    {
	partSheet.resetPreview(reset);
    }
    if( moreSheet != null)
    {
      for (int i = 0; i < moreSheet.length; i++)
      {
	moreSheet[i].resetPreview(reset);
      }
    }
  }
}
