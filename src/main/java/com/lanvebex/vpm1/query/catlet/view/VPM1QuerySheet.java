/*
 * Shows query results in a sortable, multi-select table inside a titled border, and keeps two
 * lists parallel to the table rows: one of row objects (each a UUID string or a PELeaf) and one of
 * UUID strings. setResult fills the table and both lists, and the add, update and remove methods
 * keep them aligned with the rows by index. Table double-clicks come back through actionPerformed.
 * A title double-click sorts locally, or records a server sort column and raises a SORT_COLUMN
 * event. A row double-click acts on the selected leaves according to the query settings. Every
 * table event is then forwarded to listeners registered with addActionListener.
 */
package com.lanvebex.vpm1.query.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.ScrollerBar;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.helpers.ApplicationMenuHelper;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.GiverPopup;
import com.lanvebex.catweb.misc.panel.Sheet;
import com.lanvebex.vpm1.preview.VPM1ModelPreviewDlg;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLanguage;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Registers itself on its own Sheet, so table events reach actionPerformed, and serves as the
 * sheet's popup giver through getPopup.
 */
public class VPM1QuerySheet extends Panel implements ActionListener,GiverPopup
{
	private Trace vpmTrace =        Trace.getInstance("VPM1QueryCATlet");
	private Color backGroundColor = PortalColors.getColor("Dialog.Background");
	private String l_Result_str =   VPM1QueryLanguage.getWidgetsString("l_Result");

	// Sheet affichage des modèles
	private BorderPanel  resultBorder = new BorderPanel(4);
	/**
	 * Created once in the constructor and never replaced; clear and setResult only empty or refill
	 * it.
	 */
	private Sheet        sheetResult = null;

	// Vecteur des instances VPM
	private Vector objectUUID = new Vector();
	// Vector des UUIDs des résultats de la query
	private Vector listOfQueryResultUuids = new Vector();

	// Ordre Ascendant des colonnes
	private boolean[] colSortAscending = null;

	// Nom des colonnes
	private Vector colTitles = null;

	// Derniere colonne triée
	private int lastSortedCol = 0;

	/**
	 * AWTEventMulticaster chain of outside listeners; it stays null until the first
	 * addActionListener.
	 */
	private ActionListener actionListeners = null;

	/**
	 * Action command of the event forwarded after a title double-click changes the server sort
	 * column.
	 */
	static public String SORT_COLUMN = "DoubleClickTitle";
	
	// Caractère séparant le nom de la feuille du nom d'attribut
	private static final String point = ".";

	// Indicateur de colonne à trier
	private int		nSortCol=0;
	/**
	 * Last border title set by setResult, taken from the final entry of its title vector.
	 */
	private String	titleSheet=null;
	
	/**
	 * When true, title double-clicks sort in the sheet even if the server supports sorting.
	 */
	private boolean internalSort = false;
	
	public VPM1QuerySheet()
	{
		vpmTrace.println("VPM1QuerySheet::VPM1QuerySheet");
	
		// Gestionnaire de placement
		GridBagLayout      gbl = new GridBagLayout();
		// One constraint object is reused for both the border and the sheet: a single cell that
		// grows in both directions.
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.fill    = GridBagConstraints.BOTH;
		gbc.gridx   = 0;
		gbc.gridy   = 0;
		gbc.gridwidth   = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets  = new Insets(2, 2, 2, 2);

		// Gestionnaire de placement principal
		setLayout(gbl);
		// The same GridBagLayout instance lays out both this panel and the border panel.
		resultBorder.setLayout(gbl);
		gbl.setConstraints(resultBorder, gbc);
		add(resultBorder);

		// Starts with no rows or columns; setResult creates them.
		sheetResult = new Sheet(0, 0);
		sheetResult.setMultiSelect(true);

		// Tableau noir et blanc
		sheetResult.unsetModeLight();

		// Bordures de cellules
		sheetResult.setGridFormat(0);

		// Selection de ligne
		sheetResult.setSelectionMode(1);

		// Pas de titre de ligne
		sheetResult.setLineTitleVisible(false);
		sheetResult.addActionListener(this);
		// Passes this panel, which implements GiverPopup, as the sheet's selection-view callback.
		sheetResult.setSelViewcallback(this);

		gbl.setConstraints(sheetResult, gbc);
		resultBorder.add(sheetResult);
	}

