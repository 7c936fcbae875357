package com.lanvebex.vpm1.peopleAndOrg.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.ScrollerBar;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.helpers.ApplicationMenuHelper;
import com.lanvebex.catweb.misc.panel.Cell;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.Sheet;
import com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgLanguage;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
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
* This class owns a sheet panel which represents the result of the search 
*/
public class VPM1PeopleAndOrgSheet extends Panel implements ActionListener
{

	private Trace vpmTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");
   
   /** background color */
	private Color backGroundColor = PortalColors.getColor("Dialog.Background");
	/** Result title */
	private String l_Result_str = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Result");

	/** result Border */
	private BorderPanel resultBorder = new BorderPanel(4);
	/** Sheet */
	private Sheet sheetResult = null;
		   
	/** Vector des uuid objets résultats */
	private Vector objectUUID = new Vector();
	/** Vector of uuids of the query results */
	private Vector listOfQueryResultUuids = new Vector();

	/** sort criteria for result row */
	private boolean colSortAscending[] = null;
	/** column titles */
	private Vector colTitles = null;
	/** last sorted column */
	private int lastSortedCol = 0;

	/** Cas abonnement de l'objet, a information popup listener shall be added to barre */
	private ActionListener actionListeners = null;
	/** event when column title is double clicked */
	public static String SORT_COLUMN = "DoubleClickTitle";
    
	/**
	 * constructor adds all components to the column sheet
	 */
	public VPM1PeopleAndOrgSheet()
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::VPM1PeopleAndOrgSheet");

		GridBagLayout layout=new GridBagLayout();
		GridBagConstraints c= new GridBagConstraints();

		// default values
		c.fill      = GridBagConstraints.BOTH;
		c.gridx     = 0;
		c.gridy     = 0; 
		c.gridwidth = 1;
		c.weightx   = 1.0;
		c.weighty   = 1.0;
		c.insets    = new Insets(2,2,2,2);

		setLayout(new BorderLayout());

		// composant zone de navigation 
		resultBorder.setLayout(new BorderLayout());
		add(resultBorder,BorderLayout.CENTER);

		// composant tableau des resultats de la recherche
		sheetResult = new Sheet(0, 0);
		sheetResult.setMultiSelect(true);
		sheetResult.unsetModeLight();
		sheetResult.setGridFormat(0);
		sheetResult.setSelectionMode(1);
		sheetResult.setLineTitleVisible(false);
		sheetResult.addActionListener(this);
		
