package com.lanvebex.vpm1.query.catlet.Jview;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmUnitServices;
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
* This swing control is the result part of the query panel.
* <p>
* It is composed of up to three sheets : one for the objects, one for fathers and one for sons
*/
public class VPM1QueryJResultPanel extends JPanel implements ActionListener, AdjustmentListener
{
	// Common TRACE object
	private Trace vpmTrace = Trace.getInstance("VPM1QueryCATlet");

	// Color for background
	private Color backGroundColor = PortalColors.getColor("Dialog.Background");
	private String						l_Result_str			= VPM1QueryLanguage.getWidgetsString("l_Result");
	private String						l_ResultAll_str			= VPM1QueryLanguage.getWidgetsString("l_ResultAll");

	// The main buffer, with Results inside
	JPanel resultBorder = new JPanel();

	// Swing result sheet containing sons result
	private VPM1QueryJSheet partSheet = null;

	// Swing result sheet containing fathers result
	private VPM1QueryJSheet fatherSheet = null;

	// Swing result sheet containing objects result
	private VPM1QueryJSheet objectSheet = null;

	// Event indicating that the selection did change
	public static final String SELECTION_CHANGED = "SelectionChanged";

	// Event indicating that the selection is empty
	public static final String NO_SELECTION		 = "NoSelection";

	// List of action listener
	private Vector actionListeners = new Vector(0);

	// Sort col index
	private int indexSortCol = 0;

	// Sort col index for father result
	private int indexOffsetCol = 0;

	// Event indicating a sort action
	public static final String SORT_REQUESTED = "SortRequested";

	// Event indicating a sort action
	public static final String SORT_INTERNAL = "SortInternal";

	// Type of split pane
	private int HORIZSPLIT = JSplitPane.HORIZONTAL_SPLIT;

	// Type of split pane
	private boolean continuousLayout = true;

	// Split pane for swing implementation
	private JSplitPane splitPane1 = new JSplitPane();
	private JSplitPane splitPane2 = new JSplitPane();

	private JPanel oPanel;
	private GridBagConstraints gbcGlobal;

	/**
	 * Constructor for parent sheet result
	 */
	public VPM1QueryJResultPanel()
	{
		vpmTrace.println("VPM1QueryJResultPanel::VPM1QueryJResultPanel");

		// Initialize the number of results
		this.setNbResults(0);

		// Set the layout for the main buffer
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		// The main buffer
		gbc.fill = GridBagConstraints.BOTH;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(2, 2, 2, 2);
		this.setLayout(layout);
		resultBorder.setLayout(layout);
		layout.setConstraints(resultBorder, gbc);
		this.add(resultBorder);

		// Split pane
		partSheet = new VPM1QueryJSheet();
		fatherSheet = new VPM1QueryJSheet();
		objectSheet = new VPM1QueryJSheet();

		// Result with only one sheet
		gbc.gridx = -1;
		gbc.gridy = -1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		layout.setConstraints(partSheet, gbc);
		resultBorder.add(partSheet);

		layout.setConstraints(fatherSheet, gbc);
		resultBorder.add(fatherSheet);

		layout.setConstraints(objectSheet, gbc);
		resultBorder.add(objectSheet);

		// These constraints are kept and used again when setResult adds the rebuilt split pane or
		// the single part sheet.
		gbcGlobal = gbc;
		partSheet.setVisible(false);
		fatherSheet.setVisible(false);
		objectSheet.setVisible(false);

		this.validate();
	}

	/** Set the number of results
	 * @param nb Number of results
	 */
	public void setNbResults(int nb)
	{
		vpmTrace.println("VPM1QueryJResultPanel::setNbResults");
		this.setNbResults(nb, 0);
	}

	/**
	 * A total of zero or less selects the short title with only the shown count. A positive total
	 * selects the title that also shows the full count.
	 */
	public void setNbResults(int nb, int nbAll)
	{
		vpmTrace.println("VPM1QueryJResultPanel::setNbResults (,)");

		// Set the number of results on the top-title of the panel,
		// with the total number when it is given
		Integer nibInt = new Integer(nb);

		String title = "";
		if (nbAll > 0) {
			Integer nbAllInt = new Integer(nbAll);
			Object[] list = { nibInt, nbAllInt };
			title = new String(MessageFormat.format(l_ResultAll_str, list));
			resultBorder.setBorder(BorderFactory.createTitledBorder(title));
		} else {
			Object[] list = { nibInt };
			title = new String(MessageFormat.format(l_Result_str, list));
			resultBorder.setBorder(BorderFactory.createTitledBorder(title));
		}
	}

