/*
 * Shows a project's tasks and checkpoints as rows of an AWT Sheet table inside a panel, and turns
 * table gestures into property-change events for listeners. A ProjectModel drives it through
 * property changes: "Actions" rebuilds every row, "Expand" and "Collapse" insert or delete
 * sub-task rows, "RefreshTask" rewrites one row and "SelectionFromGantt" mirrors an outside
 * selection. Two hashtables map row index to action and back, and vecTaskDef holds the actions in
 * row order; all three must be updated together whenever rows change. The Sheet's Selection events
 * and menu commands come back through propertyChange and actionPerformed, which fire events such
 * as "Selection", "Sort", "Filter", "Expand" and "Associated Docs".
 */
package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphEntity;
import com.lanvebex.catweb.misc.panel.CellImage;
import com.lanvebex.catweb.misc.panel.CellString;
import com.lanvebex.catweb.misc.panel.Selection;
import com.lanvebex.catweb.misc.panel.Sheet;
import com.lanvebex.catweb.misc.panel.Title;
import com.lanvebex.catweb.project.catlet.model.ProjectModel;
import com.lanvebex.catweb.project.driverIF.CATDate;
import com.lanvebex.catweb.project.driverIF.CtxMenuCreator;
import com.lanvebex.catweb.project.driverIF.Project;
import com.lanvebex.catweb.project.driverIF.ProjectCheckPoint;
import com.lanvebex.catweb.project.driverIF.ProjectLanguage;
import com.lanvebex.catweb.project.driverIF.ProjectStatus;
import com.lanvebex.catweb.project.driverIF.ProjectTask;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.Menu;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Displays project data in a table. <br><br>
 * <b>Role:</b> Data display.<br>
 */