		(resultBorder).add(sheetResult,BorderLayout.CENTER);
	}

	/**
	 * sets sheet title
	 */
	public void setTitle(String title)
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::setTitle");

		// A copy of the title is passed to the border.
		String titleStr =new String(title);

		(resultBorder).setDALBorder(titleStr);
	}

	/**
	 * clears sheet
	 */
	public void clear()
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::clear");

		// Refresh the frame
		sheetResult.removeAllRows();
		sheetResult.removeAllColumns();
		
		objectUUID.removeAllElements();
		listOfQueryResultUuids.removeAllElements();
		// Sort state is reset along with the data, so a double click on a title before the next
		// setResult will fail.
		colTitles = null;
		lastSortedCol = 0;
		colSortAscending = null;
	}

	/**
	 * Return the vertical scroller bar of the sheet
	 */
	 public ScrollerBar getScrollerBar()
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::getScrollerBar");

		return sheetResult.getVScroll();
	}

	/**
	 *fill sheet with the given column titles and values;
	 *the last title is the sheet title
	 */
	public void setResult(Vector values, Vector titles, boolean keepRows)
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::setResult");

		sheetResult.unselectAll();
		// Refresh the frame
		if (!keepRows) {
			sheetResult.removeAllRows();
			sheetResult.removeAllColumns();
		
			objectUUID.removeAllElements();
			listOfQueryResultUuids.removeAllElements();
		}
		colTitles = null;
		lastSortedCol = 0;

        // The last title is the sheet title and not a column, so n titles give n-1 columns. An
        // empty titles vector makes the array size negative and throws before the nbVal check
        // below.
        int nbVal = titles.size();
		colTitles = new Vector(nbVal - 1);
        colSortAscending = new boolean[nbVal - 1];
		for (int i = 0; i < nbVal - 1; i++) {
			colTitles.addElement((String) titles.elementAt(i));
			if (i >= sheetResult.getNumColumns()) {
				sheetResult.addColumn();
			}
			colSortAscending[i] = true;

			(sheetResult.getTitleColumn(i)).setText((String) titles.elementAt(i));
		}
		// The sheet title is taken only when at least one title exists.
		if (nbVal > 0) { 
			setTitle((String) titles.elementAt(nbVal - 1));
		}
 		// With keepRows true, the new rows are appended after the existing ones, and columns are
 		// added only past the ones already present.
 		addValues(values);
	}

	/**
	 * Return number of rows.
	 */
	public int getNumRow() {
		vpmTrace.println("VPM1PeopleAndOrgSheet::getNumRow " + sheetResult.getNumRow());
		return sheetResult.getNumRow();
	}

	/**
	 *add  a given number of rows and fill it with values
	 */
	public void addValues(Vector values)
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::addValues");

        int oldNbRows = sheetResult.getNumRow();
		vpmTrace.println("oldNbRows = " + oldNbRows);

		// liste de resultat
		int nbVal = values.size();
		vpmTrace.println("nbVal = " + nbVal);
		for (int i = 0; i < nbVal; i++) {
            Vector line = (Vector) values.elementAt(i);
            int nbCol = line.size();

		    String uuid = "";
            // The last element of each line holds the object, either a String uuid or a PELeaf;
            // any other type keeps an empty uuid. The earlier elements are the displayed cell
            // texts, so a line of n elements fills n-1 columns.
            Object o = line.elementAt(nbCol - 1);
            if (o instanceof String) {
                vpmTrace.println("String");
                uuid = (String) o;
            } else if (o instanceof PELeaf) {
                vpmTrace.println("PELeaf");
                PELeaf leaf = (PELeaf) o;
                uuid = leaf.getUuid().getIdent();
            }
            vpmTrace.println("uuid = " + uuid);

  			// Add a new line in the result frame
            sheetResult.addRow();
			for (int j = 0; j < nbCol - 1; j++) {
                CellString cell = new CellString((String) line.elementAt(j));
                // Rows are appended after the rows present on entry, so the sheet row equals
                // oldNbRows + i.
                sheetResult.setCell(j, i + oldNbRows, cell);
            }
            // objectUUID and listOfQueryResultUuids stay parallel to the sheet rows and share
            // their indexes; every add, set and remove must touch all three together.
            objectUUID.addElement(o);
            listOfQueryResultUuids.addElement(uuid);
        }
		sheetResult.preferredLayout();
		sheetResult.refresh();
    }

	/**
	 *update value on a given row
	 */
	public void updateValue(Vector values, int rnum)
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::updateValue");

        int oldNbRows = sheetResult.getNumRow();
		vpmTrace.println("oldNbRows = " + oldNbRows);

        Vector line = values;
        int nbCol = line.size();

		String uuid = "";
        Object o = line.elementAt(nbCol - 1);
        if (o instanceof String) {
            vpmTrace.println("String");
            uuid = (String) o;
        } else if (o instanceof PELeaf) {
            vpmTrace.println("PELeaf");
            PELeaf leaf = (PELeaf) o;
            uuid = leaf.getUuid().getIdent();
        }
        vpmTrace.println("uuid = " + uuid);

        for (int j = 0; j < nbCol - 1; j++) {
            CellString cell = new CellString((String) line.elementAt(j));
            sheetResult.setCell(j, rnum, cell);
        }
        // rnum must already exist in both vectors; set does not grow them.
        objectUUID.set(rnum, o);
        listOfQueryResultUuids.set(rnum, uuid);

		sheetResult.preferredLayout();
		sheetResult.refresh();
		
		unselectAll();
    }
     
	/** returns mapping indexes of rows toMove 
	 *  which already exists in current result
	 */
	public Vector getCommonRows(Vector toMove, Vector titles)
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::getCommonRows");

		int nbResults= toMove.size();
		if(nbResults==0)
			return null;
		int nbVal= titles.size();
	    
		Vector mapping= new Vector();

		// Parse rows toMove one by one
		Vector line;
		int i,j;

		for(i = 0; i < nbResults; i++) {
			line = (Vector)toMove.elementAt(i);
			String objUUID = "";
			// search for the index of the line with the uuid
			if (line.elementAt(nbVal - 1) instanceof String) {
				objUUID = (String)line.elementAt(nbVal - 1);
			} else if (line.elementAt(nbVal - 1) instanceof PELeaf) {
				PELeaf leaf = (PELeaf)line.elementAt(nbVal - 1);
				objUUID = leaf.getUuid().getIdent();
			}
			// Rows whose uuid is not shown in the sheet are left out of the mapping.
			int index = listOfQueryResultUuids.indexOf(objUUID);
			if (index != -1) {
				// keep the mapping sorted in descending order
				int cur = 0;
				// Walks the mapping until a slot is found, so the result stays sorted in
				// descending row order and removing rows in that order leaves the other indexes
				// valid. A row found twice is inserted twice.
				while (!insertInVector(index, mapping, cur)) {
					cur++;
				}
			}
		}
		return mapping; 
	}

    /**
     * Tries to place index at position cur of a mapping sorted in descending order. It appends
     * when cur is past the end and inserts before the first smaller value; it returns false when
     * the caller must try the next position.
     */
    private boolean insertInVector(int index, Vector mapping, int cur) {
        if (mapping.size() <= cur) {
            mapping.addElement(new Integer(index));
            return true;
        }
        // An index equal to the value already at cur does not go in here, so duplicates land after
        // their equal values.
        if (index > ((Integer) mapping.elementAt(cur)).intValue()) {
            mapping.insertElementAt(new Integer(index), cur);
            return true;
        }
        return false;
    }
    
	/**
	 *remove one row
	 */
	public void removeRow(int row)
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::removeRow " + row);
			
		// Each list is shortened only when row is within its size, so an out-of-range row changes
		// nothing.
		if (sheetResult.getNumRow() > row) {
			sheetResult.deleteRow(row);
		}
		if(objectUUID.size() > row)
			objectUUID.removeElementAt(row);	
		if(listOfQueryResultUuids.size() > row)
			listOfQueryResultUuids.removeElementAt(row);

		sheetResult.preferredLayout();
		sheetResult.refresh();
	}

	/**
	 * Return the UUID object name selected.
	 */
	public Vector getObjectUUID(int idx[]) {
		vpmTrace.println("VPM1PeopleAndOrgSheet::getObjectUUID");
		Vector retUUIDS;

		if (idx == null) {
			return null;
		}
		int nb = idx.length;
		retUUIDS = new Vector();
		for (int i = 0; i < nb; i++) {
			retUUIDS.addElement(getObjectUUID(idx[i]));
		}
		return retUUIDS;
	}

	/**
	 * Return the UUID object name selected.
	 */
	public Object getObjectUUID(int idx) {
		vpmTrace.println("VPM1PeopleAndOrgSheet::getObjectUUID (int)");
		Object retUUID = null;
		
		// An index past the known objects gives an empty String instead of throwing.
		if (idx >= objectUUID.size()) {
			retUUID = new String();
		} else {
			retUUID = objectUUID.elementAt(idx);
		}
		return retUUID;
	}

	/**
	 * Performs selection action
	 */   
	public void actionPerformed(ActionEvent e)
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::actionPerformed");
		
		ActionEvent event = null;

		if (e.getSource() == sheetResult) {
			if (e.getActionCommand().equals("DoubleClick")) {
				Point pt = sheetResult.getClick();
				if (pt != null) {
					int row = pt.y;
					int col = pt.x;
					// A negative row means the click was on a column title, which starts a sort on
					// that column.
					if (row < 0) {
						// The flag records the direction for the next click on the column and is
						// flipped after this sort, so repeated double clicks switch between
						// ascending and descending.
						sheetResult.Sort(col, colSortAscending[col]);
						// reset title of the last sorted column
						String text = (String) colTitles.elementAt(lastSortedCol);
						(sheetResult.getTitleColumn(lastSortedCol)).setText(text);

						lastSortedCol = col;
						text = (String) colTitles.elementAt(col);
						if (colSortAscending[col]) {
							text += " /\\";
							(sheetResult.getTitleColumn(col)).setText(text);
						} else {
							text += " \\/";
						}
						(sheetResult.getTitleColumn(col)).setText(text);
						colSortAscending[col] = !colSortAscending[col];
						// A sort sends SORT_COLUMN to listeners instead of the original command.
						event = new ActionEvent(this, e.getModifiers(), SORT_COLUMN);
					} else {
						// Bookmark
						PELeaf[] leaves = getSelectionAsPELeaf();
						if (null != leaves) {
							if (leaves.length > 0) {
								for (PELeaf leaf : leaves) {
									// Each leaf is marked with this property before it is
									// bookmarked.
									leaf.putInternalProperty("hasToBeRestored","true");
								}
								CommonSupport.addBookmarkInProject(leaves);
							}
						}
					}
				}
			}
		}

		// Every sheet event, sorted or not, is passed on to the listeners with this panel as
		// source.
		if (actionListeners != null) {
			if (event == null) {
				event = new ActionEvent(this, e.getModifiers(), e.getActionCommand());
			}
			actionListeners.actionPerformed(event);
		}
	}

	/**
	 * Clinet add Abonnement listeners
	 */
	public synchronized void addActionListener(ActionListener l)
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::addActionListener");

		// The multicaster keeps all listeners in one chain; a null chain means nobody is
		// listening.
		actionListeners = AWTEventMulticaster.add(actionListeners,l);
	}

	/**
	 * Cancel the aboonment
	 */
	public synchronized void removeActionListener(ActionListener l)
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::removeActionListener");
				
		actionListeners = AWTEventMulticaster.remove(actionListeners,l);
	}

   /**
     * Return the popup menu
     * @return the popup menu
     */
    public PopupMenu getPopup()
    {
        vpmTrace.println("VPM1PeopleAndOrgSheet::getPopup");
        ApplicationMenuHelper applicationMenuHelperSingleton = new ApplicationMenuHelper();
        PELeaf[] leaves = getSelectionAsPELeaf();
        // No menu is built when nothing is selected.
        if (leaves == null || leaves.length == 0) return null;
        MenuItem[] items = applicationMenuHelperSingleton.menusRequested(getSelectionAsPELeaf(), ApplicationMenuHelper.FLAT);
        PopupMenu popupmenu = new PopupMenu();
        for (int i = 0; i < items.length; i++)
        {
                // Items with no label are left out of the menu.
                if (items[i].getLabel() != null)
                {
                        popupmenu.add(items[i]);
                }
        }
        return popupmenu;
   }

   	/**
	 * Return the column popup (no popup here)
	 */
	public PopupMenu getColumnPopup()
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::getColumnPopup");
		return null;
	}

   	/**
    	 * Return Sheet selection as a set of PE<Type>Leaf
    	 */
	public PELeaf[] getSelectionAsPELeaf()
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::getSelectionAsPELeaf");
		
		// selection
		int[] selIndex = sheetResult.getResultLineSelection();
		if (selIndex != null) {
			vpmTrace.println("selIndex.length = " + selIndex.length);
		}
		Vector selUUIDs = getObjectUUID(selIndex);
		if (selUUIDs != null) {
			vpmTrace.println("selUUIDs.length = " + selUUIDs.size());
		}
       
		// résultat
		PELeaf[] objects = null;
		// The type of the first selected entry decides how all entries are read: Strings are
		// looked up through the query service, PELeafs are copied as is.
		int nbUUIDs = (selUUIDs == null) ? 0 : selUUIDs.size();
		if (nbUUIDs > 0) {
			if (selUUIDs.elementAt(0) instanceof String) {
				String[] strUUIDs = new String[nbUUIDs];
				selUUIDs.copyInto(strUUIDs);
				objects = vpmQueryServices.queryFromUUIDMultiType(strUUIDs);
			} else if (selUUIDs.elementAt(0) instanceof PELeaf) {
				objects = new PELeaf[nbUUIDs];
				selUUIDs.copyInto(objects);
			}
		}
	   
		if (objects != null) {
			vpmTrace.println("getSelectionAsPELeaf nb leaves = " + objects.length);
		}

		// renvoie le résultat
		return objects;
	}

	/**
	 * Return the vector of lineMapping
	 */
	public Vector getLineMapping()
	{
	  return sheetResult.getLineMapping();
	}

	/**
	 * set the vector of lineMapping
	 */
	public void setLineMapping(Vector aMapping)
	{
	  sheetResult.unselectAll();
	  // reset title of the last sorted column
	  String text = (String) colTitles.elementAt(lastSortedCol);
	  (sheetResult.getTitleColumn(lastSortedCol)).setText(text);
	  sheetResult.setLineMapping(aMapping);
	  sheetResult.preferredLayout();
	  sheetResult.refresh();

	}
  
	/**
	 * unselect sheet
	 */
	public void unselectAll() {
		sheetResult.unselectAll();
	}

   	/**
     * Return Sheet selection ids (String[]).
    */
	public String[] getSelectedUUIDs()
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::getSelectedUUIDs");
		
		// selection
		String[] objects = null;
		int[] selIndex = sheetResult.getResultLineSelection();
		
		int nbSel = (selIndex == null) ? 0 : selIndex.length;
		vpmTrace.println("nbSel = " + nbSel);
		if ((selIndex != null)&&(nbSel > 0))
		{
			Vector selUUIDs = getObjectUUID(selIndex);
			int nbUUIDs = selUUIDs.size();
			
			vpmTrace.println("nbUUID = " + nbUUIDs);
			if (selUUIDs.elementAt(0) instanceof String)
			{
				vpmTrace.println("String instance");
				objects = new String[nbUUIDs];
				selUUIDs.copyInto(objects);
				vpmTrace.println(objects[0]);
			} else if (selUUIDs.elementAt(0) instanceof PELeaf) {
				vpmTrace.println("PELeaf instance");
				objects = new String[nbUUIDs];
				PELeaf leaf;
				for (int i=0; i<nbUUIDs; i++)
				{
					String id = "";
					Object obj3dexp = null;
					leaf = (PELeaf) selUUIDs.elementAt(i);
				        String[] attrValues = leaf.getAttributeValues(); 
				        // For a PELeaf, the id is the last attribute value and not the uuid.
				        id = attrValues[attrValues.length - 1];
					objects[i] = id;
					vpmTrace.println(objects[i]);
				}
			}
		}
		// renvoie le résultat
	  return objects;
	}

   	/**
     * Return Sheet selection id (String).
    */
	public String getSelectedUUID()
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::getSelectedUUID");
		
		// selection
		String object = null;
		int[] selIndex = sheetResult.getResultLineSelection();
		
		// A null selection counts as no selected row.
		int nbSel = (selIndex == null) ? 0 : selIndex.length;
		vpmTrace.println("nbSel = " + nbSel);
		if ((selIndex != null)&&(nbSel == 1))
		{
			Object obj3dexp = getObjectUUID(selIndex[0]);
            if (obj3dexp instanceof String)
			{
				vpmTrace.println("String instance");
				object = (String) obj3dexp;
				vpmTrace.println(object);
			} else if (obj3dexp instanceof PELeaf) {
				vpmTrace.println("PELeaf instance");
				PELeaf leaf = (PELeaf) obj3dexp; 
				String[] attrValues = leaf.getAttributeValues(); 
				object = attrValues[attrValues.length - 1];
				vpmTrace.println(object);
			}
		}
		// renvoie le résultat
	  return object;
	}

   	/**
     * Return the selected line index, or -1 unless exactly one line is selected.
    */
	public int getSelectedLine()
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::getSelectedLine");
		
		// selection
		int ligne = -1;
		int[] selIndex = sheetResult.getResultLineSelection();
		
		int nbSel = (selIndex == null) ? 0 : selIndex.length;
		vpmTrace.println("nbSel = " + nbSel);
		// Returns a value only when exactly one row is selected.
		if ((selIndex != null)&&(nbSel == 1))
		{
			ligne = selIndex[0];
		}
		vpmTrace.println("ligne = " + ligne);
		// renvoie le résultat
	  return ligne;
	}

	/**
	 * Return the selected line indexes in sheet-row order, so that the removal of rows by index
	 * can go from the last one.
	 */
	public int[] getSelectedLines()
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::getSelectedLines");
		int[] selIndex = sheetResult.getResultLineSelection();
		if (selIndex == null)
			return new int[0];
		java.util.Arrays.sort(selIndex);
		return selIndex;
	}

    /**
     * Returns the list of ids currently selected.
     */
    public String[] getSelectionIds() {
       
    	 vpmTrace.println("VPM1PeopleAndOrgSheet::getSelectionIds");
    	    
        int[] idx = sheetResult.getResultLineSelection();
        int nb = (idx == null) ? 0 : idx.length;
        vpmTrace.println("nbSel = " + nb);
       
        String logins[] = null;
        if ((idx != null)&&(nb >= 1)) {
	       logins = new String[nb];
        	Vector v;
        	Object o;
        	o = null;
        	Object vm=null;
	        for (int i = 0; i < nb; i++) {
	            logins[i] = getId(idx[i]);
	        }
        }
        return logins;
    }


    /**
     * Returns the id currently selected.
     */
    public String getSelectionId() {
       
    	 vpmTrace.println("VPM1PeopleAndOrgSheet::getSelectionId");
    	    
        int[] idx = sheetResult.getResultLineSelection();

        String id = null;
        // Returns an id only when exactly one row is selected.
        if ((idx != null)&&(idx.length == 1)) {
	            id = getId(idx[0]);
        }
        return id;
    }


	
    /**
     * Returns the already built id at the given sheet row.
     */
    private String getId(int row) {
  	 vpmTrace.println("VPM1PeopleAndOrgSheet::getId");
  	    
    	Object attrValue;
    	StringBuilder sb = new StringBuilder();
    	StringBuilder tmpStr;
    	
		String[] attrValues = null;
		Vector v=new Vector();
		String[] val =null;
        for (int k = 0; k < sheetResult.getNumColumns(); k++) {
        	// Every cell in the row must be a CellString; the texts in column order feed the mask.
        	v.add(((CellString) sheetResult.getCell(k, row)).getText());
        }
  	    
        return getId(v);
    }

    /**
     * Returns the id built from the given row values using the mask.
     */
    public String getId(Vector v) {
 	    vpmTrace.println("VPM1PeopleAndOrgSheet::getId (Vector)");
    	    
        Object attrValue;
    	// BUILDING THE STRING
    	StringBuilder sb = new StringBuilder();
    	StringBuilder tmpStr;
    	Vector ligne=v;
    	
    	vpmTrace.println( ligne.toString());
    	// Builds a fixed-width id: row _mask[0] lists the column indexes to use, in order, and row
    	// _mask[1] gives each piece's minimum width. A piece is padded with trailing spaces but
    	// never cut, so a value of 12 chars with width 8 stays 12 chars. setMask must be called
    	// first; with a null mask this line throws.
    	for (int i=0; i < _mask[0].length; i++) {
    		tmpStr = new StringBuilder((String) ligne.elementAt(_mask[0][i]));
    		// Pads from the current length up to the wanted width, e.g. "ab" with width 5 becomes
    		// "ab   ".
    		for (int j = tmpStr.length(); j < _mask[1][i]; j++) {
    			tmpStr.append(" ");
    		}
    		vpmTrace.println("<" + tmpStr + ">");
    		sb.append(tmpStr);
    	}           	
    	
    	String s = new String(sb);
    	vpmTrace.println("Id = " + s);
        return s;
    }

    public void switchGrantValue(boolean grant)
    {
	String yesOrNo="";
    	int[] idx = sheetResult.getResultLineSelection();
	if ( (idx != null) ) {
		if(grant)
			yesOrNo="YES";
		else
			yesOrNo="NO";

		// Only the first selected row is changed, in column 0; an empty selection array throws
		// here.
		Cell cell= sheetResult.getCell(0,idx[0]);
		((CellString) cell).setText(yesOrNo);
		sheetResult.setCell(0,idx[0],cell);
		sheetResult.refresh();
	}
    }

    /** to save the mask to build ids */
    private int[][] _mask = null;
    
    /** to set the mask to build ids */
    public void setMask(int[][] mask) {
 	    vpmTrace.println("VPM1PeopleAndOrgSheet::setMask");

        _mask = mask;
    }
}
