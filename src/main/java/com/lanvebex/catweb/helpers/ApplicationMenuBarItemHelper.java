package com.lanvebex.catweb.helpers;

import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.ApplicationDriverManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Helper dealing with the Application Drivers Resource.
 * In charge of building  menus arrays.
 *  It queries the Application Driver Resources Manager, via the ApplicationDriverManager class.
 */
public class ApplicationMenuBarItemHelper {

    ApplicationDriverManager ADM=null;
    Hashtable extensions=new Hashtable();
    Hashtable _types=new Hashtable();
    Hashtable typesasroot=new Hashtable();
    Vector currentPath=new Vector(0);

    private static com.lanvebex.catweb.base.util.Trace trace = 
             com.lanvebex.catweb.base.util.Trace.getInstance("Casta.Infrastructure");
	
    /**
	 *  Retrieve and concatenate the corresponding menus associated with the input selection.
     *@param leaves the current selection.
     *@see  ApplicationDriverManager#askFor
	 */
    
    public MenuBarItem[] menusRequestedFor(PELeaf[] leaves) {
      
      // The manager is fetched once and reused on later calls.
      if (ADM==null) ADM=ApplicationDriverManager.getApplicationDriverManager();
      elementPath ep=ADM.askFor(leaves);

      // The tables are rebuilt from scratch, so only items from the latest menu can be dispatched.
      extensions.clear();
      _types.clear();
      typesasroot.clear();
      return getMenus(ep);
      
    }

  /**
   * Logs the element tree, recursing into type 0 nodes.
   */
  private void generateTraceFor(elementPath elt) {
    trace.println("-----> elt.getName:"+elt.getName()); 
    trace.println("elt.getType:"+elt.getType()); 
    if (elt.getType()==0) {
      elementPath[] ept=elt.getChild();
      trace.println("ept.length:"+ept.length);
      for (int i=0; i<ept.length; i++)
        generateTraceFor(ept[i]);
    }
  }



    
	/**
	 * builds the array of menus: MenuBarMenu and MenuBarItem  
     * this menu is build for all methods: Type as Root, Type, Document Extension
     * @param elt a root element path
     * @see getEXTMenus
     * @see getTYPMenus  
	 */
    private MenuBarItem[] getMenus(elementPath elt) {
      MenuBarItem[] tarMenus=new MenuBarItem[0];
      MenuBarItem[] typeMenus=new MenuBarItem[0];
      MenuBarItem[] extMenus=new MenuBarItem[0];
      
      // A root that is not a Node, or has no children, gives an empty array. Unrecognised group
      // names are skipped.
      if (elt.getType()==elementPath.Node){
        if( elt.getChild() != null){
          elementPath[] child = elt.getChild();
          for(int i=0; i < child.length; i++) {
            if (child[i].getName().equals("Document_Extension")) 
              extMenus=getEXTMenus(child[i].getChild());
            else
              if (child[i].getName().equals("TypeAsAssemblyRoot")) 
                tarMenus=getTARMenus(child[i].getChild());
              else
                if (child[i].getName().equals("Type")) 
                  typeMenus=getTYPMenus(child[i].getChild()); 
          }    
        }    
      } 
      
      
      // Output order is extension, then type, then type-as-root, each block placed after the
      // previous ones.
      MenuBarItem[] allMenus=new MenuBarItem[tarMenus.length+typeMenus.length+extMenus.length];
      for (int i=0; i<extMenus.length; i++) allMenus[i]=extMenus[i];
      for (int i=0; i<typeMenus.length; i++) allMenus[i+extMenus.length]=typeMenus[i];
      for (int i=0; i<tarMenus.length; i++) allMenus[i+extMenus.length+typeMenus.length]=tarMenus[i];
      
      return allMenus;
}

