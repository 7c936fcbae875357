/*
 * An AWT panel that shows one query result in three sheets, named part, father and object, placed
 * in one grid row inside a border whose caption gives the result count. setResult fills each sheet
 * or appends to it, and shows only the sheets that get data. Before an append, rows that the new
 * data repeats are removed from every sheet at the same index, so a given row index means the same
 * result line in each sheet. The panel listens to the sheets: scrolling one scrolls the others,
 * and sorting one reorders the others with its line mapping. Sort and selection changes go on to
 * the panel's own listeners.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.text.MessageFormat;
import java.util.Vector;

public class VPM1QueryResultPanel extends Panel implements ActionListener, AdjustmentListener
{
	/**
	 * Trace channel named "VPM1QueryCATlet"; every public entry point logs its name here.
	 */
	private Trace vpmTrace;

	private Color backGroundColor;

	/**
	 * Localized caption pattern; setNbResults formats it with the result count as its only
	 * argument.
	 */
	private String l_Result_str;

	private BorderPanel resultBorder;

	/**
	 * The three sheets are always created by the constructor and never replaced. Row i of each
	 * visible sheet belongs to the same result line, which is why the sheets share scroll
	 * position, line mapping and row removals by index.
	 */
	private VPM1QuerySheet partSheet = null;
	private VPM1QuerySheet fatherSheet = null;
	private VPM1QuerySheet objectSheet = null;


	/**
	 * Action command fired by actionPerformed when a sheet reports "LineSelected", and by
	 * selectAll.
	 */
	public static final String SELECTION_CHANGED = "SelectionChanged";

	/**
	 * Listeners of this panel; fireActionEvent walks a clone, so a listener may add or remove
	 * listeners while an event is being delivered.
	 */
	private Vector actionListeners = new Vector(0);


	/**
	 * Sort column in panel-wide numbering, where object columns follow the part columns. The sign
	 * is kept while the offset is applied, as in actionPerformed and SetSortCol.
	 */
	private int nSortCol=0;

	/**
	 * Column offset that SetSortCol uses for the object sheet in place of the part column count
	 * when the part sheet is hidden.
	 */
	private int indexOffsetCol=0;

	/**
	 * Action command fired after any sheet reports a SORT_COLUMN action.
	 */
	public static final String SORT_REQUESTED = "SortRequested";

	/**
	 * Builds the bordered layout and creates the three sheets hidden, with a zero-result caption.
	 */
	public VPM1QueryResultPanel()
	{
		super();
		vpmTrace = Trace.getInstance("VPM1QueryCATlet");
		vpmTrace.println("VPM1QueryResultPanel::VPM1QueryResultPanel");
        backGroundColor = PortalColors.getColor("Dialog.Background");
		l_Result_str = VPM1QueryLanguage.getWidgetsString("l_Result");

		resultBorder = new BorderPanel(4);

		// Must run after vpmTrace, l_Result_str and resultBorder are set, because setNbResults
		// uses all three.
		setNbResults(0);

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.insets = new Insets(2, 2, 2, 2);
		setLayout(layout);

		// One GridBagLayout serves both this panel and the border. It stores constraints per
		// component, so the border and the sheets keep separate constraints.
		resultBorder.setLayout(layout);
		layout.setConstraints(resultBorder, constraints);
		add(resultBorder);

		partSheet = new VPM1QuerySheet();
		fatherSheet = new VPM1QuerySheet();
		objectSheet = new VPM1QuerySheet();

		// With both grid positions RELATIVE, each sheet goes right after the previous one in the
		// same row. Equal weights of 1.0 let the sheets share extra space evenly.
		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		layout.setConstraints(partSheet, constraints);
		resultBorder.add(partSheet);
		layout.setConstraints(fatherSheet, constraints);
		resultBorder.add(fatherSheet);
		layout.setConstraints(objectSheet, constraints);
		resultBorder.add(objectSheet);

		// Sheets stay hidden until setResult gives them data. Hidden sheets are skipped by the
		// selection, scroll, sort and row methods.
		partSheet.setVisible(false);
		fatherSheet.setVisible(false);
		objectSheet.setVisible(false);
		validate();
	}
	/**
	 * Updates only the border caption; it does not touch the sheets.
	 */
	public void setNbResults(int nb)
	{
		vpmTrace.println("VPM1QueryResultPanel::setNbResults");
		Object nbArgs[] = new Object[1];
		nbArgs[0] = new Integer(nb);
		String l_result = new String(MessageFormat.format(l_Result_str, nbArgs));
		resultBorder.setDALBorder(l_result);
	}
	/**
	 * Loads a result into the sheets. With append false, it replaces all rows. With append true,
	 * it adds rows after removing the existing rows that the new data repeats.
	 */
	public void setResult(VPM1QueryResult result, boolean append)
	{
		vpmTrace.println("VPM1QueryResultPanel::setResult");
		// Listeners are detached so that clearing and filling the sheets fires no scroll or
		// selection events back into this panel. They are re-attached to sheets that receive data
		// and, on append, to sheets that stay visible with their earlier rows.
		partSheet.getScrollerBar().removeAdjustmentListener(this);
		fatherSheet.getScrollerBar().removeAdjustmentListener(this);
		objectSheet.getScrollerBar().removeAdjustmentListener(this);
		partSheet.removeActionListener(this);
		fatherSheet.removeActionListener(this);
		objectSheet.removeActionListener(this);
		// Replacing empties all three sheets, even those that will stay hidden, so no earlier rows
		// come back when a sheet is shown again.
		if (!append)
		{
			partSheet.clear();
			objectSheet.clear();
			fatherSheet.clear();
		}
		// A block counts as found only when both its titles and its rows are non-null and
		// non-empty. A result with titles but no rows is treated like a missing block.
		boolean objectFounded = false;
		boolean partFounded = false;
		boolean fatherFounded = false;
		Vector objectTitle = result.getObjectTitle();
		Vector object = result.getObject();
		if (objectTitle != null && object != null
			&& objectTitle.size() > 0 && object.size() > 0)
		{
			objectFounded = true;
		}
		Vector fatherTitle = result.getFatherTitle();
		Vector father = result.getFather();
		if (fatherTitle != null && father != null
			&& fatherTitle.size() > 0 && father.size() > 0)
		{
			fatherFounded = true;
		}
		Vector partTitle = result.getPartTitle();
		Vector part = result.getPart();
		if (partTitle != null && part != null
			&& partTitle.size() > 0 && part.size() > 0)
		{
			partFounded = true;
		}

		// Duplicate removal runs at most once per call. It uses the object sheet when the object
		// block is found, and the part sheet otherwise. The father sheet never detects duplicates
		// itself.
		boolean commonRowsHandled = false;
		if (objectFounded)
		{
			vpmTrace.println("objectValues not null");
			if (append)
			{
				// Each Integer index returned is removed from the object sheet, and from the part
				// and father sheets only if the new result also has data for them. Removing from
				// all of them keeps the rows aligned.
				Vector listOfCommonRows = objectSheet.getCommonRows(object, objectTitle);
				if (listOfCommonRows != null && listOfCommonRows.size() != 0)
				{
					vpmTrace.println("listOfCommonRows=" + listOfCommonRows.size());
					for (int i = 0, n = listOfCommonRows.size(); i < n; i++)
					{
						Integer io = (Integer) listOfCommonRows.elementAt(i);
						objectSheet.removeRow(io);
						if (partFounded)
							partSheet.removeRow(io);
						if (fatherFounded)
							fatherSheet.removeRow(io);
					}
				}
				commonRowsHandled = true;
			}
			// The sheet is shown before being filled. The listeners removed at the top are added
			// back only after setResult, so filling fires nothing into this panel.
			objectSheet.setVisible(true);
			objectSheet.setResult(object, objectTitle, append);
			objectSheet.getScrollerBar().addAdjustmentListener(this);
			objectSheet.addActionListener(this);
		}
		else
		{
			vpmTrace.println("objectValues is null");
			// On replace, a sheet with no new data is hidden. On append, it keeps its earlier
			// rows, and it gets its listeners back only if it was already visible.
			if (!append)
			{
				objectSheet.setVisible(false);
				objectSheet.getScrollerBar().removeAdjustmentListener(this);
				objectSheet.removeActionListener(this);
			}
			else if (objectSheet.isVisible())
			{
				objectSheet.getScrollerBar().addAdjustmentListener(this);
				objectSheet.addActionListener(this);
			}
		}
		if (partFounded)
		{
			vpmTrace.println("partValues not null");
			// The part sheet checks for duplicates only when the object block was absent;
			// otherwise the object pass has already removed the shared rows here.
			if (!commonRowsHandled)
			{
				if (append)
				{
					Vector listOfCommonRows = partSheet.getCommonRows(part, partTitle);
					if (listOfCommonRows != null && listOfCommonRows.size() != 0)
					{
						vpmTrace.println("listOfCommonRows=" + listOfCommonRows.size());
						for (int i = 0, n = listOfCommonRows.size(); i < n; i++)
						{
							Integer io = (Integer) listOfCommonRows.elementAt(i);
							if (objectFounded)
								objectSheet.removeRow(io);
							partSheet.removeRow(io);
							if (fatherFounded)
								fatherSheet.removeRow(io);
						}
					}
					commonRowsHandled = true;
				}
			}
			partSheet.setVisible(true);
			partSheet.setResult(part, partTitle, append);
			partSheet.getScrollerBar().addAdjustmentListener(this);
			partSheet.addActionListener(this);
		}
		else
		{
			vpmTrace.println("partValues is null");
			if (!append)
			{
				partSheet.setVisible(false);
				partSheet.getScrollerBar().removeAdjustmentListener(this);
				partSheet.removeActionListener(this);
			}
			else if (partSheet.isVisible())
			{
				partSheet.getScrollerBar().addAdjustmentListener(this);
				partSheet.addActionListener(this);
			}
		}
		// The father sheet takes new rows without its own duplicate check. Its rows were already
		// dropped through the indexes found by the object or part sheet.
		if (fatherFounded)
		{
			vpmTrace.println("fatherValues not null");
			fatherSheet.setVisible(true);
			fatherSheet.setResult(father, fatherTitle, append);
			fatherSheet.getScrollerBar().addAdjustmentListener(this);
			fatherSheet.addActionListener(this);
		}
		else
		{
			vpmTrace.println("fatherValues is null");
			if (!append)
			{
				fatherSheet.setVisible(false);
				fatherSheet.getScrollerBar().removeAdjustmentListener(this);
				fatherSheet.removeActionListener(this);
			}
			else if (fatherSheet.isVisible())
			{
				fatherSheet.getScrollerBar().addAdjustmentListener(this);
				fatherSheet.addActionListener(this);
			}
		}
		// Lays the panel out again, since sheets may have been shown or hidden.
		validate();
	}

	/**
	 * Gathers the selected leaves of the visible sheets in the order part, object, then father. It
	 * marks each one and adds them all to the project in one call. It does nothing when no row is
	 * selected.
	 */
	public void bookmarkSelection()
	{
		vpmTrace.println("VPM1QueryResultPanel::bookmarkSelection");
		PELeaf[] vValuesPart = null;
		PELeaf[] vValuesObject = null;
		PELeaf[] vValuesFather = null;
		if (partSheet.isVisible())
			vValuesPart = partSheet.getSelectionAsPELeaf();
		if (objectSheet.isVisible())
			vValuesObject = objectSheet.getSelectionAsPELeaf();
		if (fatherSheet.isVisible())
			vValuesFather = fatherSheet.getSelectionAsPELeaf();
		int nbPart = 0;
		int nbObject = 0;
		int nbFather = 0;
		if (vValuesPart != null) nbPart = vValuesPart.length;
		if (vValuesObject != null) nbObject = vValuesObject.length;
		if (vValuesFather != null) nbFather = vValuesFather.length;
		int size = nbPart + nbObject + nbFather;
		if (size == 0)
			return;
		// The array is sized to the sum of the three counts, so each copy loop below fills the
		// next slice: with 2 part and 3 object leaves, the object leaves land at indexes 2 to 4.
		PELeaf[] vValues = new PELeaf[size];
		int iValues = 0;
		for (int i = 0; i < nbPart; i++)
		{
			vValues[iValues] = vValuesPart[i];
			iValues++;
		}
		for (int i = 0; i < nbObject; i++)
		{
			vValues[iValues] = vValuesObject[i];
			iValues++;
		}
		for (int i = 0; i < nbFather; i++)
		{
			vValues[iValues] = vValuesFather[i];
			iValues++;
		}
		for (PELeaf element : vValues)
		{
			//On positionne une propriete interne pour indiquer qu'il s'agit d'un bookmark
			//provenant de l'external query
			element.putInternalProperty("hasToBeRestored", "true");
		}
		CommonSupport.addBookmarkInProject(vValues);
	}

	/**
	 * Resets the caption to zero and replaces the content with a new, empty VPM1QueryResult.
	 * Because append is false, every sheet is cleared, and a sheet whose block is missing or empty
	 * is hidden.
	 */
	public void clearResult()
	{
		vpmTrace.println("VPM1QueryResultPanel::clearResult");
		setNbResults(0);
		VPM1QueryResult result = new VPM1QueryResult();
		setResult(result, false);
	}

	/**
	 * Keeps the visible sheets on the same scroll position. Listeners are removed first so that
	 * the setValue calls below do not come back here as new events. Example: scrolling the part
	 * sheet to 40 sets father and object to 40.
	 */
	synchronized public void adjustmentValueChanged(AdjustmentEvent e)
	{
		vpmTrace.println("VPM1QueryResultPanel::adjustmentValueChanged");
		partSheet.getScrollerBar().removeAdjustmentListener(this);
		fatherSheet.getScrollerBar().removeAdjustmentListener(this);
		objectSheet.getScrollerBar().removeAdjustmentListener(this);

		if (e.getSource() == partSheet.getScrollerBar())
		{
			int pos = partSheet.getScrollerBar().getValue();
			if (fatherSheet.isVisible())
				fatherSheet.getScrollerBar().setValue(pos);
			if (objectSheet.isVisible())
				objectSheet.getScrollerBar().setValue(pos);
		}
		else if (e.getSource() == objectSheet.getScrollerBar())
		{
			int pos = objectSheet.getScrollerBar().getValue();
			if (partSheet.isVisible())
				partSheet.getScrollerBar().setValue(pos);
			if (fatherSheet.isVisible())
				fatherSheet.getScrollerBar().setValue(pos);
		}
		else if (e.getSource() == fatherSheet.getScrollerBar())
		{
			int pos = fatherSheet.getScrollerBar().getValue();
			if (partSheet.isVisible())
				partSheet.getScrollerBar().setValue(pos);
			if (objectSheet.isVisible())
				objectSheet.getScrollerBar().setValue(pos);
		}
		// Only visible sheets get the listener back; a hidden sheet stays detached until setResult
		// shows it.
		if (partSheet.isVisible())
			partSheet.getScrollerBar().addAdjustmentListener(this);
		if (fatherSheet.isVisible())
			fatherSheet.getScrollerBar().addAdjustmentListener(this);
		if (objectSheet.isVisible())
			objectSheet.getScrollerBar().addAdjustmentListener(this);
	}
	/**
	 * Handles actions from the three sheets. A sort reorders the other visible sheets, and a line
	 * selection may clear the other sheets; both are then passed on to this panel's listeners.
	 */
	public void actionPerformed(ActionEvent e)
	{
		vpmTrace.println("VPM1QueryResultPanel::actionPerformed");
		if (e.getActionCommand().equals(VPM1QuerySheet.SORT_COLUMN))
		{
			// The sorting sheet's line mapping is copied to the other visible sheets so they show
			// rows in the same order. Its selection is cleared first.
			if (e.getSource() == partSheet)
			{
				partSheet.unselectAll();
				Vector selection = null;
				selection = partSheet.getLineMapping();
				if (objectSheet.isVisible())
					objectSheet.setLineMapping(selection);

				if (fatherSheet.isVisible())
					fatherSheet.setLineMapping(selection);
				nSortCol = partSheet.GetSortCol();
			}
			else if (e.getSource() == objectSheet)
			{
				objectSheet.unselectAll();
				Vector selection = null;
				selection = objectSheet.getLineMapping();
				if (partSheet.isVisible())
					partSheet.setLineMapping(selection);

				if (fatherSheet.isVisible())
					fatherSheet.setLineMapping(selection);

				// Object columns are numbered after the part columns, with the sign kept. Example:
				// with 5 part columns, object column 2 gives 7 and column -2 gives -7.
				nSortCol = partSheet.GetColumnCount()*(objectSheet.GetSortCol()>0?1:-1)+objectSheet.GetSortCol();
			}
			else if (e.getSource() == fatherSheet)
			{
				fatherSheet.unselectAll();
				Vector selection = null;
				selection = fatherSheet.getLineMapping();
				if (partSheet.isVisible())
					partSheet.setLineMapping(selection);

				if (objectSheet.isVisible())
					objectSheet.setLineMapping(selection);

				nSortCol = fatherSheet.GetSortCol();
			}
			fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SORT_REQUESTED));
		}
		else if (e.getActionCommand().equals("LineSelected"))
		{

			VPM1QuerySettings settings = VPM1QuerySettings.getInstance();
			settings.readSettings();
			if (settings.isSelectOneTypeObject())
				if (e.getSource() == partSheet)
				{
					objectSheet.unselectAll();
					fatherSheet.unselectAll();
				}
				else if (e.getSource() == objectSheet)
				{
					partSheet.unselectAll();
					fatherSheet.unselectAll();
				}
				else if (e.getSource() == fatherSheet)
				{
					partSheet.unselectAll();
					objectSheet.unselectAll();
				}
			fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SELECTION_CHANGED));
		}
	}
	public void addActionListener(ActionListener l)
	{
		vpmTrace.println("VPM1QueryResultPanel::addActionListener(ActionListener listener)");
		actionListeners.add(l);
	}
	public void removeActionListener(ActionListener l)
	{
		vpmTrace.println("VPM1QueryResultPanel::removeActionListener(ActionListener listener)");
		actionListeners.remove(l);
	}
	/**
	 * Delivers the event on the calling thread to a snapshot of the listeners, in the order they
	 * were added.
	 */
	public void fireActionEvent(ActionEvent event)
	{
		vpmTrace.println("VPM1QueryResultPanel::FireActionEvent(ActionEvent event)");
		Vector list = (Vector) actionListeners.clone();
		for (int i = 0; i < list.size(); i++)
		{
			ActionListener listener = (ActionListener) list.elementAt(i);
			listener.actionPerformed(event);
		}
	}

	/**
	 * Returns the selected leaves of the visible sheets in the order part, father, then object.
	 * The result is an empty array, never null, when nothing is selected.
	 */
	public PELeaf[] GetSelection()
	{
		vpmTrace.println("VPM1QueryResultPanel::GetSelection()");
		PELeaf[] ret_value = null;
		Vector selectionVector = new Vector();

		PELeaf[] partSelection = null;
		if (partSheet != null && partSheet.isVisible())
			partSelection = partSheet.getSelectionAsPELeaf();


		PELeaf[] fatherSelection = null;
		if (fatherSheet != null && fatherSheet.isVisible())
			fatherSelection = fatherSheet.getSelectionAsPELeaf();

		PELeaf[] objectSelection = null;
		if (objectSheet != null && objectSheet.isVisible())
			objectSelection = objectSheet.getSelectionAsPELeaf();

		PELeaf sel = null;

		for (int i = 0; partSelection != null && i < partSelection.length; i++)
			selectionVector.add(partSelection[i]);

		for (int i = 0; fatherSelection != null && i < fatherSelection.length; i++)
			selectionVector.add(fatherSelection[i]);

		for (int i = 0; objectSelection != null && i < objectSelection.length; i++)
			selectionVector.add(objectSelection[i]);

		ret_value = new PELeaf[selectionVector.size()];
		selectionVector.copyInto(ret_value);

		return ret_value;
	}

	/**
	 * Same collection as GetSelection, but of the sheets' selected UUID strings, in the same sheet
	 * order.
	 */
	public String[] GetSelectedUUIDs()
	{
		vpmTrace.println("VPM1QueryResultPanel::GetSelection()");
		String[] ret_value = null;

		Vector selectionVector = new Vector();

		String[] partSelection = null;
		if (partSheet != null && partSheet.isVisible())
			partSelection = partSheet.GetSelectedUUIDs();


		String[] fatherSelection = null;
		if (fatherSheet != null && fatherSheet.isVisible())
			fatherSelection = fatherSheet.GetSelectedUUIDs();

		String[] objectSelection = null;
		if (objectSheet != null && objectSheet.isVisible())
			objectSelection = objectSheet.GetSelectedUUIDs();

		String sel = null;

		for (int i = 0; partSelection != null && i < partSelection.length; i++)
			selectionVector.add(partSelection[i]);

		for (int i = 0; fatherSelection != null && i < fatherSelection.length; i++)
			selectionVector.add(fatherSelection[i]);

		for (int i = 0; objectSelection != null && i < objectSelection.length; i++)
			selectionVector.add(objectSelection[i]);

		ret_value = new String[selectionVector.size()];
		selectionVector.copyInto(ret_value);

		return ret_value;
	}

	/**
	 * Adds the leaf to every visible sheet, so the sheets stay row-aligned; hidden sheets get
	 * nothing.
	 */
	public void AddRow(PELeaf leaf)
	{
		if (partSheet.isVisible())
			partSheet.AddRow(leaf);

		if (fatherSheet.isVisible())
			fatherSheet.AddRow(leaf);

		if (objectSheet.isVisible())
			objectSheet.AddRow(leaf);
	}

	/**
	 * Forwards the update to each visible sheet; each sheet finds the row to change.
	 */
	public void UpdateRow(PELeaf leaf)
	{
		if (partSheet.isVisible())
			partSheet.UpdateRow(leaf);

		if (fatherSheet.isVisible())
			fatherSheet.UpdateRow(leaf);

		if (objectSheet.isVisible())
			objectSheet.UpdateRow(leaf);
	}

	/**
	 * RemoveRow(leaf) is read as returning the removed row's index, or a negative value when the
	 * leaf is absent. That same index is then removed from the other visible sheets. Example: if
	 * the part sheet drops the leaf at row 3, father and object also drop row 3.
	 */
	public void RemoveRow(PELeaf leaf)
	{
		int index_part = -1;
		int index_father = -1;
		int index_object = -1;

		if (partSheet.isVisible())
		{
			// The part sheet is emptied of every matching row. The object and father passes below
			// remove only one match each.
			while ((index_part = partSheet.RemoveRow(leaf)) >= 0)
			{
				if (fatherSheet.isVisible())
					fatherSheet.RemoveRow(index_part);
				if (objectSheet.isVisible())
					objectSheet.RemoveRow(index_part);
			}
		}

		if (objectSheet.isVisible())
			if ((index_object = objectSheet.RemoveRow(leaf)) >= 0) {
				if (partSheet.isVisible())
					partSheet.RemoveRow(index_object);
				if (fatherSheet.isVisible())
					fatherSheet.RemoveRow(index_object);
			}

		if (fatherSheet.isVisible())
			if ((index_father = fatherSheet.RemoveRow(leaf)) >= 0) {
				if (partSheet.isVisible())
					partSheet.RemoveRow(index_father);
				if (objectSheet.isVisible())
					objectSheet.RemoveRow(index_father);
			}

	}
	public int GetSortCol()
	{
		return nSortCol;
	}
	
	/**
	 * Sets the offset SetSortCol uses when the part sheet is hidden.
	 */
	public void SetOffsetCol(int offset)
	{
		indexOffsetCol=offset;
	}

	/**
	 * Turns a panel-wide sort column back into per-sheet sort columns; 0 is sent to sheets that
	 * are not sorted. A null name resets every visible sheet, and "PART_LIST" sorts part and
	 * father.
	 */
	public void SetSortCol(String listName, int col)
	{
		nSortCol = col;

		if (listName == null)
		{
			if (partSheet.isVisible())
				partSheet.SetSortCol(0);
			if (fatherSheet.isVisible())
				fatherSheet.SetSortCol(0);
			if (objectSheet.isVisible())
				objectSheet.SetSortCol(0);
		}
		else if (listName.equals("PART_LIST"))
		{
			if (partSheet.isVisible())
				partSheet.SetSortCol(col);
			if (fatherSheet.isVisible())
				fatherSheet.SetSortCol(col);
			if (objectSheet.isVisible())
				objectSheet.SetSortCol(0);
		}
		else
		{
			// Any other name means an object column. The part column count is removed while the
			// sign is kept, which reverses actionPerformed: with 5 part columns, 7 gives 2 and -7
			// gives -2. When the part sheet is hidden, indexOffsetCol is subtracted instead.
			if (partSheet.isVisible())
				partSheet.SetSortCol(0);
			if (fatherSheet.isVisible())
				fatherSheet.SetSortCol(0);
			if (objectSheet.isVisible() && partSheet.isVisible() )
				objectSheet.SetSortCol(col-partSheet.GetColumnCount()*(col>0?1:-1));
			if (objectSheet.isVisible() && !partSheet.isVisible())
				objectSheet.SetSortCol(col-indexOffsetCol*(col>0?1:-1));
		}
	}

	/**
	 * Selects every row of the three sheets and tells the listeners the selection changed.
	 */
	public void selectAll()
	{
		partSheet.selectAll();
		fatherSheet.selectAll();
		objectSheet.selectAll();
		// Hidden sheets are selected too, but GetSelection, GetSelectedUUIDs and bookmarkSelection
		// read only visible sheets.
		fireActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SELECTION_CHANGED));
	}

	/**
	 * Chooses whether the sheets sort their rows themselves (true) or leave the sort to the
	 * server.
	 */
	public void SetInternalSortQuerySheet(boolean iInternalSort)
	{
		// The setting is passed to all three sheets whether or not they are visible, so it still
		// applies once a hidden sheet is shown.
		if (partSheet != null)
			partSheet.setInternalSort(iInternalSort);
		if (fatherSheet != null)
			fatherSheet.setInternalSort(iInternalSort);
		if (objectSheet != null)
			objectSheet.setInternalSort(iInternalSort);
	}
}
