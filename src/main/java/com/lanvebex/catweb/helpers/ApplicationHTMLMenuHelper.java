package com.lanvebex.catweb.helpers;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.ApplicationDriverManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Helper dealing with the Application Drivers Resource.
 * In charge of building  menus arrays for HTML Clients.
 *  It queries the Application Driver Resources Manager, via the ApplicationDriverManager class.
 */
public class ApplicationHTMLMenuHelper {

   private static com.lanvebex.catweb.base.util.Trace helperTrace =
      com.lanvebex.catweb.base.util.Trace.getInstance("Menu Helper");

    ApplicationDriverManager ADM=null;
    Hashtable extensions=new Hashtable();
    Hashtable _types=new Hashtable();
    Hashtable typesasroot=new Hashtable();
    Vector currentPath=new Vector(0);
    
	
    /**
	 *  Retrieve and concatenate the corresponding menus associated with the input selection.
     *@param leaves the current selection.
     *@see  ApplicationDriverManager#askFor
	 */
    public String[] menusRequestedFor(PELeaf[]  leaves) {
      
      // The manager is fetched once and reused on later calls.
      if (ADM==null) ADM=ApplicationDriverManager.getApplicationDriverManager();
      // The root node's children named "Document_Extension", "TypeAsAssemblyRoot" or "Type" each
      // hold one group of menus.
      elementPath ep=ADM.askFor(leaves);

      // The lookup tables are emptied before each rebuild, so actionRequested only resolves paths
      // from the latest menu built by this instance.
      extensions.clear();
      _types.clear();
      typesasroot.clear();
      
      generateTraceFor(ep);
      return getMenus(ep);      
    }

  /**
   * Logs the element tree. Only type 0 nodes are descended, and a node with no child array ends
   * that branch.
   */
  private void generateTraceFor(elementPath ep) {
    helperTrace.println(" elementPath getName : "+ep.getName()); 
    helperTrace.println(" elementPath getType : "+ep.getType()); 

    if (ep.getType()==0) {
      elementPath[] ept=ep.getChild();
      if (ept==null) return;
      for (int i=0; i<ept.length; i++)
        generateTraceFor(ept[i]);
    }
  }