	/**
	 * Set the value for the result of the query.
	 * <P>If isAdd parameter is <i>true</i>, the result will be add to already existing result
	 * @param queryResult result of the query
	 * @param isAdd flag to add new result to already existing result
	 */
	public void setResult(VPM1QueryResult queryResult, boolean isAdd)
	{
		vpmTrace.println("VPM1QueryJResultPanel::setResult");

		// The divider locations are read before the split panes are taken apart and replaced, so
		// the user's layout can be restored on the new panes.
		int slitLoc1 = splitPane1.getDividerLocation();
		int slitLoc2 = splitPane2.getDividerLocation();

		// Remove the split panes before rebuilding them
		resultBorder.remove(splitPane2);
		resultBorder.remove(splitPane1);
		splitPane1.remove(partSheet);
		splitPane1.remove(fatherSheet);
		splitPane2.remove(splitPane1);
		splitPane2.remove(objectSheet);

		// Remove listeners
		partSheet.getScrollerBar().removeAdjustmentListener(this);
		fatherSheet.getScrollerBar().removeAdjustmentListener(this);
		objectSheet.getScrollerBar().removeAdjustmentListener(this);
		partSheet.removeActionListener(this);
		fatherSheet.removeActionListener(this);
		objectSheet.removeActionListener(this);

		// When adding, the existing rows are kept and only the duplicates found below are removed.
		if (!isAdd) {
			partSheet.clear();
			objectSheet.clear();
			fatherSheet.clear();
		}

		// Get Object Titles and values
		//
		boolean objectValues = false;
		boolean partValues = false;
		boolean fatherValues = false;

		// Search object result
		Vector objectTitle = queryResult.getObjectTitle();
		Vector objectValue = queryResult.getObject();
		// A result counts only when both its titles and its values are non-null and non-empty.
		// Otherwise the sheet is hidden on a replace and left as it was on an add.
		if(((objectTitle != null) && (objectValue != null) ) && ((objectTitle.size() > 0) && (objectValue.size() > 0)))
		{
			objectValues = true;
		}

		// Search father result
		Vector fatherTitle = queryResult.getFatherTitle();
		Vector fatherValue = queryResult.getFather();
		if(((fatherTitle != null) && (fatherValue != null)) && ((fatherTitle.size() > 0) && (fatherValue.size() > 0)))
		{
			fatherValues = true;
		}

		// Search son result
		Vector partTitle = queryResult.getPartTitle();
		Vector partValue = queryResult.getPart();
		if(((partTitle != null) && (partValue != null)) && ((partTitle.size() > 0) && (partValue.size() > 0)))
		{
			partValues = true;
		}

		boolean bCommonRows = false;

		// We will add the result to existing result
		//
		if(objectValues)
		{
			vpmTrace.println("objectValues not null");

			// We will add the result to existing result
			if(isAdd)
			{
				// We will add the result to existing result
				Vector listOfCommonRows = objectSheet.getCommonRows(objectValue, objectTitle);
				if((listOfCommonRows != null) && (listOfCommonRows.size() != 0))
				{
					vpmTrace.println("listOfCommonRows=" + listOfCommonRows.size());
					int index = 0;
					for(index = 0; index < listOfCommonRows.size(); index++)
					{
						// Remove the row to prevent duplicates
						// First, we get the row index
						Integer indRowObj = (Integer)listOfCommonRows.elementAt(index);

						// Because some panels might add extra data, we search in all panels to remove the duplicates
						objectSheet.removeRow(indRowObj);

						if(partValues)
							partSheet.removeRow(indRowObj);

						if(fatherValues)
							fatherSheet.removeRow(indRowObj);
					}
				}
				// Duplicates are found from the object sheet alone. Setting this flag stops the
				// part sheet from removing the same rows a second time.
				bCommonRows = true;
			}

			objectSheet.setVisible(true);
			objectSheet.setResult(objectValue, objectTitle, isAdd);
			// Add listeners, See also below for the other sheet
			objectSheet.getScrollerBar().addAdjustmentListener(this);
			objectSheet.addActionListener(this);
		}
		else
		{
			vpmTrace.println("objectValues is null");
			if(!isAdd)
			{
				objectSheet.setVisible(false);
				objectSheet.getScrollerBar().removeAdjustmentListener(this);
				objectSheet.removeActionListener(this);
			}
			else if(objectSheet.isVisible())
			{
				objectSheet.getScrollerBar().addAdjustmentListener(this);
				objectSheet.addActionListener(this);
			}
		}

		if(partValues)
		{
			vpmTrace.println("partValues not null");

			// We will add the result to existing result
			if((bCommonRows == false) && (isAdd))
			{
				Vector listOfCommonRows = partSheet.getCommonRows(partValue, partTitle);
				if((listOfCommonRows != null) && (listOfCommonRows.size() != 0))
				{
					vpmTrace.println("listOfCommonRows=" + listOfCommonRows.size());
					int index = 0;
					for(index = 0; index < listOfCommonRows.size(); index++)
					{

						Integer indRowObj = (Integer)listOfCommonRows.elementAt(index);
						if(objectValues)
							objectSheet.removeRow(indRowObj);

						partSheet.removeRow(indRowObj);

						if(fatherValues)
							fatherSheet.removeRow(indRowObj);
					}
				}
				bCommonRows = true;
			}

			partSheet.setVisible(true);
			partSheet.setResult(partValue, partTitle, isAdd);
			partSheet.getScrollerBar().addAdjustmentListener(this);
			partSheet.addActionListener(this);

		}
		else
		{
			vpmTrace.println("partValues is null");
			if(!isAdd)
			{
				partSheet.setVisible(false);
				partSheet.getScrollerBar().removeAdjustmentListener(this);
				partSheet.removeActionListener(this);
			}
			else if(partSheet.isVisible())
			{
				partSheet.getScrollerBar().addAdjustmentListener(this);
				partSheet.addActionListener(this);
			}
		}

		if(fatherValues)
		{
			vpmTrace.println("fatherValues not null");
			fatherSheet.setVisible(true);
			fatherSheet.setResult(fatherValue, fatherTitle,
					isAdd);
			fatherSheet.getScrollerBar().addAdjustmentListener(this);
			fatherSheet.addActionListener(this);
		}
		else
		{
			vpmTrace.println("fatherValues is null");
			if(!isAdd)
			{
				fatherSheet.setVisible(false);
				fatherSheet.getScrollerBar().removeAdjustmentListener(this);
				fatherSheet.removeActionListener(this);
			}
			else if(fatherSheet.isVisible())
			{
				fatherSheet.getScrollerBar().addAdjustmentListener(this);
				fatherSheet.addActionListener(this);
			}
		}

		// The layout is rebuilt only when part values exist. Object or father results without
		// parts are not placed in any new pane.
		if (partValues)
		{
			if(fatherValues)
			{
				/* split pane with the part and father sheets */
				splitPane1 = new JSplitPane(HORIZSPLIT, continuousLayout, partSheet, fatherSheet);
				// A location of zero or less means no divider was placed before, so a thin divider
				// is used and the resize weight of 0.5 splits the space evenly.
				if (slitLoc1 > 0) {
					splitPane1.setDividerLocation(slitLoc1);
				} else {
					splitPane1.setDividerSize(2);
				}
				splitPane1.setResizeWeight(0.5);
			}

			if (objectValues)
			{
				/* split pane with the object sheet on the right */
				if (fatherValues)
				{
					// Scroller and sheet on the right
					splitPane2 = new JSplitPane(HORIZSPLIT, splitPane1, objectSheet);
				}
				else
				{
					// Scroller and sheet on the right
					splitPane2 = new JSplitPane(HORIZSPLIT, continuousLayout, partSheet, objectSheet);
				}

				if (slitLoc2 > 0) {
					splitPane2.setDividerLocation(slitLoc2);
				} else {
					splitPane2.setDividerSize(2);
				}
				splitPane2.setResizeWeight(0.5);
				resultBorder.add(splitPane2, gbcGlobal);
			}
			else
			{
				if (fatherValues)
					resultBorder.add(splitPane1, gbcGlobal);
				else
					resultBorder.add(partSheet, gbcGlobal);
			}
		}

	    validate();
	}