	/** mise à jour du titre **/
	public void setTitle(String title)
	{
		vpmTrace.println("VPM1QuerySheet::setTitle");
		String sTitle = new String(title);
		resultBorder.setDALBorder(sTitle);
	}

	// Nettoyage des données
	public void clear()
	{
		// Empties the table and both row lists together so indexes stay aligned. Nulling colTitles
		// makes GetColumnCount return 0 until the next setResult.
		vpmTrace.println("VPM1QuerySheet::clear");
		sheetResult.removeAllRows();
		sheetResult.removeAllColumns();
		objectUUID.removeAllElements();
		listOfQueryResultUuids.removeAllElements();

		// setLineMapping, AddRow, AddRowForSheetName and UpdateRow read colTitles, so they need a
		// setResult after a clear.
		colTitles = null;

		lastSortedCol = 0;
		colSortAscending = null;
	}

	public ScrollerBar getScrollerBar()
	{
		vpmTrace.println("VPM1QuerySheet::getScrollerBar");
		return sheetResult.getVScroll();
	}

	// Mise à jour du tableau de resultats
	public void setResult(Vector vres, Vector vTitles, boolean bCleanRes)
	{
		// Each result row is a Vector whose first size-1 entries are cell strings and whose last
		// entry is the row object. The last title names the border, not a column. Example: titles
		// {"Name","Rev","Parts"} give two columns and the border title "Parts". With bCleanRes
		// false the old content is replaced; with true the rows are appended below it.
		vpmTrace.println("VPM1QuerySheet::setResult");
		Vector result = vres;
		int nColumnNb = 0;
		String theTitle;

		// deselectionne les lignes selectionnees
		sheetResult.unselectAll();

		if (!bCleanRes)
		{
			// Only the replace case clears; the append case keeps existing rows and lists.
			sheetResult.removeAllRows();
			sheetResult.removeAllColumns();
			objectUUID.removeAllElements();
			listOfQueryResultUuids.removeAllElements();
		}

		// Only the marker index resets here, while the server sort column nSortCol keeps its
		// value.
		lastSortedCol = 0;

		nColumnNb = vTitles.size();

		// Creation des Colonnes
		if (!bCleanRes || sheetResult.getNumColumns() != (nColumnNb - 1))
		{
			// Runs on every replace, or on an append whose column count differs from the table's.
			// All sort flags restart as ascending.
			colTitles = null;
			colTitles = new Vector(nColumnNb - 1);
			colSortAscending = new boolean[nColumnNb - 1];

			// On an append with another column count, the columns already there are kept up to the
			// new count and only the missing ones are added, so no column is added twice.
			while (sheetResult.getNumColumns() > nColumnNb - 1)
				sheetResult.delacolumn(sheetResult.getNumColumns() - 1);
			for (int nJ = 0; nJ < nColumnNb - 1; nJ++)
			{
				colTitles.addElement((String) vTitles.elementAt(nJ));
				if (nJ >= sheetResult.getNumColumns())
					sheetResult.addColumn();

				colSortAscending[nJ] = true;

				theTitle = (String) vTitles.elementAt(nJ);
				sheetResult.getTitleColumn(nJ).setText(theTitle);
			}
			// Guards the title lookup, since an empty title vector has no last entry.
			if (nColumnNb > 0)
			{
				theTitle = (String) vTitles.elementAt(nColumnNb - 1);
				setTitle(theTitle);
				titleSheet = new String(theTitle);
			}
		}

		// Si il y a un double res on l'ajoute à la suite
		int nRowNbOld = sheetResult.getNumRow();
		// Row offset for appended rows. Example: with 5 existing rows and 3 results, the new cells
		// go to rows 5, 6 and 7.
		vpmTrace.println("oldNbRows=" + nRowNbOld);

		Vector vpart;
		int nResRow = 0;
		int nResRowNb = result.size();
		vpmTrace.println("nbRes=" + nResRowNb);
		String uuidAsString = "";


		while (nResRow < nResRowNb)
		{

			vpart = (Vector) result.elementAt(nResRow);

			// Stays empty when the row object is neither a String nor a PELeaf, and that empty
			// string is still stored so the lists keep one entry per row.
			uuidAsString = "";
			if (vpart.elementAt(nColumnNb - 1) instanceof String)
			{
				uuidAsString = (String) vpart.elementAt(nColumnNb - 1);
			}

			else if (vpart.elementAt(nColumnNb - 1) instanceof PELeaf)
				uuidAsString =((PELeaf) vpart.elementAt(nColumnNb - 1)).getUuid().getIdent();

			sheetResult.addRow();
			for (int nCol = 0; nCol < nColumnNb - 1; nCol++)
			{
				sheetResult.setCell(nCol, nResRow + nRowNbOld, new CellString((String) vpart.elementAt(nCol)));
			}

			// The raw row object and its UUID string are added at the same index as the new table
			// row.
			objectUUID.addElement(vpart.elementAt(nColumnNb - 1));
			listOfQueryResultUuids.addElement(uuidAsString);
			nResRow++;
		}
		sheetResult.preferredLayout();
		sheetResult.refresh();
	}