	/**
	 * builds the array of menu names for Document Extension, Type and Type as Root.
     * @param ep a root element path
     * @see getEXTMenus
     * @see getTYPMenus  
	 */
    private String[] getMenus(elementPath ep) {

      String[] tarMenus=new String[0];
      String[] typeMenus=new String[0];
      String[] extMenus=new String[0];
      
      // A root that is not a Node, or has no children, yields an empty array. Children with other
      // names are ignored.
      if (ep.getType()==elementPath.Node){
        if( ep.getChild() != null){
          elementPath[] child = ep.getChild();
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
      
      
      // The result is ordered extension menus, then type menus, then type-as-root menus. For
      // example, 2 + 1 + 3 entries give indexes 0-1, 2 and 3-5.
      String[] allMenus=new String[tarMenus.length+typeMenus.length+extMenus.length];
      for (int i=0; i<extMenus.length; i++) allMenus[i]=extMenus[i];
      for (int i=0; i<typeMenus.length; i++) allMenus[i+extMenus.length]=typeMenus[i];
      for (int i=0; i<tarMenus.length; i++) allMenus[i+extMenus.length+typeMenus.length]=tarMenus[i];
      
      return allMenus;
    }

  private String[] getEXTMenus(elementPath[] ept) {return getGenMenus(ept,extensions);}
  private String[] getTARMenus(elementPath[] ept) {return getGenMenus(ept,typesasroot);}
  private String[] getTYPMenus(elementPath[] ept) {return getGenMenus(ept,_types);}
  
  
    /**
	 * builds an array of menus. 1 menu per element path
     * @param arr_ep an array of element paths. 
     * @see CreateMenu
	 */
  private String[] getGenMenus(elementPath[] arr_ep, Hashtable whichtable) {
    if (arr_ep==null) arr_ep=new elementPath[0];
    // Tracing only. It has no effect on the returned array.
    helperTrace.println(" ApplicationHTMLMenuHelper :: getGentMenus()"); 
    for(int i=0; i < arr_ep.length; i++){
      helperTrace.println(" ------> array_ep["+i+"]:"+arr_ep[i].getName());
      }

    // There is one entry per element path, in the same order.
    String[] arr_mb = new String[arr_ep.length];

    // The path stack starts empty for each group, so keys never carry names from another group.
    currentPath=new Vector(0);
    
    for(int i=0; i < arr_ep.length; i++) {

      helperTrace.println(" checking for array_ep["+i+"]:"+arr_ep[i].getName());

      Object obj = arr_ep[i].getObject();
      // An entry without an ApplicationDriver still fills its slot with a "Problem" label, keeping
      // indexes aligned with arr_ep.
      if(!(obj instanceof ApplicationDriver)) {
		helperTrace.println(" GROS PROBLEME"); 
        // gros problem
        arr_mb[i] = (new String("Problem"));
      } else {
        helperTrace.println("ApplicationHTMLMenuHelper :: CreateMenu()");
	System.out.println("appelle CreateMenu");
        arr_mb[i] = CreateMenu(whichtable,arr_ep[i],(ApplicationDriver)obj);
	}
    }
        
    return arr_mb;
  }

  
    /**
	 * builds one menu, registering the driver of each leaf under its full path.
     * @param ep an element path. 
     * @see ApplicationDriver
	 */
  private String CreateMenu(Hashtable whichtable,elementPath ep, ApplicationDriver AD) {
    // Returns only this node's name. The recursion into children exists only to register each
    // leaf's key in whichtable.
    String mb = null;
    
    helperTrace.println(" elementPath getName() : "+ep.getName());

    // The name is pushed here and popped at the end of the method, so currentPath always holds the
    // names from the group root down to this node.
    currentPath.addElement(ep.getName());
    
    if(ep.getType() == elementPath.Node) {
      elementPath[] epChilds = ep.getChild();

      if( epChilds != null){
        String[] mbChilds = new String[epChilds.length];
        
        for(int i=0; i < epChilds.length; i++)
          mbChilds[i] = CreateMenu(whichtable,epChilds[i], AD);
      } else
        epChilds=new elementPath[0];

      mb = new String(ep.getName());

    } else {
      mb = ep.getName();

      // The key is the path names joined root first with no separator. For example, "File" then
      // "Open" gives "FileOpen". A later leaf with the same joined key replaces the earlier one.
      StringBuffer sb=new StringBuffer("");
      for (int i=0; i<currentPath.size(); i++)
        sb=sb.append((String)currentPath.elementAt(i));
  
      whichtable.put(sb.toString(),AD);
    }
      
    // This pop balances the push above on every branch.
    currentPath.removeElementAt(currentPath.size()-1);
      
    return mb;
  }



  
  
  
  
  
  
    /**
	 * dispatch the action described by a menu path.
     * @param leaves the current selection. 
     * @param inversedPath an array of strings that identifies the selected menu item. 
     * @see ApplicationDriver#actionSelected
	 */
  public boolean actionRequested(PELeaf[] leaves, String[] inversedPath) {
    
    boolean found=false;
    int dataX=-1;
    
    // A null path is treated as empty, which gives the empty-string key.
    if (inversedPath==null) 
      inversedPath=new String[0];
    // The segments are joined in the order given. This must match the root-first order used by
    // CreateMenu.
    StringBuffer sb=new StringBuffer("");
    
    for (int i=0; i<inversedPath.length; i++)
      sb.append(inversedPath[i]);    
    
    String Key=sb.toString();
    
    ApplicationDriver ApplDrv = null;
    
    // When a key is in more than one table, type-as-root wins over type, and type wins over
    // extension. dataX then tells the driver which group matched: 2, 1 or 0.
    if (typesasroot.containsKey(Key)) {
      found=true;
      ApplDrv=(ApplicationDriver) typesasroot.get(Key);
      dataX=2;
    } else
      if (_types.containsKey(Key)) {
        found=true;
        ApplDrv=(ApplicationDriver) _types.get(Key);
        dataX=1;
      } else
        if (extensions.containsKey(Key)) {
          found=true;
          ApplDrv=(ApplicationDriver)extensions.get(Key);
          dataX=0;      
        }
   
    if (found) {
      helperTrace.println("Launching in APi Targeted:"+ApplDrv);

      // The path is passed on unchanged. Unlike the AWT helper, no reversal is done here.
      ApplDrv.actionSelected(dataX,inversedPath, leaves);
      
      return true;
    } else { 
      return false;
    }
  }
}