public class SheetView
  extends CommonView
  implements ViewInterface, PropertyChangeListener, ActionListener
{
    /**
     * Shared trace channel for the diagnostic println calls throughout the class.
     */
    private static Trace projectTrace = Trace.getInstance ("Project-Manager");

  /**
   * Six columns: column 0 holds the open/close image of project rows, columns 1 to 5 hold name,
   * status, start, finish and resources.
   */
  private Sheet sheetReport ;
  /**
   * Mirrors the last setGrid call; the sheet gets grid format 6 when true and 0 when false.
   */
  private boolean displayGrid=false;
  /**
   * Sends this view's outgoing events (Selection, Sort, Filter, Expand and so on) to listeners
   * registered through addPropertyChangeListener.
   */
  private PropertyChangeSupport support;

  /**
   * Cell popup whose entries 0 to 2 are fixed and whose task information entry stays last;
   * ctxMenuCreated inserts row-specific items from index 3.
   */
  PopupMenu  contextualMenu;

  public Panel myPanel;

  /**
   * Row index to the GraphAction shown on that row; used to resolve clicks and selections back to
   * actions.
   */
  private Hashtable hashLineTask;
  /**
   * Reverse of hashLineTask; an action absent here has no row in the table.
   */
  private Hashtable hashTaskLine;
  private Vector vecExpandedTask;
  /**
   * Copy of the model's task definitions, in row order; null until the first "Actions" event, so
   * Expand and Collapse need that event first.
   */
  private Vector vecTaskDef;
  private Vector vecTaskOutDef;
  private Vector vecTaskInDef;
  private Vector vecRelation;
  /**
   * Actions currently selected; this same Vector instance is the payload of Selection and other
   * events, so it is later cleared or refilled in place.
   */
  private Vector vecTaskSelected = new Vector();
  private String project;
    /**
     * Action listeners served by fireEvent; add and remove are synchronized on this view.
     */
    Vector listeners ;
    /**
     * Open image marks an expanded project row, close image a collapsed one.
     */
    Image image_Open;
    Image image_Close;
    /**
     * Type of the last Selection from the sheet; 1 is a line selection, and double-click only acts
     * after one.
     */
    int selectionType;
    /**
     * Lowercased title of the last selected column, sent as the payload of Sort, Filter and
     * NoFilter.
     */
    String columnTitle=null;
    /**
     * Set by a right-click on a column title; the next column selection then clears the task
     * selection instead of sorting, and resets the flag.
     */
    boolean popup=false;
    boolean popupforcell=false;
    /**
     * Column titles, static and shared by every instance.
     */
    public static String str_name   = ProjectLanguage.getWidgetsString("Str_name");
    public static String str_status = ProjectLanguage.getWidgetsString("Str_status");
    public static String str_start = ProjectLanguage.getWidgetsString("Str_start");
    public static String str_finish = ProjectLanguage.getWidgetsString("Str_finish");
    public static String str_resources = ProjectLanguage.getWidgetsString("Str_resources");
    /**
     * Popup labels double as action commands, so actionPerformed compares commands against these
     * strings.
     */
    String str_showRelatives = ProjectLanguage.getWidgetsString("Str_showRelatives");
    String str_showEntireGraph=  ProjectLanguage.getWidgetsString("Str_showEntireGraph");
    String str_taskInformation=  ProjectLanguage.getWidgetsString("Str_taskInformation");
    String str_filter= ProjectLanguage.getWidgetsString("Str_filter");
    String str_nofilter=  ProjectLanguage.getWidgetsString("Str_nofilter");

  /**
   * SheetView constructor.
   */
  public SheetView() {
    super();
    listeners = new Vector();
    image_Open= ImageLoader.loadImagefromClassRoot("Resources/I_Open1.gif");
    image_Close= ImageLoader.loadImagefromClassRoot("Resources/I_Close1.gif");
    vecExpandedTask = new Vector();
    hashLineTask = new Hashtable();
    hashTaskLine = new Hashtable();
    support = new PropertyChangeSupport(this);
    myPanel = new Panel();
    myPanel.setLayout(new BorderLayout(0, 0));
    sheetReport = new Sheet(0,0);
    myPanel.add(sheetReport, BorderLayout.CENTER);
    // Both popup helpers attach their menus to sheetReport, so the sheet must be built before they
    // run.
    createPopupCellMenu();
    createPopupColumnMenu();
    initSheet();


    projectTrace.println (" # Construction de SheetView REUSSIE");

  }

  private void initSheet() {
    sheetReport.setEditable(false);
    sheetReport.setGridFormat(0);
    sheetReport.setLineTitleVisible(false);
    sheetReport.setSelectionMode(1);
    // Six columns are added but only 1 to 5 get titles; column 0 is left for the expand image.
    for (int i = 0; i < 6; i++)
      sheetReport.addColumn();
      
      ( (CellString) sheetReport.getTitleColumn(1)).setText(str_name);
      ( (CellString) sheetReport.getTitleColumn(2)).setText(str_status);
      ( (CellString) sheetReport.getTitleColumn(3)).setText(str_start);
      ( (CellString) sheetReport.getTitleColumn(4)).setText(str_finish);
      ( (CellString) sheetReport.getTitleColumn(5)).setText(str_resources);
      

    // The view listens to its own sheet for commands (DoubleClick, SelectionBUTTON3, popup items)
    // and for Selection property changes.
    sheetReport.addActionListener(this);
    sheetReport.addPropertyChangeListener( this );
  }

  /**
   * Rebuilds the whole table: row index equals the action's position in vectAction, and any
   * element that is not a ProjectCheckPoint must be a ProjectTask.
   */
  void setText(Vector vectAction) {

    sheetReport.removeAllRows();
    hashLineTask.clear();
    hashTaskLine.clear();
    int numLine = 0;
    for (Enumeration e = vectAction.elements(); e.hasMoreElements(); ) {
      GraphAction currentAction = (GraphAction) e.nextElement();
      sheetReport.addRow(); //add a resource
      addText(1, numLine, ""  +currentAction.getName());
      if (currentAction instanceof Project) {
        CellImage cellImage = new CellImage(this.image_Close);
        sheetReport.setCell(0, numLine, cellImage);
      }
      addText(2, numLine, ((ProjectStatus)currentAction.status()).getText());
      // Checkpoints have a single date, shown in the start column; finish and resources stay
      // empty.
      if (currentAction instanceof ProjectCheckPoint) {
        addText(3, numLine, ((ProjectCheckPoint)currentAction).date().getFormatText(CATDate.Xformat));
      }
      else {
        addText(3, numLine, ((ProjectTask)currentAction).startDate().getFormatText(CATDate.Xformat));
        addText(4, numLine, ((ProjectTask)currentAction).endDate().getFormatText(CATDate.Xformat));
        addText(5, numLine, ((ProjectTask)currentAction).resources());
      }
      // Reselects rows whose actions are still in vecTaskSelected, so a rebuild keeps the
      // selection.
      if (vecTaskSelected.contains(currentAction))
        sheetReport.setLineSelection(numLine, sheetReport.isMultiSelect());
      // Both maps get the same index, e.g. the third action maps 2 to action and action to 2.
      Integer indexLine = new Integer(numLine);
      hashLineTask.put(indexLine, currentAction);
      hashTaskLine.put(currentAction, indexLine);
      numLine++;

    }
    sheetReport.refresh();
  }
  /**
   * Expands a project row; action must already have a row, otherwise unboxing the missing entry at
   * the next lines throws NullPointerException.
   */
  public void setInsertText(GraphAction action, Vector vectAction) {
    int positionTaskDef = vecTaskDef.indexOf(action);
    int nextTaskPositionInDef = positionTaskDef+1;
    int margeRight = 0;
    
    int selectedLine = (Integer) hashTaskLine.get(action);
        
    // Open image shows the parent as expanded; setRemoveText switches it back to the close image.
    CellImage cellImage = new CellImage(this.image_Open);
    sheetReport.setCell(0, selectedLine, cellImage);
    CellString cs = (CellString)sheetReport.getCell(1, selectedLine);
    // right-aligned text: indent sub tasks from the parent's text position
    if(cs.getAlign() == 3)
      margeRight = cs.getPositionOfText();
     
    // Children are walked last to first and each is inserted at the same position, so they end up
    // in their original order just below the parent: parent at 4 with children A and B gives B at
    // 5, then A at 5 pushing B to 6.
    for(int i=vectAction.size()-1;i>=0;i--){
      GraphAction currentAction = (GraphAction) vectAction.elementAt(i);
      sheetReport.insertRow(positionTaskDef+1); //add a resource
      int numNewLine = sheetReport.getNumRow();
      // Child text starts 15 past the parent's text position; a parent whose position is 15 gives
      // children at 30.
      addText(1, numNewLine - 1, ""  +currentAction.getName(),margeRight+15);
      addText(2, numNewLine - 1, ((ProjectStatus)currentAction.status()).getText());
      if (currentAction instanceof ProjectCheckPoint) {
        addText(3, numNewLine - 1, ((ProjectCheckPoint)currentAction).date().getFormatText(CATDate.Xformat));
      }
      else {
        addText(3, numNewLine - 1, ((ProjectTask)currentAction).startDate().getFormatText(CATDate.Xformat));
        addText(4, numNewLine - 1, ((ProjectTask)currentAction).endDate().getFormatText(CATDate.Xformat));
        addText(5, numNewLine - 1, ((ProjectTask)currentAction).resources());
      }
      Integer indexNewLine = new Integer(numNewLine - 1);
      hashLineTask.put(indexNewLine, currentAction);
      hashTaskLine.put(currentAction, indexNewLine);
      // Inserting at the fixed index, also in reverse, leaves vecTaskDef with the children in
      // order right after the parent.
      vecTaskDef.insertElementAt(currentAction,nextTaskPositionInDef);
      if (vecTaskSelected.contains(currentAction))
        sheetReport.setLineSelection(numNewLine - 1, sheetReport.isMultiSelect());
    }
    sheetReport.refresh();
}

/**
 * Dumps vecTaskDef names to the trace, last to first.
 */
public void whatIntheVecTask(){
 projectTrace.println (" /n IN VECTASK IN SHEET ");
 for(int i=vecTaskDef.size()-1;i>=0;i--){
  GraphAction taskdef = (GraphAction) vecTaskDef.elementAt(i);
   projectTrace.println (" taskDef in "+i+ " is "+taskdef.getName());
 }

}
  /**
   * Collapses a project row; every action in vectAction must have a row, since a missing entry
   * makes unboxing throw NullPointerException.
   */
  public void setRemoveText(GraphAction action, Vector vectAction) {
    int della = 0;
    // Large sentinel, so the first child is deleted at its own row.
    int dellastInserting = 100000;
    Integer selectedLine = (Integer) hashTaskLine.get(action);
    if(selectedLine !=null){
    CellImage cellImage = new CellImage(this.image_Close);
    sheetReport.setCell(0, selectedLine, cellImage);
    
    }
    for (Enumeration e = vectAction.elements(); e.hasMoreElements(); ) {
      GraphAction currentAction = (GraphAction) e.nextElement();
      Integer indexLine = (Integer) hashTaskLine.get(currentAction);
      della = indexLine.intValue();
      vecTaskDef.removeElement(currentAction);
      // Clamping to the last deleted row handles the shift after each deletion: children at rows
      // 5, 6, 7 are each deleted at row 5.
      if (della > dellastInserting)
        della = dellastInserting;
      sheetReport.deleteRow(della);
      dellastInserting = della;
      hashLineTask.remove(indexLine);
      hashTaskLine.remove(currentAction);
    }

    // shift the lines following the removed ones
    Integer indexNextLine = new Integer(della + vectAction.size());

    // Starting just past the removed block in old numbering (5 + 3 = 8 in the example), each
    // following mapping moves down by the block size, 8 to 5, 9 to 6, until an index has no entry.
    while (hashLineTask.containsKey(indexNextLine)) {
      GraphAction taskToDefile = (GraphAction)hashLineTask.get(indexNextLine);
      hashLineTask.remove(indexNextLine);
      hashTaskLine.remove(taskToDefile);
      int newIndex = indexNextLine.intValue() - vectAction.size();
      Integer indexNewLine = new Integer(newIndex);
      hashLineTask.put(indexNewLine, taskToDefile);
      hashTaskLine.put(taskToDefile, indexNewLine);
      indexNextLine = new Integer(indexNextLine.intValue() + 1);

    }
    sheetReport.refresh();
  }

  /**
   * Assumes the cell is a CellString, so column 0, which can hold a CellImage, is never written
   * here.
   */
  private void addText(int x, int y, String s) {
    CellString cell = (CellString) sheetReport.getCell(x, y);
    cell.setText(s);
  }

  /**
   * col sets the text position used to indent sub-tasks.
   */
  private void addText(int x, int y, String s, int col) {
    CellString cell = (CellString) sheetReport.getCell(x, y);
    cell.setPositionOfText(col);
    cell.setText(s);
  }

  /**
   * Clears rows only; both maps and vecTaskDef keep their entries until the next "Actions"
   * rebuild.
   */
  private void removeAll() {
    sheetReport.removeAllRows();
    sheetReport.refresh();
  }

  
  /**
   * Rewrites the cells of one action's row in place, without moving rows or touching the maps.
   */
  public void refreshText(GraphAction currentAction){
    Integer numLine = (Integer) hashTaskLine.get(currentAction);
    projectTrace.println (" refreshText in SheetView of "+currentAction.getName()+" in "+numLine);
    if(numLine == null){ // il a ete delete
     return;
    }
    int numline= numLine.intValue();
    addText(1, numline, ""  +currentAction.getName());
    addText(2, numline, ((ProjectStatus)currentAction.status()).getText());
    if (currentAction instanceof ProjectCheckPoint) {
      addText(3, numline, ((ProjectCheckPoint)currentAction).date().getFormatText(CATDate.Xformat));
    }
    else {
      addText(3, numline, ((ProjectTask)currentAction).startDate().getFormatText(CATDate.Xformat));
      addText(4, numline, ((ProjectTask)currentAction).endDate().getFormatText(CATDate.Xformat));
      addText(5, numline, ((ProjectTask)currentAction).resources());
    }
    sheetReport.refresh();

  }

  /**
   * Exposes the table itself, so callers can change it directly.
   */
  public Sheet getSheet(){
   return sheetReport;
  }
  /**
  * Set grid format display.
  */
  public void setGrid( boolean grid ) {
    displayGrid = grid;
    if ( displayGrid )
      sheetReport.setGridFormat(6);
    else
      sheetReport.setGridFormat(0);
  }

  /**
  * Says if grid format is set.
  */
  public boolean displayGrid() {
    return displayGrid;
  }

  /**
   * Entry layout is show relatives, show entire graph, separator, task information; ctxMenuCreated
   * relies on index 3 being task information.
   */
  private void createPopupCellMenu() {


    contextualMenu = new PopupMenu();

    contextualMenu.add( str_showRelatives );
    contextualMenu.add( str_showEntireGraph );

    contextualMenu.addSeparator();
    contextualMenu.add( str_taskInformation );


    contextualMenu.addActionListener(this);
    sheetReport.addtoCell( contextualMenu );
  }

  /**
   * Column-title popup; its commands are handled in actionPerformed only when the last click's x
   * is above 0.
   */
  private void createPopupColumnMenu(){
    PopupMenu filterPopup = new PopupMenu();

    filterPopup.add(str_filter);
    filterPopup.add(str_nofilter);
    filterPopup.addActionListener(this);
    
    sheetReport.addtoColumnTitle(filterPopup);
  }
  public void ctxMenuCreated(MenuBarMenu ctxmenu){
    MenuBarItem[] items;

    // With i rising from 3 while below c, this removes c - 3 entries at index 3, dropping the
    // previous row's items: 6 entries give c = 5 and two removals, leaving the four fixed ones.
    int c = contextualMenu.getItemCount()-1;
    for(int i=3; i>=3 && i<c; i++)
      contextualMenu.remove(3);
    // A null menu leaves only the fixed entries.
    if(ctxmenu != null){
      items= ctxmenu.getItems();
      for( int j=0;j<items.length;j++){
       if(items[j] instanceof MenuBarMenu){
        MenuBarMenu localmenu= (MenuBarMenu)items[j];
        MenuBarItem[] subitems = localmenu.getItems();
        // Entries with ITEM_ID become items, SEPARATOR_ID separators, other IDs are ignored; a
        // submenu with no entries is added disabled.
        Menu subMenu =new Menu(items[j].getLabel());
        if (subitems.length >= 1) {
          for (int k = 0; k < subitems.length; k++) {
            if(subitems[k].getID()==MenuBarItem.ITEM_ID)
              subMenu.add(subitems[k].getLabel());
            if(subitems[k].getID()==MenuBarItem.SEPARATOR_ID)
              subMenu.addSeparator();
          }
        }
        else
          subMenu.setEnabled(false);
         // Index 3 + j keeps the model's order and places every item before task information.
         contextualMenu.insert(subMenu,3+j);
         subMenu.addActionListener(this);
       }

       else if(items[j] instanceof MenuBarItem){
          MenuBarItem localItem=items[j];
          if(localItem.getID()==MenuBarItem.ITEM_ID)
            contextualMenu.insert(localItem.getLabel(),3+j);
          if(localItem.getID()==MenuBarItem.SEPARATOR_ID)
            contextualMenu.insertSeparator(3+j);
       }
      }
    }

  }


  /** 
    * Get the GUI
    **/

  public Component getGUI() { 
    return myPanel ; 
  }


  /**
   * Handles two sources: model events that change the rows, and Selection events from the sheet.
   */
  public void propertyChange( PropertyChangeEvent pce )
  {
    projectTrace.println ("propertyChange in SheetView : "+pce.getPropertyName());
    String eventName = pce.getPropertyName();
    if (pce.getSource () instanceof ProjectModel)
    {
      if (eventName.equals ("Project"))
        removeAll();
      else if (eventName.equals ("Actions"))
      {
        // Takes a copy so later changes to the model's Vector do not shift the rows shown here.
        vecTaskDef = (Vector)((ProjectModel)pce.getSource()).getTaskDefinitions().clone();
        setText(vecTaskDef);
      }
      else if (eventName.equals ("Expand"))
      {
      // This local shadows the field; the sub-task list is the argument, while setInsertText still
      // updates the field.
      Vector vecTaskDef = ((ProjectModel)pce.getSource()).getSubTask();
        setInsertText((GraphAction) pce.getNewValue(), vecTaskDef);
      }
      else if (eventName.equals ("Collapse"))
      {
        Vector vecTaskDef = ((ProjectModel)pce.getSource()).getSubTask();
        setRemoveText((GraphAction) pce.getNewValue(), vecTaskDef);
      }
      else if (eventName.equals ("RefreshTask"))
        refreshText((GraphAction) pce.getNewValue());
      else if (eventName.equals ("SelectionFromGantt"))
      {
        // Only the last selected action's row is marked; computeSelectionObject then rebuilds
        // vecTaskSelected from the sheet's selection. If that action has no row, vecTaskSelected
        // stays the copied list.
        vecTaskSelected=(Vector)((Vector)pce.getNewValue()).clone();
        if(vecTaskSelected.isEmpty()){
          sheetReport.unselectAll();
          sheetReport.setMultiSelect(true);
        }
        else {
          int indexLine=-1;
          if(vecTaskSelected.size()>1)
              sheetReport.setMultiSelect(true);
            else
              sheetReport.setMultiSelect(false);
                    
          GraphAction lastSelected = (GraphAction)vecTaskSelected.lastElement();
          Integer index =(Integer) hashTaskLine.get(lastSelected);
          if (index != null)
            indexLine= index.intValue();

          if(indexLine>=0){
            sheetReport.setLineSelection(indexLine,sheetReport.isMultiSelect());
            computeSelectionObject(sheetReport.getSelection());
            sheetReport.setMultiSelect(true);
            
          }
        }        
      }

    }

    // Each fire passes a null old value, so PropertyChangeSupport always delivers it.
    if ((pce.getSource () instanceof Sheet) && eventName.equals("Selection"))
      {
        Selection currentselection = (Selection)pce.getNewValue();
        selectionType= currentselection.getType();
          switch (selectionType){
            case 1: // line selection
              sheetReport.setMultiSelect(true);
              computeSelectionObject(currentselection);
              support.firePropertyChange ("Selection",null,vecTaskSelected);
              break;
            // The first selected column's title becomes the Sort key, unless a right-click on the
            // header set popup.
            case 2: // column selection
              Vector vtTitle = currentselection.getTitles();
              Title firstTitle = (Title)vtTitle.firstElement();
              columnTitle=firstTitle.getString().toLowerCase();
              if(!popup)
                support.firePropertyChange ("Sort",null,columnTitle);

              else{
                vecTaskSelected.removeAllElements();
                support.firePropertyChange ("Selection",null,vecTaskSelected);
                popup=false;
              }
              break;
           default:
             // A click above the rows (y below 0) clears the selection.
             if((sheetReport.getClick()).y<0){
               vecTaskSelected.removeAllElements();
               support.firePropertyChange ("Selection",null,vecTaskSelected);
             }
             break;
          }
        
      }
  }
 
 /**
  * Maps each selected row through hashLineTask, skipping negative or unknown rows; order is kept,
  * so the last element is the last index given.
  */
 private void computeSelectionObject(Selection currentselection){
         vecTaskSelected.removeAllElements();
         for (Enumeration e = (currentselection.getIndex()).elements(); e.hasMoreElements(); ) {
          int indexLine = ((Integer)e.nextElement()).intValue();
          if(indexLine >= 0){
           GraphAction actionSelected = (GraphAction)hashLineTask.get(new Integer(indexLine));
           if(actionSelected !=null)
             vecTaskSelected.addElement(actionSelected);

          }

         }

 }
  /**
   * Commands come from the cell popup, the column popup or the sheet itself; several branches read
   * lastElement, which throws on an empty selection.
   */
  public void actionPerformed( ActionEvent ae )
  {
    Point pt;
    if(ae.getSource() == contextualMenu){
    if(ae.getActionCommand().equals(str_showRelatives))
      support.firePropertyChange("Show relatives",null,this.vecTaskSelected);
    else if (ae.getActionCommand().equals(str_showEntireGraph))
      support.firePropertyChange("Show in entire Graph",null,this.vecTaskSelected);
    else if(ae.getActionCommand().equals(str_taskInformation))
      support.firePropertyChange("Associated Docs",null,(GraphAction)vecTaskSelected.lastElement());
    else{
    // Any other cell-popup command is a row-specific item, passed to the last selected action's
    // doActionItem; that action must implement CtxMenuCreator, and a true result fires "Refresh
    // task" with its graph.
    GraphEntity entity =(GraphAction)vecTaskSelected.lastElement();
    if( ((CtxMenuCreator)entity).doActionItem(ae.getActionCommand()) )
      support.firePropertyChange("Refresh task",null, (GraphAction)entity.getGraph());
    }
    }
   else
     if(ae.getActionCommand().equals(str_filter)){
       pt=sheetReport.getClick();
       if ( pt.x>0 )
         support.firePropertyChange("Filter", null, columnTitle);
      }
      else if(ae.getActionCommand().equals(str_nofilter)){
        pt=sheetReport.getClick();
        if ( pt.x>0 )
          support.firePropertyChange("NoFilter", null, columnTitle);
      }

    // Direct sheet commands are checked separately, after the popup branches.
    if(ae.getSource() instanceof Sheet){
    if(ae.getActionCommand().equals("DoubleClick")){
      projectTrace.println (" # DOUBLE CLICK IN SHEET");
      // Double-click acts only after a line selection: a Project fires Expand, any other action
      // Associated Docs.
      if(selectionType==1){
        GraphAction lastSelected =(GraphAction)vecTaskSelected.lastElement();
        if (lastSelected instanceof Project)
          support.firePropertyChange("Expand",null,(Project) lastSelected);
        else
          support.firePropertyChange("Associated Docs",null,(GraphAction)vecTaskSelected.lastElement());
      }
          
    }
    else if (ae.getActionCommand().equals("SelectionBUTTON3")){
      projectTrace.println (" # BUTTON3 IN SHEET");
      // A header click (y below 0, x at least 0) only arms popup; otherwise the cell menu is
      // rebuilt for the clicked row's action, or stripped to its fixed entries when there is none
      // or it is not a CtxMenuCreator.
      pt=sheetReport.getClick();
      if ((pt.y<0) && (pt.x>=0))
           popup=true;
      else {
        int index_line= pt.y;
        GraphAction currentAction =(GraphAction) hashLineTask.get(new Integer(index_line));
        if(currentAction instanceof CtxMenuCreator)
          ctxMenuCreated (((CtxMenuCreator)currentAction).getActionItem());
        else
          ctxMenuCreated (null);
      }
    }

    }
  }

  

    public synchronized void addActionListener(ActionListener l) {
     listeners.addElement(l);
    }

   public synchronized void removeActionListener(ActionListener l) {
     listeners.removeElement(l);
    }
  
    /**
     * Dispatches to a copy of the listener list, so listeners added or removed during dispatch do
     * not disturb the loop.
     */
    public void fireEvent(ActionEvent e) {
      Vector targets;
      targets = (Vector) listeners.clone();
      for (int i = 0; i < targets.size(); i++) {
      ActionListener target = (ActionListener)targets.elementAt(i);
      target.actionPerformed(e);
      }
   }
    
    /**
     * Registers for the property events this view fires, such as Selection, Sort, Filter, Expand
     * and Associated Docs.
     */
    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        support.addPropertyChangeListener( listener );
    }

    public void removePropertyChangeListener( PropertyChangeListener listener)
    {
        support.removePropertyChangeListener( listener );
    }

  /** 
    * Put the view Code
    */
    public void setViewCode(){
   }
   /**
    * Put the view Name
    */
    public void setViewName(){
    }

}