	/**
	 * Bookmark selected objects. Does nothing if nothing is selected.
	 */
	public void bookmarkSelection()
	{
		vpmTrace.println("VPM1QueryJResultPanel::bookmarkSelection");

		// Get current selection
		PELeaf[] parts = null;
		PELeaf[] objects = null;
		PELeaf[] fathers = null;

		if(partSheet.isVisible())
			parts = partSheet.getSelectionAsPELeaf();

		if(objectSheet.isVisible())
			objects = objectSheet.getSelectionAsPELeaf();

		if(fatherSheet.isVisible())
			fathers = fatherSheet.getSelectionAsPELeaf();

		// Array of leaf used for bookmarking
		PELeaf[] leafsToBook;
		int curIndex = 0;

		// Number of selected objects
		int nbParts = 0;
		int nbObjects = 0;
		int nbFathers = 0;

		int nbLeafs = 0;

		if( null != parts )
			nbParts = parts.length;

		if( null != objects )
			nbObjects = objects.length;

		if( null != fathers )
			nbFathers = fathers.length;

		nbLeafs = nbParts + nbObjects + nbFathers;

		if(nbLeafs==0)
			return;

		// The array is filled in a fixed order: parts, then objects, then fathers. A leaf selected
		// in several sheets appears once for each sheet.
		leafsToBook = new PELeaf[nbLeafs];

		// Selected leafs filling
		for(int index = 0; index < nbParts; index++)
		{
			PELeaf myLeaf = parts[index];
			leafsToBook[curIndex] = myLeaf;
			curIndex++;
		}

		for(int index = 0; index < nbObjects; index++)
		{
			PELeaf myLeaf = objects[index];
			leafsToBook[curIndex] = myLeaf;
			curIndex++;
		}

		for(int index = 0; index < nbFathers; index++)
		{
			PELeaf myLeaf = fathers[index];
			leafsToBook[curIndex] = myLeaf;
			curIndex++;
		}

		// Mark each leaf to be restored
		for (PELeaf eachLeaf : leafsToBook)
			eachLeaf.putInternalProperty("hasToBeRestored", "true");

		// Bookmark leafs in project
		CommonSupport.addBookmarkInProject(leafsToBook);
	}

