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
import java.util.Arrays;
import java.util.Vector;

public class VPM1PeopleAndOrgSheet extends Panel implements ActionListener
{
  private Trace              vpmTrace                      = Trace.getInstance("VPM1PeopleAndOrgCATlet");
  private Color              backGroundColor               = PortalColors.getColor("Dialog.Background");
  private String             l_Result_str                  = VPM1PeopleAndOrgLanguage.getWidgetsString("l_Result");
  private BorderPanel        resultBorder                  = new BorderPanel(4);
  private Sheet              sheetResult                   = null;

  // liste des objets (String ou PELeaf) associes aux lignes de resultat de la requete
  private Vector             objectUUID                    = new Vector();

  // liste des uuid associees aux lignes de resultat de la requete
  private Vector             listOfQueryResultUuids        = new Vector();

  private boolean[]          colSortAscending              = null;
  private Vector             colTitles                     = null;
  private int                lastSortedCol                 = 0;
  private ActionListener     actionListeners               = null;

  public static String       SORT_COLUMN                   = "DoubleClickTitle";

  private int[][]            _mask                         = null;
  private int                _row                          = -1;
    
  /**
   * Constructeur du composant << sheet >>
   */
  public VPM1PeopleAndOrgSheet()
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::VPM1PeopleAndOrgSheet");

    // gridbag layout container
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints gridbagConstraints = new GridBagConstraints();

    // Default values
    gridbagConstraints.fill = GridBagConstraints.BOTH;

    gridbagConstraints.gridx = 0;
    gridbagConstraints.gridy = 0;
    gridbagConstraints.gridwidth = 1;
    gridbagConstraints.weightx = 1;
    gridbagConstraints.weighty = 1;
    gridbagConstraints.insets = new Insets(2, 2, 2, 2);

    // Construction of border panels
    setLayout(new BorderLayout());

    resultBorder.setLayout(new BorderLayout());
    add(resultBorder, BorderLayout.CENTER);

