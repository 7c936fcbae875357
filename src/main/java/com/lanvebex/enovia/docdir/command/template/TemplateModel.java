package com.lanvebex.enovia.docdir.command.template;

import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/*
 * The purpose of this class is to hold the information that will be pulled from the ENOVIA/SmarTeam Tab Manager.
 * 
 */

public class TemplateModel{
	/**
	 * Holds Tab objects; tab names are used as keys and should be unique, since lookups return the
	 * first match.
	 */
	private Vector tabVector;
	private XNode  [] tabsXNodeSeq;
	private XNode     folderXNode;
	private XNode     tabXNode;
	private XNode     templateXNode;
	private XNode     documentXNode;
	private boolean   istabsfound=false;
	
	public TemplateModel(){
		tabVector = new Vector();
	}
	/**
	 * 	Stores the Tabs found in the ENOVIA/SmarTeam system.
	 * @param tabsXNodeSeq
	 */
	public void setTabs(XNode[] tabsXNodeSeq){
	
		// Replaces the tabs rather than adding to them; templates already loaded are lost.
		if (tabVector.size()>0) tabVector.removeAllElements();	
		
		this.tabsXNodeSeq=tabsXNodeSeq;
		for (int i=0;i<tabsXNodeSeq.length;i++){
			Tab tab=new Tab();
			tab.setTabXNode(tabsXNodeSeq[i]);
			// The name is read from V_name on the first inner node, so every tab XNode needs at
			// least one.
			tab.setTabname(DocDirUtil.getAttributeValue(tabsXNodeSeq[i].Nodes[0],"V_name"));
			tabVector.addElement(tab);
			}
	}
	
	public void addATab(XNode tab)
	{
		Tab tabel=new Tab();
		tabel.setTabXNode(tab);
		tabel.setTabname(DocDirUtil.getAttributeValue(tab.Nodes[0],"V_name"));
		tabVector.addElement(tabel);
		// Adding any tab marks tabs as found.
		if (istabsfound==false) istabsfound=true;
	}
	/**
	 *  Returns a group of Template tabs from ENOVIA/SmarTeam system....
	 * @return all tabs in system
	 */
	public XNode[] getTabs(){
		return tabsXNodeSeq;
	}
	
  // gets a particular Tab ....
	public Tab getTab(String tabName)
	{
		Tab tab=null;
		for (int i=0;i<tabVector.size();i++)
		{
			tab=(Tab)tabVector.elementAt(i);
			String temp=tab.getTabname();
		    // Throws NullPointerException if tabName is null; returns null when there is no match.
		    if (tabName.equals(temp)){
		    	return tab;
		    }
		}
		return null;
		
	}
	/**
	 *  Sets whether tabs were found.
	 * @param istabsfound
	 */
	public void setIsTabsFound(boolean istabsfound){
		this.istabsfound=istabsfound;
	}
	  /**
	   * Returns  a Boolean to indicate if Tabs were found ....
	   * @return
	   */
	public boolean getIsTabsFound(){
		return istabsfound;
		
	}
	
   /**
    *  Attaches a certain template to its corresponding tab wherein it resides.
    *   
    * @param tab
    * @param templateNodes
    */
	public void addTemplate(Tab tab,XNode[] templateNodes)
	{
		// Matches by name, so the icons go to the stored Tab with that name even if a different
		// Tab object is passed in.
		for (int i=0;i<tabVector.size();i++){
			Tab   temp=(Tab)tabVector.elementAt(i);
			String name=temp.getTabname();
			if (tab.getTabname().equals(name)){
				//adds the Xnode to this tab...
				for (int index=0;index<templateNodes.length;index++){
				TemplateIcon icon =new TemplateIcon();
				icon.setTemplateXNode(templateNodes[index]);
				// The display name comes from V_ID and the description from V_description on the
				// first inner node.
				icon.setDocumentName(DocDirUtil.getAttributeValue(templateNodes[index].Nodes[0],"V_ID"));
				icon.setDocDescription(DocDirUtil.getAttributeValue(templateNodes[index].Nodes[0],"V_description"));
				DocumentNode   document=DocDirUtil.getDocumentNode( templateNodes[index],"ENOVIA_VPMDocFile");
				if (document!=null){
					// the document id holds the MIME type of the file
					icon.setDocumentId(getFormat(document.getValue("V_last_ci_name")));
				}
				temp.addATemplateIcon(icon);
	
				}
		}
	
}
	}
	/**
	 * 
	 * @param tab
	 * @param template
	 * @return delete
	 */

	public boolean deleteATemplate(Tab tab, TemplateIcon template)
	{
		
		boolean  delete=tab.deleteATemplateIcon(template);
		return delete;
		
	}
	/**
	 * 
	 * @param tab
	 * @return
	 */
	public boolean deleteATab(Tab tab)
	{
	 //    get the corresponding Tab ...
		String name="";
		Tab   temp=null;
		for (int i=0;i<tabVector.size();i++)
		{
			temp=(Tab)tabVector.elementAt(i);
			name=temp.getTabname();
			if (tab.getTabname().equals(name))
			
			{
				// Removes only the first tab with the name and returns straight away.
				tabVector.removeElementAt(i);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the Vector of Tabs used for presenting the user with a list of available Template Tabs..
	 * @return vector
	 * 
	 */
	public Vector getTabNameVector()
	{
		 return tabVector;
		
	}
	/**
	 * 
	 * @return
	 */
	public int getTabCount(){
		return tabVector.size();
	}
	
	  /**
	   * Returns the MIME type for the extension of the file name.
	   * @param file
	   * @return
	   */
	  private String getFormat(String file) {
		    String extension=null;
		    // With no dot, lastIndexOf gives -1 and the whole name is used; for example
		    // "plan.v2.doc" gives "doc".
		    int start = file.lastIndexOf(".");
		    extension = file.substring(start+1);

		    PortalMIMETypes mtype = PortalRegistry.getMIMETypesForExtension(extension);

		    if (mtype != null)
		      return mtype.getType();
		    else {
		        // Unknown extensions fall back to the generic binary MIME type.
		        return "application/octet-stream";
		      }
		  }
	

}