	public Vector getCommonRows(Vector vList, Vector vTitles)
	{
		// For each row of vList, finds the index of its UUID in the current results and collects
		// the matches in descending order. Example: matches at 2, 7 and 4 give [7,4,2]. Removing
		// rows in that order leaves the remaining indexes valid. An empty vList gives null, and no
		// matches give an empty vector. indexOf finds only the first row with a given UUID.
		vpmTrace.println("VPM1QuerySheet::getCommonRows");
		// on recherche les index qu'il y avait précédemment
		int size = vList.size();
		if (0 == size)
			return null;

		int nColumnNb = vTitles.size();

		Vector listElements = new Vector();
		String sUuid;
		Vector vRowInfo;
		for (int i = 0; i < size; ++i)
		{
			// on récupere le n index
			vRowInfo = (Vector) vList.elementAt(i);
			sUuid = "";
			if (vRowInfo.elementAt(nColumnNb - 1) instanceof String)
			{
				sUuid = (String) vRowInfo.elementAt(nColumnNb - 1);
			}
			else if (vRowInfo.elementAt(nColumnNb - 1) instanceof PELeaf)
				sUuid = ((PELeaf) vRowInfo.elementAt(nColumnNb - 1)).getUuid().getIdent();
			// on trouve l'ui correspondant
			int nFind = listOfQueryResultUuids.indexOf(sUuid);
			if (nFind != -1)
			{
				int nIt = 0;
				int nPosition = 0;
				boolean bFind;
				// insertion triée par ordre décroissant
				do
				{
					// Tries each position until insertInVector accepts. An equal value is placed
					// after the existing one, so duplicates are kept: inserting 4 into [7,4,2]
					// gives [7,4,4,2].
					bFind = insertInVector(nFind, listElements, nPosition);
					++nPosition;
				}
				while (!bFind);
			}
		}
		return listElements;
	}

	// *****************************************************************
	private boolean insertInVector(int value, Vector v, int pos)
	{
		// Inserts only if value is larger than the entry at pos, or if pos is past the end; false
		// tells the caller to try the next position.
		int nSize = v.size();
		if (nSize <= pos)
		{
			v.addElement(new Integer(value));
			return true;
		}
		else
		{
			int nValue = ((Integer) v.elementAt(pos)).intValue();
			if (value > nValue)
			{
				v.insertElementAt(new Integer(value), pos);
				return true;
			}
			else
				return false;
		}
	}
	// *****************************************************************
	