    // Sheet pour les evaluations
    sheetResult = new Sheet(0, 0);
    sheetResult.setMultiSelect(true);
    sheetResult.unsetModeLight();
    sheetResult.setGridFormat(0);
    sheetResult.setSelectionMode(1);
    sheetResult.setLineTitleVisible(false);
    sheetResult.addActionListener(this);
    resultBorder.add(sheetResult, BorderLayout.CENTER);
  }

  /**
   * @param b false to switch the sheet to single selection
   */
  public void setSelection(boolean b)
  {
    // Passing true does nothing; multiselection set in the constructor is never turned back on
    // here.
    if(b == false)
      sheetResult.setMultiSelect(false);

  }

  /**
   * @param title title of the border
   */
  public void setTitle(String title)
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::setTitle");

    String bofoperationLabel = new String(title);
    resultBorder.setDALBorder(bofoperationLabel);
  }

  /**
   * Effacement du contenu du sheet, des colonnes titres et des uuid des
   * objets associes aux lignes resultats.
   */
  public void clear()
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::clear");

    sheetResult.removeAllRows();
    sheetResult.removeAllColumns();

    objectUUID.removeAllElements();         		// clean vector to store PELeafs associated to results
    listOfQueryResultUuids.removeAllElements(); // clean vector to store uuid associated to results

    colTitles = null;

    lastSortedCol = 0;
    colSortAscending = null;
    _row = -1;
  }

  /**
   * @return the scroller bar
   */
  public ScrollerBar getScrollerBar()
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::getScrollerBar");
    return sheetResult.getVScroll();
  }

  /**
   * Remplissage du sheet avec les valeurs dans values et affectation des
   * titres des colonnes avec titles. Ce lors d'une modification.
   *
   * @param values
   * @param titles
   * @param createColumn if true keep the existing elements
   */
  public void setResult(Vector values, Vector titles, boolean createColumn)
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::setResult"); 
 
    unselectAll();
    
    if(createColumn == false)
    {
      sheetResult.removeAllRows();
      sheetResult.removeAllColumns();

      // clean vector to store PELeafs associated to results
      objectUUID.removeAllElements();
      // clean vector to store uuid associated to results
      listOfQueryResultUuids.removeAllElements();
    }
      
    colTitles = null;   
    lastSortedCol = 0;
    int size = titles.size(); 
        
    // The last element of titles is the border title, not a column; only size - 1 columns are
    // created. An empty titles vector makes size - 1 negative and the Vector constructor throws
    // before the size > 0 check below is reached.
    colTitles = new Vector(size - 1);
    colSortAscending = new boolean[size - 1];    
    for(int i = 0; i < size - 1; i++)
    {
      colTitles.addElement((String) titles.elementAt(i));
      sheetResult.addColumn();
      colSortAscending[i] = true;
      sheetResult.getTitleColumn(i).setText((String) titles.elementAt(i));
    }
                         
    if (size > 0)
      setTitle((String) titles.elementAt(size - 1));
 
    //Fill the sheet
    addValues(values);

  }
    
  /**
   * Return the number of row in the sheet
   * 
   * @return an int
   */
  public int getNumRow()
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::getNumRow " + sheetResult.getNumRow());
    return sheetResult.getNumRow();
  }
       

  /**
   * Ajout de nouvelle ligne dans le sheet, lors d'un ajout
   *
   * @param values
   */
  public void addValues(Vector values)
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::addValues");

    int oldnbRows = sheetResult.getNumRow();
    vpmTrace.println("oldNbRows = " + oldnbRows);

    int nbVal = values.size();
    vpmTrace.println("nbVal = " + nbVal);

    for (int i = 0; i < nbVal; i++)
    {
	    Vector value = (Vector) values.elementAt(i);
	    int nbValue = value.size();
	    String uuid = "";
	
	    // The last element of each row vector is the associated object (a uuid String or a
	    // PELeaf); only the elements before it are shown as cells. A row of three texts plus a
	    // PELeaf fills columns 0 to 2.
	    Object object = value.elementAt(nbValue - 1);
	    if (object instanceof String)
      {
        vpmTrace.println("String");
		    // An object that is neither String nor PELeaf keeps the empty uuid, and is still
		    // stored so the vectors stay aligned with the rows.
		    uuid = (String) object;
      }
	    else if (object instanceof PELeaf)
      {
        vpmTrace.println("PELeaf");
        uuid = ((PELeaf) object).getUuid().getIdent();
      }

      vpmTrace.println("uuid = " + uuid);

	    sheetResult.addRow();
	    for (int j = 0; j < nbValue - 1; j++)
	      sheetResult.setCell(j, i + oldnbRows, new CellString((String) value.elementAt(j)));

	    objectUUID.addElement(object);
	    listOfQueryResultUuids.addElement(uuid);
    }

    // Layout and display the new sheet modified
    sheetResult.preferredLayout();
    sheetResult.refresh();
  }

    
    
  /**
   * Modifie les valeurs du sheet pour un element modifie
   *
   * @param values
   * @param row
   */
  public void updateValue(Vector values, int row)
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::updateValue");

    int oldnbRows = sheetResult.getNumRow();
    vpmTrace.println("oldNbRows = " + oldnbRows);

    String uuid = "";
    int size = values.size();

    Object object = values.elementAt(size -1);
    if (object instanceof String)
    {
      vpmTrace.println("String");
      uuid = (String) object;
    }
    else if (object instanceof PELeaf)
    {
      vpmTrace.println("PELeaf");
      uuid = ((PELeaf) object).getUuid().getIdent();
    }

    vpmTrace.println("uuid = " + uuid);

    //Will replace values inside the row to update
    for (int i = 0; i < size - 1; i++)
    {     
      sheetResult.setCell(i, row, new CellString((String) values.elementAt(i)));	    
    }

    //Update internal storage
    objectUUID.set(row, object);
    listOfQueryResultUuids.set(row,uuid);

    // Layout and display the modified sheet
    sheetResult.preferredLayout();
    sheetResult.refresh();
    // Selection is cleared after the update so the stale selection of the modified row is not
    // kept.
    unselectAll();
  }

    
    
  /**
   * Utilisee par le composant << query panel >> entre autres
   * Retourne les lignes communes entre le sheet et les valeurs passees en parametres
   *
   * @param values (entree)
   * @param titles (entree, sert a determiner le numero de colonne associee a un uuid)
   * @return les numeros des lignes communes, en ordre decroissant, ou null si values est vide
   */
  public Vector getCommonRows(Vector values, Vector titles)
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::getCommonRows");

    int nbVal = values.size();
    if(nbVal == 0)
      return null;

    int nbTitle = titles.size();
    Vector commonRows = new Vector();

    for (int i = 0; i < nbVal; i++)
    {
	    Vector value = (Vector) values.elementAt(i);
	    String uuid = "";

	    // The uuid object is read at position nbTitle - 1, so each value vector is expected to
	    // have as many elements as titles has, with the object last.
	    if (value.elementAt(nbTitle - 1) instanceof String)
        uuid = (String) value.elementAt(nbTitle - 1);
	    else if (value.elementAt(nbTitle - 1) instanceof PELeaf)
        uuid = ((PELeaf) value.elementAt(nbTitle - 1)).getUuid().getIdent();

      int pos = listOfQueryResultUuids.indexOf(uuid);
      if (pos != -1)
      {
        int j = 0;
		    boolean inserted = false;
		    // Walks commonRows from the front until pos is larger than the element found or the
		    // end is reached, keeping the result in decreasing order, e.g. rows 2, 5, 3 give 5, 3,
		    // 2. Removing rows in this order keeps the remaining indices valid.
		    while (!inserted)
          inserted = insertInVector(pos, commonRows, j++);
      }
    }
    return commonRows;
  }

  /**
   * Insere le numero de ligne a la position index s'il est superieur
   * a l'element present a cette position, ou en fin de vecteur
   *
   * @param row
   * @param v
   * @param index
   * @return true si le numero a ete insere
   */
  private boolean insertInVector(int row, Vector v, int index)
  {
    // At or past the end the row is appended, so the calling loop always stops.
    if (v.size() <= index)
    {
      v.addElement(new Integer(row));
      return true;
    }
    else
    {
      if (row > ((Integer) v.elementAt(index)).intValue())
      {
        v.insertElementAt(new Integer(row), index);
        return true;
      }
      else
        return false;
    }
  }

    
    
  /**
   * remove the row located at a specific place
   * 
   * @param num
   */
  public void removeRow(int num)
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::removeRow " + num);

    // Each store is checked separately so an index past the end of one of them is skipped there
    // instead of throwing.
    if(sheetResult.getNumRow() > num)
      sheetResult.deleteRow(num);

    if(objectUUID.size() > num)
      objectUUID.removeElementAt(num);

    if(listOfQueryResultUuids.size() > num)
      listOfQueryResultUuids.removeElementAt(num);

    sheetResult.preferredLayout();
    sheetResult.refresh();
  }

    
    
  /**
   * Utilisee par le composant << query panel >> entre autres
   * Permet de recuperer l'objectUUID associe a une ligne du sheet
   *
   * @param index(entree)
   * @return les objets associes, ou null si index est null
   */
  public Vector getObjectUUID(int[] index)
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::getObjectUUID");

    if(index == null)
      return null;

    int nbValue = index.length;

    Vector temp = new Vector();
    for(int i = 0; i < nbValue; i++)
      temp.addElement(getObjectUUID(index[i]));

    return temp;
  }

  /**
   * Permet de recuperer l'objectUUID associe a une ligne du sheet
   * de facon individuelle
   *
   * @param index(entree)
   * @return l'objet associe, ou une chaine vide si la ligne n'existe pas
   */
  public Object getObjectUUID(int index)
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::getObjectUUID (int)");
    Object value = null;

    // Any index at or past the end returns an empty String rather than null, so callers testing
    // instanceof String take the uuid path.
    if(index >= objectUUID.size())
      value = new String();
    else
      value = objectUUID.elementAt(index);

    return value;
  }

  /**
   * ActionPerfomed
   * 
   * @param ae
   */
  public void actionPerformed(ActionEvent ae)
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::actionPerformed");

    ActionEvent event = null;

    if (ae.getSource() == sheetResult)
    {
	    if (ae.getActionCommand().equals("DoubleClick"))
      {
        Point point = sheetResult.getClick();
        if (point != null)
        {
          int nbRow = point.y;
          int nbColumn = point.x;

  		    // A negative row means the double-click hit a column title; the click triggers a sort
  		    // instead of a bookmark.
  		    if (nbRow < 0)
          {
            //Sort according to the double 'click'
            sheetResult.Sort(nbColumn, colSortAscending[nbColumn]);
           
            //Change the title of the previous column
       	    String colTitle = (String) colTitles.elementAt(lastSortedCol);
       	    sheetResult.getTitleColumn(lastSortedCol).setText(colTitle);

            // update lastSortedColumn and columns orders
       	    lastSortedCol = nbColumn;
       	    colTitle = (String) colTitles.elementAt(nbColumn);

       	    //update the title of the current column
       	    if (colSortAscending[nbColumn] == true)
            {
              colTitle = colTitle + " /\\";
       	      sheetResult.getTitleColumn(nbColumn).setText(colTitle);
            }
            else
         	    colTitle = colTitle + " \\/";

            sheetResult.getTitleColumn(nbColumn).setText(colTitle);
            colSortAscending[nbColumn] = !colSortAscending[nbColumn];
            // A sort is forwarded to listeners with the SORT_COLUMN command instead of the sheet's
            // own command.
            event = new ActionEvent(this, ae.getModifiers(), SORT_COLUMN);

          }
  		    else
          {
            // Double click sur une ligne : bookmark associated to selected object
            PELeaf[] selectedObjects = getSelectionAsPELeaf();
            
            if (null != selectedObjects && selectedObjects.length>0){

              for (PELeaf leaf : selectedObjects) {
                // The property is set on every selected leaf before the bookmark call receives
                // them.
                leaf.putInternalProperty("hasToBeRestored", "true");
              }     
              
              CommonSupport.addBookmarkInProject(selectedObjects);
            }
          }
        }
      }
      else if (ae.getActionCommand().equals("LineSelected"))
      {
        vpmTrace.println(" sheet:: Command: LineSelected");
        if (sheetResult.isMultiSelect() == false)
        {
          int[] lines = getSelectedLines(); 
          if(lines != null)
          {
            // In single selection, a second LineSelected on the row already selected toggles it
            // off; _row remembers the last selected row and is reset to -1 by unselectAll.
            if(lines[0] == _row)
              unselectAll();
            else
              _row = lines[0];                 
          }
        }      
      }
    }

    // Propagate event if associated to
    if(actionListeners != null)
    {
      // Events other than a title sort are forwarded with the original command and this panel as
      // source.
      if(event == null)
        event = new ActionEvent(this, ae.getModifiers(), ae.getActionCommand());
	  
      actionListeners.actionPerformed(event);
    }
  }

  /**
   * Add a listener which is called back when the user perform one of the following
   * operations:
   * <ul>
   *   <li> add to or remove from the selection a row.
   *   <li> double-click on a row
   *   <li> double-click on a column title, in which case the actionCommand is set to 'DoubleClickTitle'
   * </ul>
   * @param listen [IN] listener to be added
   */
  public synchronized void addActionListener(ActionListener listen)
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::addActionListener");
    actionListeners = AWTEventMulticaster.add(actionListeners, listen);
  }

  /**
   * Remove a listener previously added with addActionListener.
   * @param listen [IN] listener to be removed
   */
  public synchronized void removeActionListener(ActionListener listen)
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::removeActionListener");
    actionListeners = AWTEventMulticaster.remove(actionListeners, listen);
  }

  /**
   * Return popup menu for the selected row(s)
   *
   * @return A <code>PopupMenu</code> object or <i>null</i> if not 
   * relative popup menu has been found.
   */
  public PopupMenu getPopup()
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::getPopup");

    ApplicationMenuHelper popupApplicationMenuHelper = new ApplicationMenuHelper();
    PELeaf[] selectedLeafs = getSelectionAsPELeaf();

    if (selectedLeafs == null || selectedLeafs.length == 0)
      return null;

    // Get up-to-date selected objects
    MenuItem[] items = popupApplicationMenuHelper.menusRequested(getSelectionAsPELeaf(), ApplicationMenuHelper.FLAT);

    PopupMenu popupMenu = new PopupMenu();
    for (int i = 0; i < items.length; i++) {
      // Items without a label are left out of the popup.
      if (items[i].getLabel() != null) {
        popupMenu.add(items[i]);
      }               
    }
    return popupMenu;
  }

  /**
   * Return popup menu for the selected column
   *
   * @return always <i>null</i>
   */
  public PopupMenu getColumnPopup()
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::getColumnPopup");
    return null;
  }

  /**
   * Get the identifier array of the selected objects.
   *
   * @return A <code>PELeaf[]</code> containing the useful leaf ID for the menu
   */
  public PELeaf[] getSelectionAsPELeaf()
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::getSelectionAsPELeaf");
    
    PELeaf[] selectedLeafs = null;
    int[] selIndex = getSelectedLines();

    if (selIndex != null)
      vpmTrace.println("selIndex.length = " + selIndex.length);
    
    // Get the UUID
    Vector selUUIDs = getObjectUUID(selIndex);

    if (selUUIDs != null)
      vpmTrace.println("selUUIDs.length = " + selUUIDs.size());
    
    // Find the object associated to the uuid
    int nbUUID = selUUIDs.size();
    
    // The type of the first stored object decides the conversion for the whole selection, so all
    // rows are expected to hold the same kind of object. Uuid strings are resolved through a
    // query; PELeafs are copied as they are.
    if (nbUUID > 0)
    {
      if(selUUIDs.elementAt(0) instanceof String)
      {
        String[] uuids = new String[nbUUID];
        selUUIDs.copyInto(uuids);
        selectedLeafs = vpmQueryServices.queryFromUUIDMultiType(uuids);
      }
      else
      {
        if(selUUIDs.elementAt(0) instanceof PELeaf)
        {
          selectedLeafs = new PELeaf[nbUUID];
          selUUIDs.copyInto(selectedLeafs);
        }
      }
    }

    if (selectedLeafs != null)
      vpmTrace.println("getSelectionAsPELeaf nb leaves = "+selectedLeafs.length);

    return selectedLeafs;
  }

  /**
   * @return the line mapping of the sheet
   */
  public Vector getLineMapping()
  {
    return sheetResult.getLineMapping();
  }
    
  /**
   * @param mapping line mapping to apply to the sheet
   */
  public void setLineMapping(Vector mapping)
  {
    unselectAll();
    // The marker is cleared from the sorted column title because the new mapping may not match
    // that sort; colTitles must have been set by setResult first.
    String colTitle = (String) colTitles.elementAt(lastSortedCol);
	  sheetResult.getTitleColumn(lastSortedCol).setText(colTitle);
    sheetResult.setLineMapping(mapping);
    sheetResult.preferredLayout();
    sheetResult.refresh();
  }

  /**
   * Unselect all lines of the sheet
   */
  public void unselectAll()
  {
    sheetResult.unselectAll();
    _row = -1;
  }
    
  /**
   * Retourne les uuid associes a des lignes du sheet selectionnees
   *
   * @return les uuid, ou null si rien n'est selectionne
   */
	public String[] getSelectedUUIDs()
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::getSelectedUUIDs");
    String[] selUUIDs = null;

    // Get the selection
    int[] selIndex = getSelectedLines();
    int nbSel = selIndex.length;

    vpmTrace.println("nbSel = " + nbSel);
  		
    // Test the nb of selection
    if ((null != selIndex) && (nbSel > 0))
    {  			
      // Retrieve the useful objects
  		Vector lCATEOMObjects = getObjectUUID(selIndex);
      int nbUUID = lCATEOMObjects.size();

      vpmTrace.println("nbUUID = " + nbUUID);
      
      if(lCATEOMObjects.elementAt(0) instanceof String)
      {
        vpmTrace.println("String instance");
        selUUIDs = new String[nbUUID];
        lCATEOMObjects.copyInto(selUUIDs);
        vpmTrace.println(selUUIDs[0]);
      }
      else if(lCATEOMObjects.elementAt(0) instanceof PELeaf)
      {
        vpmTrace.println("PELeaf instance");
        selUUIDs = new String[nbUUID];
        for(int i = 0; i < nbUUID; i++)
        {
          String uuid = "";
          Object object = null;
          String[] leaveIds = ((PELeaf) lCATEOMObjects.elementAt(i)).getAttributeValues();
          // For PELeaf rows the uuid is taken as the last attribute value of the leaf, not from
          // getUuid.
          selUUIDs[i] = leaveIds[leaveIds.length -1];
          vpmTrace.println(selUUIDs[i]);
        }
      }
    }
	 return selUUIDs;
	}

  /**
   * Retourne les lignes selectionnees du sheet
   *
   * @return les numeros des lignes selectionnees, tries
   */
	public int[] getSelectedLines()
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::getSelectedLines");
    // Get the selection
    int[] selIndex = sheetResult.getResultLineSelection();
    int nbSel = selIndex.length;

    vpmTrace.println("nbSel = " + nbSel);

    // Sorting keeps the selected objects in sheet-row order, so the returned leaves and uuids
    // follow the row order whatever order the lines were selected in.
    if (nbSel > 1)
		  Arrays.sort(selIndex); // Sort the line to be in the same order as the PELeaf in order not to change the objects because of the selection

    return selIndex;
	}

  /**
   * Return the number of selected lines
   *
   * @return the number of selected lines, 0 if none
   */
  public int getNbSelection()
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::getNbSelection");
  	
    int[] selIndex = sheetResult.getResultLineSelection();
    if (selIndex != null)
      return selIndex.length;
    else
      return 0;

  }
      
  /**
   * Get the Ids of the selected object
   *
   * @return the ids, or null if nothing is selected
   */
	public String[] getSelectionIds()
	{
		vpmTrace.println("VPM1PeopleAndOrgSheet::getSelectionIds");

    int[] selIndex = getSelectedLines();

    int nbSel = selIndex.length;

    vpmTrace.println("nbSel = " + nbSel);
		String ids[] = null;
    
		if ((null != selIndex) && (nbSel >= 1))
		{
      ids = new String[nbSel];
      Object selected = null;

      for (int i=0; i<nbSel; i++)
      {
        ids[i] = getId(selIndex[i]);
      }
    }

    return ids;
	}

  /**
   * Extract a line of the sheet and built associated Id
   *
   * @param num
   * @return the requested Id
   */
  private String getId(int num)
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::getId");
  
    Vector valuesForId = null;
    Object obj = null;
    String value = null;
    StringBuilder line = new StringBuilder();
    
    Vector v = new Vector();
    CellString cellValue = null;
    Object title = null;
    
    for (int i = 0 ; i < sheetResult.getNumColumns(); i++)
    {
      // Every column is read as a CellString, and the full row is handed to getId(Vector), which
      // keeps only the masked columns.
      cellValue = (CellString)sheetResult.getCell(i, num);
      v.add(cellValue.getText());        
    } 
    
    return getId(v);    
  }
			
  /**
   * Build the ID of an object from its values, using the mask
   * (columns to use and minimal width of each field).
   * @param all values of the object
   * @return the id
   */
  public String getId(Vector all)
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::getId (Vector)");

    String ids = null;


    vpmTrace.println(all.toString());

    ids = null;

    StringBuilder idreturned = new StringBuilder();

    // _mask must be set through setMask first. Row 0 holds the column indices to use and row 1 the
    // minimal width of each field, both the same length. With mask {{0, 2}, {5, 3}} and values
    // "AB", "x", "C", the id is "AB   C  ".
    for (int j = 0; j < _mask[0].length; j++)
    {
      StringBuilder tmp = new StringBuilder((String)all.elementAt(_mask[0][j]));

      // fill the field with space
      for (int k = tmp.length(); k < _mask[1][j]; k++)
        tmp.append(" ");

      vpmTrace.println("<" + tmp + ">");
      idreturned.append(tmp);
    }
    ids = new String(idreturned);
    vpmTrace.println("Id = " + ids);
    return ids;
  }

  /**
   * @param granted true to set "YES" in the first column of the selected lines, false to set "NO"
   */
  public void switchGrantValue(boolean granted)
  {
    int[] sel = getSelectedLines();
    if(sel == null)
      return;

    String string;

    if(granted==true)
      string = "YES";
    else
      string = "NO";

    for(int i = 0; i < sel.length; i++)
    {
      // The first column is expected to hold a CellString; it is changed in place and then set
      // back so the sheet sees the update.
      Cell c = sheetResult.getCell(0, sel[i]);
      ((CellString) c).setText(string);
      sheetResult.setCell(0, sel[i], c);
    }
    sheetResult.refresh();
  }

  /**
   * Define the mask used in the functions
   * @param mask : int[][]
   */
  public void setMask(int[][] mask)
  {
    vpmTrace.println("VPM1PeopleAndOrgSheet::setMask");
    _mask = mask;
  }  
}
