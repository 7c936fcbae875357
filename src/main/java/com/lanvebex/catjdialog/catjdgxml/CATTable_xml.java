/*
 * Renders a table widget to XML and handles client requests for it. get attaches a fresh listener
 * instance holding the root renderer and registers it for model and content refreshes. When a key
 * model exists, get also writes a window of rows plus header, toolbar, size and selection through
 * getListContent. onContentChanged and Sort requests rebuild that window from row 0 as an
 * UpdateRegion event, and AskRow requests rebuild it around a requested row. process dispatches on
 * the tag of the request's first child to row fetches, popup menus, cell edits, sorting, commands,
 * or selection and action handling.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATCellActionNotification;
import com.lanvebex.catjdialog.CATCellSelection;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;
import java.util.Vector;

public class CATTable_xml extends CATXMLWidgetRenderer {
  /**
   * Set only on instances created inside get; onContentChanged logs through it, so content
   * callbacks must reach those listener instances.
   */
  private CATXMLRenderer _renderer;
  
  public CATXMLNode get(CATDialog widget, CATXMLRenderer root) {
    // A new instance per call keeps this table's renderer in its own _renderer field, and the
    // callbacks below are registered on it rather than on this object.
    CATTable_xml LISTEN = new CATTable_xml();
    CATTable host = (CATTable)widget;
    CATKeyTableModel tableKeyModel = host.getKeyModel();
    LISTEN._renderer = root;
    
    CATXMLNode node = super.get(widget,root);
    if (tableKeyModel != null) {
      tableKeyModel.addCallback(CATPrivate._refreshContent,LISTEN,"onContentChanged",host);
      // Rows are written only when a key model exists; the _refreshModel callback below is
      // registered either way.
      getListContent(host,node,0);
    }
    host.addCallback(CATPrivate._refreshModel,LISTEN,"onContentChanged",host);
    
    // advertize callbacks
    if (host.hasCallback(host.getCellSelectNotification())) {
      node.setAttr("HasCallbacks","true");
    }
		if (host.hasCallback(host.getRowSelectNotification())) {
      node.setAttr("HasCallbacks","true");
    }

		if (host.hasCallback(host.getCellActionNotification())) {
			node.setAttr("HasActionCallbacks","true");
		}
    
    return node;
  }
  
  /**
   * Writes into node the first row F, the exclusive end row L, optional toolbar labels B, row
   * count D, column count M, header T, selection S and one R node per row in the window. For
   * example, offset 100 with 150 rows gives rows 75 to 150, while offset 10 gives rows 10 to 85,
   * because the window steps back 25 rows only when the offset exceeds 25.
   */
  private void getListContent(CATTable host, CATXMLNode node, int offset) {
    CATKeyTableModel tableKeyModel = host.getKeyModel();
    if (tableKeyModel == null) return;
    tableKeyModel.activate(host.getSession());
    CATMenuModel menuModel = host.getToolbar();
    
    int numRow = tableKeyModel.getKeyCount();
    String[] keyArray=new String[numRow];
    
    // All keys are fetched once so that window rows can be indexed by position; toRow never
    // exceeds numRow, which keeps keyArray[row] in range.
    tableKeyModel.getKeys(0,keyArray);
    int fromRow;
    int toRow;
    int fromRow0;
    
    fromRow0=fromRow=offset;
    if ((fromRow-25)>0) fromRow-=25;
    if ((fromRow+75)<numRow) toRow=fromRow+75; else toRow=numRow;
    
    CATXMLNode fromNode=new CATXMLNode("F");
    fromNode.setContent(Integer.toString(fromRow));
    node.addNode(fromNode);
    CATXMLNode toNode=new CATXMLNode("L");
    toNode.setContent(Integer.toString(toRow));
    node.addNode(toNode);
    
    // Buttons bar
    CATXMLNode buttonsNode,xNode;
    if (menuModel!=null) {
      buttonsNode=new CATXMLNode("B");
      for (Enumeration f=menuModel.getItems(null,host);f.hasMoreElements();) {
        String item=menuModel.getItemLabel(f.nextElement().toString(),host);
        xNode=new CATXMLNode("X");
        xNode.setAttr("Y",item);
        buttonsNode.addNode(xNode);
      }
      node.addNode(buttonsNode);
    }
    
    // Header, first rows, selection
    CATXMLNode dimNode=new CATXMLNode("D");
    dimNode.setContent(Integer.toString(numRow));
    node.addNode(dimNode);
    CATXMLNode numColumnNode = new CATXMLNode("M");
    numColumnNode.setContent(Integer.toString(tableKeyModel.getColumnCount()));
    node.addNode(numColumnNode);
    CATXMLNode headerNode=new CATXMLNode("T");
    node.addNode(headerNode);
    CATXMLNode cNode;
    for (int index = 0; index < tableKeyModel.getColumnCount(); index++) {
      cNode=new CATXMLNode("C");
      cNode.setAttr("V",tableKeyModel.getColumnTitle(index));
      cNode.setAttr("S",tableKeyModel.isColumnSortable(index)?"1":"0");
      // When a last sort exists, every column gets the same O flag from it.
      if (host.getLastSort()!=null)
        cNode.setAttr("O",host.getLastSort()._ascending?"1":"0");
      headerNode.addNode(cNode);
    }
    
    CATXMLNode sNode=new CATXMLNode("S");
    String list=CATXMLUtilities.encodeIDArray(host.getSelectedKeys());
    // The encoded selected keys are always terminated by a semicolon.
    sNode.setContent(list+";");
    node.addNode(sNode);
    
    // Cells content
    int cell;
    int n;
    CATXMLNode rNode;
    for (int row = fromRow; row < toRow; row++) {
      rNode=new CATXMLNode("R");
      node.addNode(rNode);
      for (cell = 0; cell < tableKeyModel.getColumnCount(); cell++) {
        cNode=new CATXMLNode("C");
        rNode.addNode(cNode);
        cNode.setAttr("V",tableKeyModel.getCell(keyArray[row],cell));
        cNode.setAttr("K",keyArray[row]);
        n=tableKeyModel.getType(keyArray[row],cell);
        // cell type flags: 0x10 editable, 1 icon, 2 check box, 8 radio box, 0x20 three-state, 4 link
        if ((n&0x10)!=0) cNode.setAttr("E","true");
        if ((n&1)!=0) {
          cNode.setAttr("I",tableKeyModel.getImage(keyArray[row],cell));
        } else if ((n&2)!=0) {
          cNode.setAttr("C",tableKeyModel.getState(keyArray[row],cell)?"true":"false");
        } else if ((n&8)!=0) {
          cNode.setAttr("R",tableKeyModel.getState(keyArray[row],cell)?"true":"false");
        } else if ((n&0x20)!=0) {
          cNode.setAttr("S",tableKeyModel.get3State(keyArray[row],cell));
        } else if ((n&4)!=0) {
          cNode.setAttr("L",tableKeyModel.getLink(keyArray[row],cell));
        }
      }
    }
  }
  
  /**
   * Wraps an UpdateRegion rebuilt from row 0 in an Event for this table's path, repeating the cell
   * select callback advertisement.
   */
  private CATXMLNode renderTableContent(CATTable widget) {
    CATTable host = widget;
    CATXMLNode event, child;
    
    event = new CATXMLNode("Event");
    event.setAttr("Source",host.getPath());
    if (host.hasCallback(host.getCellSelectNotification()))
      event.setAttr("HasCallbacks","true");
    child = new CATXMLNode("UpdateRegion");
    getListContent(host,child,0);
    event.addNode(child);
    
    return event;
  }

  /**
   * The third argument is the table given as callback data at registration, not the notifying
   * object. Adding the content callback on the current key model also covers a model set after
   * get, since _refreshModel lands here as well.
   */
  public void onContentChanged(CATDialog origin, CATNotification ni, Object widget) {
    CATTable host = (CATTable)widget;
    if (host.getKeyModel()!=null)
      host.getKeyModel().addCallback(CATPrivate._refreshContent,this,"onContentChanged",widget);
    
    CATXMLNode event = renderTableContent(host);
    _renderer.logMessage(event);
  }
  
  public void process(CATNotificationList ntl, CATDialog w, CATXMLNode n, CATXMLRenderer r) {
    CATTable host = (CATTable)w;
    
    CATXMLNode nChild = null;
    CATXMLNode event;
    
    // Dispatches on the first child's tag prefix in a fixed order; ActionPopup is tested before
    // the selection branch, so it never reaches the Action checks there. A request with no child
    // does nothing.
    nChild=n.getFirstChild();
    if (nChild==null) return;
    
    if (nChild.getTag().startsWith("AskRow")) {
      CATXMLNode rowNode;
      
      // rowNode is the same node as nChild, and its R attribute is the offset around which the row
      // window is rebuilt.
      rowNode = n.getFirstChild();
      
      event = new CATXMLNode("Event");
      event.setAttr("Source",host.getPath());
      event.setAttr("Node",nChild.getAttr("Node","0"));
      event.setAttr("Type","FillNewRow");
      CATXMLNode fillNewRow_xml = new CATXMLNode("FillNewRow");
      getListContent(host,fillNewRow_xml,Integer.parseInt(rowNode.getAttr("R","0")));
      event.addNode(fillNewRow_xml);
      if (event!=null) r.logMessage(event); 
      
    } else if (nChild.getTag().startsWith("Popup")) {
      if (host.hasMenu()) {
        CATXMLNode rowNode;
        String sTemp = "0";
        rowNode = n.getFirstChild();
        
        // The row key comes from R and the column from C, both defaulting to "0".
        CATCellSelection selection = new CATCellSelection(rowNode.getAttr("R",sTemp),Integer.parseInt(rowNode.getAttr("C",sTemp)));
        CATMenuModel menuModel = host.getMenu(selection);
        
        event=new CATXMLNode("Event");
        event.setAttr("Source",host.getPath());
        event.setAttr("Node",nChild.getAttr("Node","0"));
        event.setAttr("Type","DisplayPopup");
        event.addNode(CATXMLMenuModelHelper.renderMenu(menuModel,null,selection));
        if (event!=null) r.logMessage(event); 
      }
      
    } else if (nChild.getTag().startsWith("ModifyModel")) {
      CATXMLNode row_xml;
      row_xml=n.getFirstChild();
      // The cell is identified by key K and column C, and V is the new value.
      host._internalSetCell(ntl,new CATCellSelection(row_xml.getAttr("K","0"),Integer.parseInt(row_xml.getAttr("C","0"))),row_xml.getAttr("V","0"));
    } else if (nChild.getTag().startsWith("Sort")) {
      CATXMLNode cell;
      cell=n.getFirstChild();
      // The last argument is true when O is "0" or absent, so O="1" passes false; the whole table
      // is then rerendered from row 0.
      host._internalSort(ntl,Integer.parseInt(cell.getAttr("C","0")),cell.getAttr("O","0").equals("0"));
      event = renderTableContent(host);
      r.logMessage(event);
    } else if (nChild.getTag().startsWith("ActionPopup")) {
			String itemId;
			CATCellSelection selection;

			itemId = nChild.getAttr("ID","");
			selection = new CATCellSelection(nChild.getAttr("R","0"),Integer.parseInt(nChild.getAttr("C","0")));

			host._internalFireCommand(selection,itemId);
    } else if (nChild.getTag().startsWith("Command")) {
			host._internalActivateToolbar(ntl,nChild.getAttr("Item",""));
		} else {

      // selection mode 2: cell selection, 1: row selection
      if (host.getSelectionMode()==2) {		
        CATXMLNode cell = n.getFirstChild();
        if(cell == null)
          host._internalSetSelection(ntl,(CATCellSelection)null);
        else{
          // In cell selection mode the row key comes from R, which is null when absent, and the
          // column comes from C.
          String key=cell.getAttr("R",null);
          int column=Integer.parseInt(cell.getAttr("C","0"));
          host._internalSetSelection(ntl,new CATCellSelection(key,column));
        }
      }
      else if (host.getSelectionMode()==1){
        Vector vrows=new Vector();
        
        CATXMLNode rows;
        
        // An Action tag fires the cell action notification for that key and column instead of
        // changing the selection.
        if (nChild.getTag().startsWith("Action")) {
          CATCellActionNotification sn = host.getCellActionNotification();
          String rowKey=nChild.getAttr("R","0");
          int column=Integer.parseInt(nChild.getAttr("C","0"));
          sn.setSelection(new CATCellSelection(rowKey,column));
          w.sendNotification(sn);
        } else {
        
          // Every child contributes its R attribute, defaulting to "0", as a selected row key in
          // document order.
          for (Enumeration f=n.getChildren();f.hasMoreElements();)
          {
            try{
              rows=(CATXMLNode)f.nextElement();
              vrows.addElement(rows.getAttr("R","0"));
            } catch(Exception e){
              e.printStackTrace();
            }
          }
          
          String[] selectedKey=null;
          // An empty key list is passed on as null rather than as an empty array.
          if(vrows.size() > 0){
            selectedKey=new String[vrows.size()];
            for (int i=0;i<selectedKey.length;i++)
              selectedKey[i]=(String)vrows.elementAt(i);
          }
          host._internalSetSelectedKeys(ntl,selectedKey);
        }
      } else if (host.getSelectionMode() != 2 && host.getSelectionMode() != 1 && nChild.getTag().startsWith("Action")) {
        CATCellActionNotification sn = host.getCellActionNotification();
        String rowKey = nChild.getAttr("R","0");
        int column = Integer.parseInt(nChild.getAttr("C","0"));
        sn.setSelection(new CATCellSelection(rowKey,column));
        w.sendNotification(sn);
      }
    }
  }
}