	public void removeRow(int row)
	{
		// Each of the three removals is bounds-checked on its own, and the selection is left as
		// the sheet keeps it.
		vpmTrace.println("VPM1QuerySheet::removeRow " + row);
		if (sheetResult.getNumRow() > row)
			sheetResult.deleteRow(row);
		if (objectUUID.size() > row)
			objectUUID.removeElementAt(row);
		if (listOfQueryResultUuids.size() > row)
			listOfQueryResultUuids.removeElementAt(row);
	}

	// Retourne la liste d'UUIDs des lignes selectionnees : VPM
	// Attention, retourne un vector de PELeaf ou UUID String
	public Vector getObjectUUID(int[] index)
	{
		// Maps row indexes to stored row objects. An index past the list gives an empty string,
		// and objects that are neither String nor PELeaf are skipped, so the result can be shorter
		// than index. A null index gives null.
		vpmTrace.println("VPM1QuerySheet::getObjectUUID");
		if (index == null)
			return null;

		int len = index.length;
		Vector ret = new Vector();

		for (int i = 0; i < len; i++)
		{
			if (index[i] >= objectUUID.size())
			{
				ret.addElement(new String(""));
			}
			else if (objectUUID.elementAt(index[i]) instanceof String)
			{
				ret.addElement((String) objectUUID.elementAt(index[i]));
			}
			else if (objectUUID.elementAt(index[i]) instanceof PELeaf)
			{
				ret.addElement((PELeaf) objectUUID.elementAt(index[i]));
			}
		}
		return ret;
	}
	
	public void setInternalSort(boolean internalSort)
	{
		this.internalSort = internalSort;
	}
	