	/**
	 * Reset swing sheet
	 */
	public void clearResult()
	{
		vpmTrace.println("VPM1QueryJResultPanel::clearResult");
		vpmUnitServices.resetUnitData(null);
	    setNbResults(0);
	    // An empty result with isAdd false hides and clears every sheet, because every value check
	    // fails.
	    setResult(new VPM1QueryResult(), false);
	    // We have a selection event
		ActionEvent newEvt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, NO_SELECTION);
	    // And fire the action
	    fireActionEvent(newEvt);
	}

	/**
	 *     Called when the user scrolls in a sheet. This method synchronizes other sheets
	 * @param evt Java Swing event
	 */
	public synchronized void adjustmentValueChanged(AdjustmentEvent evt)
	{
		vpmTrace.println("VPM1QueryJResultPanel::adjustmentValueChanged");
		// Deletes of scrollbar listeners to other sheets to avoid
		// reiteration of method
		partSheet.getScrollerBar().removeAdjustmentListener(this);
		fatherSheet.getScrollerBar().removeAdjustmentListener(this);
		objectSheet.getScrollerBar().removeAdjustmentListener(this);

		// Scroller to synchronize
		int val = 0;
		if (evt.getSource() == partSheet.getScrollerBar())
		{
			// Get scroller value
			val = partSheet.getScrollerBar().getValue();

			// Set other sheet on the same scroller value
			if(fatherSheet.isVisible())
				fatherSheet.getScrollerBar().setValue(val);

			if(objectSheet.isVisible())
				objectSheet.getScrollerBar().setValue(val);
		}
		else if (evt.getSource() == objectSheet.getScrollerBar())
		{
			// Get scroller value
			val=objectSheet.getScrollerBar().getValue();

			// Set other sheet on the same scroller value
			if(partSheet.isVisible())
				partSheet.getScrollerBar().setValue(val);

			if(fatherSheet.isVisible())
				fatherSheet.getScrollerBar().setValue(val);
		}
		else if (evt.getSource() == fatherSheet.getScrollerBar())
		{
			// Get scroller value
			val=fatherSheet.getScrollerBar().getValue();

			// Set other sheet on the same scroller value
			if(partSheet.isVisible())
				partSheet.getScrollerBar().setValue(val);
			if(objectSheet.isVisible())
				objectSheet.getScrollerBar().setValue(val);
		}

		// Remove all used previews in case of image drawing
		resetPreview(false);

		// Re-add the listeners to resync the other sheets
		if(partSheet.isVisible())
		{
			partSheet.getScrollerBar().addAdjustmentListener(this);
			partSheet.packColumns();
		}

		if(fatherSheet.isVisible())
		{
			fatherSheet.getScrollerBar().addAdjustmentListener(this);
			fatherSheet.packColumns();
		}

		if(objectSheet.isVisible())
		{
			objectSheet.getScrollerBar().addAdjustmentListener(this);
			objectSheet.packColumns();
		}

	}

	/**
	 *		This method implements java swing ActionListener. It modifies the
	 * columns index for internal sort in the java result sheet and warn all
	 * other listeners.
	 * @param evt Java swing ActionEvent
	 */
	public void actionPerformed(ActionEvent evt)
	{
		vpmTrace.println("VPM1QueryJResultPanel::actionPerformed");
		vpmTrace.println(" evt: "+evt.getActionCommand());
		// We intercept that the user wants to sort a column
		if (evt.getActionCommand().equals(VPM1QueryJSheet.SORT_COLUMN))
		{
			// Get the column index to sort
			if (evt.getSource() == partSheet)
			{
				partSheet.unselectAll();
				indexOffsetCol = 0;
				indexSortCol = partSheet.GetSortCol();
			} else
			if (evt.getSource() == objectSheet)
			{
				objectSheet.unselectAll();
				indexOffsetCol = 0;
				// Object columns are reported after the part columns with the sign kept as the
				// sort direction, so part count 4 and object column 2 give 6, and object column -2
				// gives -6.
				indexSortCol = objectSheet.GetSortCol() + (objectSheet.GetSortCol() > 0 ? 1 : -1) * partSheet.GetColumnCount();
			} else
			if (evt.getSource() == fatherSheet)
			{
				fatherSheet.unselectAll();
				indexSortCol = 0;
				indexOffsetCol = fatherSheet.GetSortCol();
			}
			// Warn other listeners
			ActionEvent newEvt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SORT_REQUESTED);
			fireActionEvent(newEvt);

		} else if (evt.getActionCommand().equals(VPM1QueryJSheet.INTERNAL_SORT)) {

			vpmTrace.println(" source: "+evt.getSource());

			if (evt.getSource() == partSheet)
			{
				vpmTrace.println(" > part sheet internal sort <");
				int[] sortedIndexToModel = partSheet.getSortedIndexToModel();

				if (objectSheet.isVisible())
					objectSheet.sortSheetRows(sortedIndexToModel);

				if (fatherSheet.isVisible())
					fatherSheet.sortSheetRows(sortedIndexToModel);

				indexOffsetCol = 0;
				indexSortCol = partSheet.GetSortCol();

			} else if (evt.getSource() == objectSheet) {

				vpmTrace.println(" > object sheet internal sort <");
				int[] sortedIndexToModel = objectSheet.getSortedIndexToModel();

				if (partSheet.isVisible())
					partSheet.sortSheetRows(sortedIndexToModel);

				if (fatherSheet.isVisible())
					fatherSheet.sortSheetRows(sortedIndexToModel);

				indexOffsetCol = 0;
				// Same combined numbering as the external sort: the object column is shifted by
				// the part column count and its sign is kept.
				indexSortCol = objectSheet.GetSortCol() + (objectSheet.GetSortCol() > 0 ? 1 : -1) * partSheet.GetColumnCount();

			} else if (evt.getSource() == fatherSheet) {

				vpmTrace.println(" > father sheet internal sort <");
				int[] sortedIndexToModel = fatherSheet.getSortedIndexToModel();

				if (partSheet.isVisible())
					partSheet.sortSheetRows(sortedIndexToModel);

				if (objectSheet.isVisible())
					objectSheet.sortSheetRows(sortedIndexToModel);

				indexSortCol = 0;
				indexOffsetCol = fatherSheet.GetSortCol();
			}

			// Warn other listeners
			ActionEvent newEvt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SORT_INTERNAL);
			fireActionEvent(newEvt);

		} else if (evt.getActionCommand().equals(VPM1QueryJSheet.LINE_SELECTED)) {

			VPM1QueryJSettings settings = VPM1QueryJSettings.getInstance();
			settings.readSettings();
			// The setting is read again on each selection, so a change takes effect without
			// rebuilding the panel.
			boolean selectOnly = settings.isSelectOneTypeObject();

			if(selectOnly) {
				// Only current panel can be selected, unselect others.
				if (evt.getSource() == partSheet) {
					objectSheet.unselectAll();
					fatherSheet.unselectAll();
				} else if (evt.getSource() == objectSheet) {
					partSheet.unselectAll();
					fatherSheet.unselectAll();
				} else if (evt.getSource() == fatherSheet) {
					partSheet.unselectAll();
					objectSheet.unselectAll();
				}
			}
			// Warn other listeners
			ActionEvent newEvt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SELECTION_CHANGED);
			fireActionEvent(newEvt);
		}

	}

	/**
	 * Select All rows.
	 */
	public void selectAll()
	{
		// Select all rows
		partSheet.selectAll();
		fatherSheet.selectAll();
		objectSheet.selectAll();

		// Warn the panel about the new selection
		ActionEvent newEvt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SELECTION_CHANGED);
		fireActionEvent(newEvt);
	}

	/**
	 * Register a listener
	 * @param listener Listener to be added
	 */
	public void addActionListener(ActionListener listener)
	{
		vpmTrace.println("VPM1QueryJResultPanel::addActionListener(ActionListener listener)");
		actionListeners.add(listener);

	}

	/**
	 * Unregister a listener
	 * @param listener Listener to be removed
	 */
	public void removeActionListener(ActionListener listener)
	{
		vpmTrace.println("VPM1QueryJResultPanel::removeActionListener(ActionListener listener)");
		actionListeners.remove(listener);

	}

	/**
	 * Fires an action event to all action listeners
	 * @param evt Java Swing Action event to transmit
	 */
	public void fireActionEvent(ActionEvent evt)
	{
		vpmTrace.println("VPM1QueryJResultPanel::FireActionEvent(ActionEvent event)");

		// Work on a copy of the registered listeners
		Vector copyListeners = (Vector)actionListeners.clone();
		for( int i = 0; i < copyListeners.size(); i++ )
		{
			ActionListener obj = (ActionListener) copyListeners.elementAt( i );
			obj.actionPerformed( evt );
		}
	}

	/**
	 * Return the current selection
	 *
	 */
	public PELeaf[] GetSelection()
	{
		vpmTrace.println("VPM1QueryJResultPanel::GetSelection()");
		// The properties found

		PELeaf[] partProps = null;
		PELeaf[] fatherProps = null;
		PELeaf[] objectProps = null;

		Vector vectLeafs = new Vector();

		// Get selection depending on the sheet result status
		if(partSheet!=null)
		{
			// Only get the selection if the sheet is visible
			if(partSheet.isVisible())
				partProps = partSheet.getSelectionAsPELeaf();
		}

		if(fatherSheet!=null)
		{
			if(fatherSheet.isVisible())
				fatherProps = fatherSheet.getSelectionAsPELeaf();
		}

		if(objectSheet!=null)
		{
			if(objectSheet.isVisible())
				objectProps = objectSheet.getSelectionAsPELeaf();
		}

		// The counter is incremented but never read. The returned length comes from the vector.
		int occurence=0;

		// Fill the vector with the container selection
		for (int i=0; (partProps!=null) && (i<partProps.length);i++)
		{
			vectLeafs.add(partProps[i]);
			occurence++;
		}

		for (int i=0; (fatherProps!=null) && (i<fatherProps.length);i++)
		{
			vectLeafs.add(fatherProps[i]);
			occurence++;
		}

		for (int i=0; (objectProps!=null) && (i<objectProps.length);i++)
		{
			vectLeafs.add(objectProps[i]);
			occurence++;
		}

		// Convert to an array of PELeaf
		PELeaf[] props = new PELeaf[vectLeafs.size()];
		vectLeafs.copyInto(props);

		return props;
	}

	/**
	 * Return the UUIDs of the current selection
	 *
	 */
	public String[] GetSelectedUUIDs()
	{
		vpmTrace.println("VPM1QueryJResultPanel::GetSelectedUUIDs()");
		// The UUIDs found

		String[] partProps = null;
		String[] fatherProps = null;
		String[] objectProps = null;

		Vector vectLeafs = new Vector();

		// Get selection depending on the sheet result status
		if(partSheet!=null)
		{
			// Only get the selection if the sheet is visible
			if(partSheet.isVisible())
				partProps = partSheet.GetSelectedUUIDs();
		}

		if(fatherSheet!=null)
		{
			if(fatherSheet.isVisible())
				fatherProps = fatherSheet.GetSelectedUUIDs();
		}

		if(objectSheet!=null)
		{
			if(objectSheet.isVisible())
				objectProps = objectSheet.GetSelectedUUIDs();
		}

		int occurence=0;

		// Fill the vector with the container selection
		for (int i=0; (partProps!=null) && (i<partProps.length);i++)
		{
			vectLeafs.add(partProps[i]);
			occurence++;
		}

		for (int i=0; (fatherProps!=null) && (i<fatherProps.length);i++)
		{
			vectLeafs.add(fatherProps[i]);
			occurence++;
		}

		for (int i=0; (objectProps!=null) && (i<objectProps.length);i++)
		{
			vectLeafs.add(objectProps[i]);
			occurence++;
		}

		// Convert to an array of String
		String[] props = new String[vectLeafs.size()];
		vectLeafs.copyInto(props);

		return props;
	}

	/**
	 * Add a leaf to the current sheets
	 * @param leaf		Leaf to add
	 *
	 */
	public void AddRow(PELeaf leaf)
	{
		// Add the line to the sheets
		if(partSheet.isVisible())
			partSheet.AddRow(leaf);

		if(fatherSheet.isVisible())
			fatherSheet.AddRow(leaf);

		if(objectSheet.isVisible())
			objectSheet.AddRow(leaf);

	}

	/**
	 * Updates a leaf on the current sheets
	 * @param leaf		Leaf to Update
	 *
	 */
	public void UpdateRow(PELeaf leaf)
	{
		// Update the line to the sheets
		if(partSheet.isVisible())
			partSheet.UpdateRow(leaf);

		if(fatherSheet.isVisible())
			fatherSheet.UpdateRow(leaf);

		if(objectSheet.isVisible())
			objectSheet.UpdateRow(leaf);
	}


	public void RemoveRow(PELeaf leaf)
	{

		int rowIndex = -1;

		// Because the leaf may be on 2 sheets, we need to remove the leaf from all sheets
		if(partSheet.isVisible())
		{
			// The loop repeats while the part sheet still finds the leaf, and removes the same row
			// index from the other sheets so that the rows stay aligned.
			while((rowIndex = partSheet.RemoveRow(leaf)) >= 0)
			{
				if (fatherSheet.isVisible())
					fatherSheet.RemoveRow(rowIndex);
				if (objectSheet.isVisible())
					objectSheet.RemoveRow(rowIndex);
			}
		}

		if (objectSheet.isVisible())
		{
			// The object and father sheets are checked only once each, so only one more match per
			// sheet is removed here.
			if ((rowIndex = objectSheet.RemoveRow(leaf)) >= 0)
			{
				if(partSheet.isVisible())
					partSheet.RemoveRow(rowIndex);
				if(fatherSheet.isVisible())
					fatherSheet.RemoveRow(rowIndex);
			}
		}

		if (fatherSheet.isVisible())
		{
			if ((rowIndex = fatherSheet.RemoveRow(leaf)) >= 0)
			{
				if(partSheet.isVisible())
					partSheet.RemoveRow(rowIndex);
				if(objectSheet.isVisible())
					objectSheet.RemoveRow(rowIndex);
			}
		}

		// Leaf has been removed : selection is empty
		ActionEvent newEvt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, NO_SELECTION);

	    // And fire the action
	    fireActionEvent(newEvt);

	}

	/**
	 * @return the index of the sort columns
	 */
	public int GetSortCol()
	{
		// Father sheet columns follow the part sheet columns, keeping the sign
		if(indexOffsetCol < 0)
			return indexOffsetCol - partSheet.GetColumnCount();
		else if (indexOffsetCol > 0)
			return indexOffsetCol + partSheet.GetColumnCount();
		else
			return indexSortCol;
	}

	public boolean isFatherSheet()
	{
		// True only while the last sort was set on the father sheet. Every path that sorts another
		// sheet resets indexOffsetCol to zero.
		return (indexOffsetCol != 0);
	}

	/**
	 * set the index of the column used for sort on both sheet (father & son)
	 * @param tableName Name of the table
	 * @param sortCol Index of the sort colum
	 * @param iSheet true to sort on the father sheet
	 *
	 */
	public void SetSortCol(String tableName, int sortCol, boolean iSheet )
	{
		vpmTrace.println("VPM1QueryJResultPanel::SetSortCol");
		vpmTrace.println(" Table: "+tableName);
		vpmTrace.println(" sortCol: "+sortCol);
		vpmTrace.println(" iSheet: "+iSheet);

		indexOffsetCol = 0;
		indexSortCol = 0;

		if (iSheet) {
			// A father sort stores only the offset, so the other sheets are reset to no sort and
			// GetSortCol reports the father column after the part columns.
			indexOffsetCol = sortCol;

			if(partSheet.isVisible())
				partSheet.SetSortCol(0);
			if(objectSheet.isVisible())
				objectSheet.SetSortCol(0);
			if(fatherSheet.isVisible())
				fatherSheet.SetSortCol(indexOffsetCol);

			// This path returns before the NO_SELECTION event at the end, so a father sort fires
			// no event, unlike the other branches.
			return;

		} else {

			if(tableName== null)
			{
				if(partSheet.isVisible())
					partSheet.SetSortCol(0);
				if(fatherSheet.isVisible())
					fatherSheet.SetSortCol(0);
				if(objectSheet.isVisible())
					objectSheet.SetSortCol(0);
			} else {

				//The name of the table changes
				//
				if(tableName.equals("PART_LIST")){

					//We do not sort the object panel
					if(objectSheet.isVisible())
						objectSheet.SetSortCol(0);

					//get the number of columns of the part table
					int sonColCount = partSheet.GetColumnCount();

					//Columns beyond the part columns belong to the father sheet
					if(Math.abs(sortCol)>sonColCount)
					{
						//Sort in father panel
						if(fatherSheet.isVisible())
						{
							// This is the reverse of the offset added in GetSortCol: with 4 part
							// columns, a combined column 7 becomes father column 3 and -7 becomes
							// -3, so the sign survives the round trip.
							indexOffsetCol = sortCol - (sortCol>0 ? 1 : -1) * sonColCount;
							fatherSheet.SetSortCol(indexOffsetCol);
						} else
							partSheet.SetSortCol(0);
					} else {
						partSheet.SetSortCol(sortCol);
						indexSortCol = sortCol;
					}

				} else {

					indexSortCol = sortCol;

					if(partSheet.isVisible())
						partSheet.SetSortCol(0);
					if(fatherSheet.isVisible())
						fatherSheet.SetSortCol(0);

					if(objectSheet.isVisible())
					{
						if(partSheet.isVisible())
							objectSheet.SetSortCol(sortCol - (sortCol>0 ? 1 : -1) * partSheet.GetColumnCount() );
						else
							objectSheet.SetSortCol(sortCol);
					}
				}
			}
		}
		// We have a selection event
		ActionEvent newEvt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, NO_SELECTION);
	    //We fire the action
	    fireActionEvent(newEvt);
	}


	/**
	 * Enable or disable internal sort on all sheets
	 * @param iInternalSort true to enable internal sort
	 *
	 */
	public void SetInternalSortQuerySheet(boolean iInternalSort )
	{
		if(partSheet!=null)
			partSheet.setInternalSort(iInternalSort);
		if(fatherSheet!=null)
			fatherSheet.setInternalSort(iInternalSort);
		if(objectSheet!=null)
			objectSheet.setInternalSort(iInternalSort);

		// We have a selection event
		ActionEvent newEvt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, NO_SELECTION);
	    //We fire the action
	    fireActionEvent(newEvt);
	}

	/**
	 * Reset the previews of all sheets
	 */
	public void resetPreview(boolean isDeep)
	{

		if(partSheet!=null)
			partSheet.resetPreview(isDeep);
		if(fatherSheet!=null)
			fatherSheet.resetPreview(isDeep);
		if(objectSheet!=null)
			objectSheet.resetPreview(isDeep);
	}
}