  private MenuBarItem[] getEXTMenus(elementPath[] ept){return getGenMenus(ept,extensions);}
  private MenuBarItem[] getTARMenus(elementPath[] ept){return getGenMenus(ept,typesasroot);}
  private MenuBarItem[] getTYPMenus(elementPath[] ept){return getGenMenus(ept,_types);}
  
  
    /**
	 * builds an array of menus. 1 menu per element path
     * @param arr_ep an array of element paths. 
     * @see CreateMenu
	 */
  private MenuBarItem[] getGenMenus(elementPath[] arr_ep, Hashtable whichtable) {

    // There is one item per element path, index for index.
    if (arr_ep == null)
      arr_ep = new elementPath[0];
    MenuBarItem[] arr_mb = new MenuBarItem[arr_ep.length];

    // The path stack is cleared for each group, so keys are built from that group's root only.
    currentPath=new Vector(0);
    
        for(int i=0; i < arr_ep.length; i++){
            Object obj = arr_ep[i].getObject();
            // Entries without an ApplicationDriver become a plain "Problem" item, keeping
            // positions aligned.
            if(!(obj instanceof ApplicationDriver)){
                // gros problem
                arr_mb[i] = (new MenuBarItem(MenuBarItem.ITEM_ID,"Problem"));
            }
            else{
                arr_mb[i] = CreateMenu(whichtable, arr_ep[i],(ApplicationDriver)obj);
            }
        }
        
    return arr_mb;
  }

  
    /**
	 * builds one menu, registering the driver of each leaf under its full path.
     * @param elt an element path. 
     * @see ApplicationDriver
	 */
  private MenuBarItem CreateMenu(Hashtable whichtable, elementPath elt, ApplicationDriver AD) {
    MenuBarItem mb = null;

    // This push is undone by the pop at the end, for every kind of node.
    currentPath.addElement(elt.getName());
    
    if(elt.getType() == elementPath.Node) {
      elementPath[] epChilds = elt.getChild();

      // A node without children becomes an empty submenu.
      if( epChilds == null)
        epChilds = new elementPath[0];

      MenuBarItem[] mbChilds = new MenuBarItem[epChilds.length];
        
      for(int i=0; i < epChilds.length; i++){
        mbChilds[i] = CreateMenu(whichtable, epChilds[i], AD);
      }
  
      mb = new MenuBarMenu(elt.getName(),mbChilds);

    } else if(elt.getType() == elementPath.SEPARATOR) {
        
        // Separators are not registered in whichtable, so they cannot be dispatched.
        mb = new MenuBarItem(MenuBarItem.SEPARATOR_ID);

    } else {

      mb = new MenuBarItem(MenuBarItem.ITEM_ID,elt.getName());

      mb.setEnabled(elt.isEnabled());
      
      // The key is the root-first names concatenated with no separator, as in "File" + "Open"
      // giving "FileOpen". Any leaf with the same joined key overwrites the previous one.
      StringBuffer sb=new StringBuffer("");
      for (int i=0; i<currentPath.size(); i++)
        sb=sb.append((String)currentPath.elementAt(i));

      whichtable.put(sb.toString(),AD);
      
    }     
    currentPath.removeElementAt(currentPath.size()-1);
      
    return mb;
  }



  
  
  
  
  
  
    /**
	 * dispatch the action described by a menu path.
     * @param leaves the current selection. 
     * @param path an array of strings that identifies the selected menu item. 
     * @see ApplicationDriver#actionSelected
	 */
  public boolean actionRequested(PELeaf[] leaves, String[] path) {
    
    boolean found=false;
    int dataX=-1;
    
    // A null path becomes empty, which gives the empty-string key.
    if (path==null) 
      path=new String[0];
    // The path is joined as given, so callers must pass it root first to match the stored keys.
    StringBuffer sb=new StringBuffer("");
    for (int i=0; i<path.length; i++)
      sb.append(path[i]);    
    
    String Key=sb.toString();
    
    ApplicationDriver ApplDrv = null;
    
    // Table priority is type-as-root, then type, then extension. dataX is set to 2, 1 or 0 to
    // match.
    if (typesasroot.containsKey(Key))
      {
      found=true;
      ApplDrv=(ApplicationDriver) typesasroot.get(Key);
      dataX=2;
        
      } else
      if (_types.containsKey(Key)) {
        found=true;
        ApplDrv=(ApplicationDriver) _types.get(Key);
        dataX=1;
      } else
        if (extensions.containsKey(Key))
          {
          found=true;
          ApplDrv=(ApplicationDriver)extensions.get(Key);
          dataX=0;      
          } 
    
    if (found) {
      trace.println("-----> Launching in APi Targeted:"+ApplDrv);

      ApplDrv.actionSelected(dataX,path, leaves);

      return (true);
    } else { 
      return (false);
    }

  }
}