	// Methode implementant l'interface "ActionListener"
	public void actionPerformed(ActionEvent e)
	{
		vpmTrace.println("VPM1QuerySheet::actionPerformed");
		int nRow;
		int nCol;
		ActionEvent ae = null;

		// Events from other sources are not handled here, only forwarded below.
		if (e.getSource() == sheetResult)
		{
			if (e.getActionCommand().equals("DoubleClick"))
			{
				Point pointClick = sheetResult.getClick();
				if (pointClick != null)
				{
					// getClick gives the column in x and the row in y; a negative row means the
					// column title was double-clicked.
					nRow = pointClick.y;
					nCol = pointClick.x;

					if (nRow < 0)
					{
						// Tri des lignes par ordre croissant/decroissant en fonction de nCol

						// on verifie si le serveur supporte le tri
						if(vpmSettingsServices.IsSortOnServerSupported() && !internalSort){
							// nSortCol is the 1-based column, negative for descending. Example:
							// double-clicking column index 2 sets 3, again sets -3, then 3 again;
							// another column restarts ascending.
							if(nCol+1 != nSortCol)
								SetSortCol(nCol+1);
							else
								SetSortCol(-nSortCol);
							// Only the sort column and title markers change here; listeners get
							// SORT_COLUMN instead of the sheet's command.
							ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, SORT_COLUMN);
						}
						
						else{
							// Tri des lignes par ordre croissant/decroissant en fonction de nCol
							sheetResult.Sort(nCol, colSortAscending[nCol]);

							// Remet le nom de la colonne d'origine dans celle precedemment triee
							String _title = (String) colTitles.elementAt(lastSortedCol);
							// Restores the plain title of the previously sorted column before the
							// new one gets its marker.
							sheetResult.getTitleColumn(lastSortedCol).setText(_title);

							// Colonne triee
							lastSortedCol = nCol;

							// Ajoute le symbole "/\" ou "\/" à la derniere colonne triee (croissant ou decroissant)
							String titleSorted = (String) colTitles.elementAt(lastSortedCol);
							if (colSortAscending[nCol])
							{
								titleSorted = titleSorted + " /\\";
								sheetResult.getTitleColumn(nCol).setText(titleSorted);
							}
							else
								titleSorted = titleSorted + " \\/";
							sheetResult.getTitleColumn(nCol).setText(titleSorted);

							// inverse l'ordre de tri de la colonne
							colSortAscending[nCol] = !colSortAscending[nCol];
						}

					}
					else
					{
						// Acts on every selected row, not only the clicked one.
						PELeaf[] selectedModels = getSelectionAsPELeaf();

						if (null != selectedModels && selectedModels.length > 0)
						{
							// Interception du double-click de selection apres la query
							// sur VPM

							int nVpmNodeNb = selectedModels.length;
							VPM1QuerySettings ref = VPM1QuerySettings.getInstance();
							// Settings are reread on each double-click, so changes apply without
							// rebuilding the sheet.
							ref.readSettings();
							for (int i = 0; i < nVpmNodeNb; i++)
							{
								// Type 1 with part action 1 opens the PSN graph; types 2 or 3
								// preview with document action 2 or load with action 3; every
								// other case marks the leaf and bookmarks it.
								if (vpmTypeServices.GetVpmNodeType(selectedModels[i]) == 1
									&& ref.GetDbClickActionForParts() == 1)
								{
									CommonSupport.showWaitingCursor();
									vpmTreeServices.launchPSNGraph(null, selectedModels[i]);
									CommonSupport.hideWaitingCursor();
								}
								else if ((vpmTypeServices.GetVpmNodeType(selectedModels[i]) == 3 || vpmTypeServices.GetVpmNodeType(selectedModels[i]) == 2) && ref.GetDbClickActionForDocumentsModels() == 2)
								{
									
									VPM1ModelPreviewDlg.GetInstance().ShowPreview(selectedModels[i]);
								}
								else if ((vpmTypeServices.GetVpmNodeType(selectedModels[i]) == 3 || vpmTypeServices.GetVpmNodeType(selectedModels[i]) == 2) && ref.GetDbClickActionForDocumentsModels() == 3)
								{
									// This passes only the current row, so each document row is
									// loaded once.
									vpmDataServices.loadInCatiaV5(new PELeaf[] { selectedModels[i] });
								}
								else
								{
									selectedModels[i].putInternalProperty("hasToBeRestored", "true");
									CommonSupport.addBookmarkInProject(selectedModels[i]);
								}

							}
						}
					}
				}
			}

		}
		// Unless a sort event was built above, the sheet's command is forwarded with this panel as
		// the source.
		if (actionListeners != null)
		{
			if (ae == null)
				ae = new ActionEvent(this, e.getModifiers(), e.getActionCommand());
			actionListeners.actionPerformed(ae);
		}
		return;
	}
	
	public synchronized void addActionListener(ActionListener l)
	{
		vpmTrace.println("VPM1QuerySheet::addActionListener");
		// The multicaster lets several listeners share the single field.
		actionListeners = AWTEventMulticaster.add(actionListeners, l);
	}

	public synchronized void removeActionListener(ActionListener l)
	{
		vpmTrace.println("VPM1QuerySheet::removeActionListener");
		actionListeners = AWTEventMulticaster.remove(actionListeners, l);
	}

	// Cree les PopupMenu
	public PopupMenu getPopup()
	{
		// With nothing selected no popup is built. Items without a label are left out of the menu.
		vpmTrace.println("VPM1QuerySheet::getPopup");

		ApplicationMenuHelper mh = new ApplicationMenuHelper();

		PELeaf[] popupLeaves = getSelectionAsPELeaf();
		if (popupLeaves == null || popupLeaves.length == 0) return null;
		
		MenuItem[] m = mh.menusRequested(getSelectionAsPELeaf(), ApplicationMenuHelper.FLAT);

		PopupMenu pu = new PopupMenu();

		for (int a = 0; a < m.length; a++)
			if (m[a].getLabel() != null)
				pu.add(m[a]);

		return pu;
	}

	public PopupMenu getColumnPopup()
	{
		vpmTrace.println("VPM1QuerySheet::getColumnPopup");
		// The column titles get no popup.
		return null;
	}

	// Retourne les objets selectionnes sous la forme d'un tableau de PELeaf
	public PELeaf[] getSelectionAsPELeaf()
	{
		// The type of the first selected entry decides how all entries are handled. UUID strings
		// are resolved in one query, while PELeaf entries are copied directly. With no rows
		// selected the result is null.
		vpmTrace.println("VPM1QuerySheet::getSelectionAsPELeaf");
		PELeaf[] view = null;
		int[] selIndex = sheetResult.getResultLineSelection();
		if (selIndex != null)
			vpmTrace.println("selIndex.length = " + selIndex.length);
		Vector selUUIDs = getObjectUUID(selIndex);
		if (selUUIDs != null)
			vpmTrace.println("selUUIDs.length = " + selUUIDs.size());

		int size = selUUIDs.size();
		if (size > 0)
		{
			if (selUUIDs.elementAt(0) instanceof String)
			{

				String[] uuids = new String[size];
				selUUIDs.copyInto(uuids);
				view = vpmQueryServices.queryFromUUIDMultiType(uuids);
			}
			else if (selUUIDs.elementAt(0) instanceof PELeaf)
			{
				view = new PELeaf[size];
				selUUIDs.copyInto(view);
			}
		}
		if (view != null)
			vpmTrace.println("getSelectionAsPELeaf nb leaves = " + view.length);
		return view;
	}
	
	/**
	 * Returns the UUIDs of the selected rows
	 */
	
	public String[] GetSelectedUUIDs()
	{

		// Uses the same first-entry test as getSelectionAsPELeaf; PELeaf entries are turned into
		// full UUID strings. The array is empty when nothing is selected.
		vpmTrace.println("VPM1QuerySheet::GetSelectedUUIDs()");

		int[] selIndex = sheetResult.getResultLineSelection();
		if (selIndex != null)
			vpmTrace.println("selIndex.length = " + selIndex.length);
		Vector selUUIDs = getObjectUUID(selIndex);
		
		String[] uuids = new String [selUUIDs.size()];
		if(selUUIDs.size() > 0 && selUUIDs.elementAt(0) instanceof String)
		{
			//We have to copy selUUIDs entirely because selUUIDs elements are String
			selUUIDs.copyInto(uuids);
		}
		else if(selUUIDs.size() > 0 && selUUIDs.elementAt(0) instanceof PELeaf)
		{
			//We have to copy selUUIDs elements 1 by 1 while we create the String[] table 
			//because selUUIDs elements aren't String
			for(int i=0;i<selUUIDs.size();i++)
			{
				uuids[i] = ((PELeaf)selUUIDs.elementAt(i)).getUuid().toFullString();
			}
		}
		
		return uuids;
	}

	public Vector getLineMapping()
	{
		// Returns the sheet's current row order, which a sort can change.
		return sheetResult.getLineMapping();
	}

	public void setLineMapping(Vector _map)
	{
		// Puts the plain title back on the last locally sorted column, since the supplied mapping
		// replaces that order.
		sheetResult.unselectAll();

		String _title;
		_title = (String) colTitles.elementAt(lastSortedCol);
		sheetResult.getTitleColumn(lastSortedCol).setText(_title);

		sheetResult.setLineMapping(_map);
		sheetResult.preferredLayout();
		sheetResult.refresh();

	}

	public void unselectAll()
	{
		sheetResult.unselectAll();
	}

	public void selectAll()
	{
		int[] selIndex;
		sheetResult.unselectAll();
		selIndex = sheetResult.getResultLineSelection();
		// Selects one table row per stored row object, starting at row 0.
		for (int i = 0; i < objectUUID.size(); i++)
		{
			sheetResult.setLineSelection(i, true);
		}
	}

	// Ajoute une ligne à la fin du resultat
	public void AddRow(PELeaf oInsertedLeaf)
	{
		// The new row's index is the list size before the append, which matches the table only
		// while the lists and rows stay aligned.
		sheetResult.addRow();

		for (int i = 0; i < colTitles.size(); i++)
		{
			// Column titles are used directly as attribute names to read the cell values.
			sheetResult.setCell(i, listOfQueryResultUuids.size(), new CellString(oInsertedLeaf.getValueForAttribute((String) colTitles.elementAt(i))));
		}

		// The full UUID string is stored as the row object, so getObjectUUID returns a String for
		// rows added here.
		objectUUID.addElement(oInsertedLeaf.getUuid().toFullString());
		listOfQueryResultUuids.addElement(oInsertedLeaf.getUuid().toFullString());

		sheetResult.preferredLayout();
		sheetResult.refresh();

	}
	
	
	// Ajoute une ligne en prenant les attributs de la feuille donnée
	public void AddRowForSheetName(PELeaf oInsertedLeaf, String SheetName)
	{
		// Fills each column from an attribute whose alias equals the column title, preferring one
		// whose name starts with the sheet name and a dot.
		sheetResult.addRow();

		SheetName = SheetName + point;
		
		String attName = null;
		
		PEAttribute[] att = oInsertedLeaf.getType().getAttributes(vpmDataServices.GetEnv(oInsertedLeaf));
		
		int size = att.length;
		
		String colTitle;
		
		for (int i = 0; i < colTitles.size(); i++)
		{
			
			colTitle = (String) colTitles.elementAt(i);
			
			attName = null;
			for (int j=0;j<size;j++)
			{
				if (att[j].getAlias().equals(colTitle))
				{
					attName = att[j].getName();
					// Example: alias "Name" on attributes "PART.Name" and "DOC.Name" with
					// SheetName "DOC" picks "DOC.Name". If no name starts with "DOC.", the last
					// alias match is kept, and a column with no alias match stays empty.
					if (attName.startsWith (SheetName))
						break;

				}
			}
			if (attName != null)
			{
				sheetResult.setCell(i, listOfQueryResultUuids.size(), new CellString(oInsertedLeaf.getValueForAttributeAsId(attName)));
			}
		}


		objectUUID.addElement(oInsertedLeaf.getUuid().toFullString());
		listOfQueryResultUuids.addElement(oInsertedLeaf.getUuid().toFullString());

		sheetResult.preferredLayout();
		sheetResult.refresh();

	}

	// Action Update
	public void UpdateRow(PELeaf oUpdatedLeaf)
	{
		// The selection is saved first and reapplied after the cells are rewritten.
		int[] selIndex = sheetResult.getResultLineSelection();

		for (int i = 0; i < listOfQueryResultUuids.size(); i++)
		{
			// The UUID match ignores case, and every matching row is updated, not just the first.
			if (oUpdatedLeaf.getUuid().toFullString().equalsIgnoreCase((String) listOfQueryResultUuids.elementAt(i)))
			{
				String nodeName = oUpdatedLeaf.getType().getName();
				PEAttribute[] att = oUpdatedLeaf.getAttributes();
				String[] vals = oUpdatedLeaf.getAttributeValues();
				for (int j = 0; j < colTitles.size(); j++)
				{
					for (int k = 0; k < att.length; k++)
					{
						// Uses the first attribute whose name starts with the type name and whose
						// alias is the column title. vals is read at the same index as att.
						if (att[k].getName().startsWith(nodeName) && att[k].getAlias().equals(colTitles.elementAt(j)))
						{
							sheetResult.setCell(j, i, new CellString(vals[k]));
							break;
						}
					}
				}

			}
		}

		sheetResult.unselectAll();

		for (int j = 0; j < selIndex.length; j++)
		{
			sheetResult.setLineSelection(selIndex[j], true);
		}

		sheetResult.preferredLayout();
		sheetResult.refresh();

	}

	/* Action delete, on enleve la ligne si il fait partie du resultat et on decale les selections suivant la ligne*/
	/* Retourne la ligne a laquelle l'objet a ete supprime ou -1 s'il n'a pas ete trouve */
	public int RemoveRow(PELeaf oRemovedLeaf)
	{
		// Removes the first row whose UUID matches, ignoring case, from the table and both lists,
		// then reselects the remaining rows. Example: with {1,3,5} selected and row 3 deleted,
		// {1,4} stays selected. When nothing matches, -1 is returned and the selection ends up
		// cleared.
		int nDel = -1;
		int[] selIndex = sheetResult.getResultLineSelection();
		int nRow;
		for (nRow = 0; nRow < listOfQueryResultUuids.size(); nRow++)
		{
			if( oRemovedLeaf.getUuid().toFullString().equalsIgnoreCase((String) listOfQueryResultUuids.elementAt(nRow))) break;
		}
		if(nRow < listOfQueryResultUuids.size())
		{       // on a trouve l'element, on le supprime
			sheetResult.deleteRow(nRow);
			objectUUID.remove(nRow);
			listOfQueryResultUuids.remove(nRow);
			nDel = nRow;
		}

		sheetResult.unselectAll();

		// Selected rows above the deleted one move down one place; the deleted row itself is not
		// reselected.
		for (int j = 0; nDel >= 0 && j < selIndex.length; j++)
		{
			int nIndex = selIndex[j];
			if(nIndex > nDel) nIndex--;
			if(nIndex >= 0 && nIndex < sheetResult.getNumRow() && (nDel != nIndex))
				sheetResult.setLineSelection(nIndex, true);
		}

		sheetResult.preferredLayout();
		sheetResult.refresh();
		return nDel;
	}

	/* version de la précédente : supprime la ligne donnée */
	public void RemoveRow(int row)
	{
		// A row past the end returns early with the table and selection untouched.
		if(sheetResult.getNumRow() <= row) return;

		int[] selIndex = sheetResult.getResultLineSelection();

		sheetResult.deleteRow(row);
		objectUUID.remove(row);
		listOfQueryResultUuids.remove(row);

		sheetResult.unselectAll();

		// Reselects the remaining rows, shifting those above the deleted one down by one, as in
		// RemoveRow for a leaf.
		for (int j = 0; row >= 0 && j < selIndex.length; j++)
		{
			int nIndex = selIndex[j];
			if(nIndex > row) nIndex--;
			if(nIndex >= 0 && (nIndex < sheetResult.getNumRow()) && (row != nIndex))
				sheetResult.setLineSelection(nIndex, true);
		}

		sheetResult.preferredLayout();
		sheetResult.refresh();
	}

	// retourne le nb de colonnes du resultat
	public int GetColumnCount()
	{
		// Counts only data columns, since the title entry of setResult is not stored.
		if( colTitles == null )
			return 0;
		return colTitles.size();
	}
	
	public int GetSortCol()
	{
		// Returns the signed, 1-based server sort column; 0 means no column has been set.
		return nSortCol;
	}
	
	public void SetSortCol(int sortCol)
	{
		// When server sorting is unsupported nothing changes, not even nSortCol.
		if(!vpmSettingsServices.IsSortOnServerSupported()){
			vpmTrace.println("VPM1QuerySheet.SetSortCol(int sortCol) : Sort on server not supported, skiping steps");
			return;
		}
		vpmTrace.println("VPM1QuerySheet.SetSortCol(int sortCol) : Sort on server is supported");
		
		nSortCol = sortCol;
		
		
		String title;
		for(int iT=0; colTitles != null && iT < colTitles.size(); iT++)
		{
			title = (String) colTitles.elementAt(iT);
			// Only column |nSortCol|-1 gets a marker. Example: -2 puts " \/" after the title of
			// column index 1. With 0, every title is shown plain.
			if(iT == Math.abs(nSortCol)-1)
			{// on sort de cette colonne
				if(nSortCol > 0)
				{
					title = title + " /\\";
				}
				else if(nSortCol < 0)
				{
					title = title + " \\/";
				}
			}
			sheetResult.getTitleColumn(iT).setText(title);
		}
		
		sheetResult.preferredLayout();
		sheetResult.refresh();
	}
	/**
	 * Returns null until setResult has run with a non-empty title vector.
	 */
	public String getSheetTitle(){return titleSheet;}
}
