/*
 * Coordinates template tabs, and the templates inside them, between the server, a shared
 * TemplateModel and a TemplateView. Construction runs init, which asks the server for the template
 * tabs (creating a default tab if none come back) and then fetches each tab's templates into the
 * model. Later actions, such as choosing a tab in a modal dialog, adding or deleting tabs and
 * templates, or turning a template into a new document, send XNode requests through the
 * DocumentModel's makeServerCall. Each updates the model only when that call returns a non-null
 * result. The model, the view and the selected tab are static, so every controller instance reads
 * and writes the same ones.
 */
package com.lanvebex.enovia.docdir.command.template;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.object.DocumentUEDialogPanel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.TemplateView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

/**** 
 * 
 *  Gives access to the template model and the view.
 * *****/
public class TemplateController implements PropertyChangeListener
{
	/**
	 * Static, so the view built by any controller's createTemplateView replaces the view for all
	 * instances; it stays null until that method is called.
	 */
	private static TemplateView  templateView=null;
	/**
	 * Created once in the static block when the class loads, so every controller shares one tab
	 * list and its templates.
	 */
	private static TemplateModel templateModel=null;
	private XNode  [] tabsXNodeSeq;
	private XNode     folderXNode;
	private XNode     tabXNode;
	private XNode     templateXNode;
	private XNode     documentXNode;
	private DocumentModel documentModel=null;
	private DocumentUEDialogPanel documentCreateForm=null;
	/**
	 * Static and shared: set by convertDocumentToTemplate and by the tab-choice dialog, and read
	 * by addTemplate and propertyChange to decide which tab a new template joins.
	 */
	private static Tab selectedTab=null;
	private OKCancelCommandDialog dialog=null;
	private TemplateIcon templateIcon=null;
	/**
	 * These two flags pick the branch taken in propertyChange when a created-document result
	 * arrives.
	 */
	private boolean areYouCreatingATemplate=false;
	private boolean areYouConvertTemplateToDocument=false;
	private boolean isUserATemplateAdministrator=false;
	private static int firstcall =0;
	/**
	 * Localized name used for the tab that retrieveTabs creates when the server returns no tabs.
	 */
	public final static String tabName;
	static{
		tabName=EnoviaLanguage.DocumentDirectorRB.getString("TemplateTabName");
		templateModel = new TemplateModel();
		// Marks that init has not yet run since the class loaded; init resets it to 0 on its first
		// call.
		firstcall=1;
	}
	/*** Constructor ****/
	/**
	 * @param model
	 */
	public TemplateController(DocumentModel model)
	{
		documentModel=model;	 //this will hold the Document Model....
		// Runs right after the model is stored, because init's server calls go through
		// documentModel.
		init();
	}
	/**
	 * Retrieves the template tabs and loads their templates.
	 */
	public void init()
	{
		// Both branches fetch tabs and then templates; the first call also clears firstcall. Tabs
		// must come first, since loadTemplates walks the tab list that retrieveTabs fills.
		if (firstcall==1){
			firstcall=0;
			retrieveTabs();
			loadTemplates();
		}
		else{
			retrieveTabs();
			loadTemplates();
		}
		 
	}
	/**
	 *  Creates the View ....
	 * @return true
	 */

	public boolean createTemplateView()
	{
		//create the view ...
		templateView=new TemplateView(this,templateModel);
		
		// Always returns true; the new view receives this controller and the shared model.
		return true;
	}
	/**
	 * 	Returns the TemplateView
	 * @return TemplateView
	 */
	public TemplateView  getTemplateView()
	{
		return templateView;
	}
	 /**
	  * 	Returns the Template Model
	  * @return TemplateModel
	  */
	public TemplateModel getTemplateModel()
	{
		return templateModel;
	}
	/**
	 * 	Inserts the tab with the passed in name into the view.
	 * @param tabName  -  A Template Tab name
	 */
	public void insertTab(String tabName)
	{
		Tab tab=null;
		// The tab is looked up by exact, case-sensitive name, and it is inserted only when both
		// the model and the view exist and a match is found.
		if (templateModel!=null && templateView!=null)
			tab=templateModel.getTab(tabName);
		if (tab!=null)
			templateView.insertTab(tab);
	}
	/**
	 * 	Retrieve the existing Template tabs that belong to the 'Document Master';
	 *  creates the default tab when none is found.
	 */
	public void retrieveTabs(){
		// Builds a one-element request wrapping a new Document Master node under
		// CATIEnovDocManager, with type retrieveTabs, and sends it as the retrieveTemplTabs call.
		XNode[] req=new XNode[1];
		Node [] nodeArr = new Node[1];
		DocumentNode         masterNode=new DocumentNode(null,
        	    new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(),"","");
		nodeArr[0]=masterNode.getNode();
		req[0] = new XNode (masterNode.getNode().Name,
		"CATIEnovDocManager", nodeArr);
		req[0].Type="retrieveTabs";
		XNode[] responseNodes=documentModel.makeServerCall(false,req,"retrieveTemplTabs","",true);
	// A non-null response replaces the whole tab list, because setTabs clears the old tabs first.
	if (responseNodes != null){
		
			templateModel.setIsTabsFound(true);
			templateModel.setTabs(responseNodes);
		}
	else{
		// With no tabs returned, a default tab named tabName is requested. The found flag is set
		// to true afterwards even if createTab fails, so loadTemplates still runs over whatever
		// tabs exist.
		templateModel.setIsTabsFound(false);
		createTab(tabName);
		templateModel.setIsTabsFound(true);
	}
	}
/**
 * 	Loads existing Templates in respect to a tab name.  
 * 
 */
	public void loadTemplates(){
		Tab tab = null;
		
		
		// Does nothing until retrieveTabs has marked tabs as found. Each tab is then queried
		// separately, one server call per tab.
		if (templateModel!=null && templateModel.getIsTabsFound()){
			
		
		Vector tabVectors = templateModel.getTabNameVector();
			
			for (int i=0; i<tabVectors.size(); i++){
				tab=(Tab) tabVectors.elementAt(i);
				retrieveTemplates(tab);	
			}
		}
	}	 
	/**
	 * 	Creates a Template tab.
	 * @param tabName - The title of the template tab we want to create.
	 */
	public void createTab(String tabName){
	boolean    debug= false;
	Node []   nodeArr = new Node[1];
	XNode[]      req = new XNode[1];
		
		// The tab is a Document Master node whose V_name holds the tab title; the model later
		// reads the name back from that attribute of Nodes[0].
		DocumentNode documentMaster = new DocumentNode(null,
			      new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(), "",
			      "");
		
		
		documentMaster.setStringValue("V_name", tabName);
		
		nodeArr[0]= documentMaster.getNode();
		XNode node= new XNode(documentMaster.getNode().Name,
			                "CATIEnovDocManager", nodeArr);
		DocDirUtil.printXNode(node,"TESTING....");
		//make our CORBA Call ...
		req[0] = node;
		XNode[] results =null;
		results=documentModel.makeServerCall(debug,req,"createTemplTab",
			                                          "",true);
		
		// Only the first result is kept, stored in tabXNode and added to the model as a new tab;
		// on a null result the model is left unchanged.
		if (results!=null)
			{	
			DocDirUtil.trace.println("Tab was created." );
			tabXNode=results[0];
			
			templateModel.addATab(tabXNode);
		}
				else DocDirUtil.trace.println("Tab was Not created.");
		
		
	}
	/**
	 * 	Returns the selected Template.
	 * @return
	 */
	public TemplateIcon getSelectedTemplateIcon(){
		// Returns null until createTemplateView has built a view.
		if (templateView!=null)
			return templateView.getSelectedTemplate();
		else return null;
	}
	
	/**
	 *  The purpose of this method is to convert a document to a template.
	 */
	
	public void convertDocumentToTemplate(Tab tab,DocumentNode node)
	{
		// The static selectedTab must be set before calling addTemplate, because addTemplate uses
		// it for the model and view updates. The boolean result is ignored here.
		TemplateController.selectedTab=tab;
	    addTemplate(selectedTab.getTabXNode(),node.getXNode());
	                 
        
	}
	
	/**
	 *  Add an Existing Template to The ENOVIA/ SmarTeam System and Model ..
	 * 
	 */
	public boolean addTemplate(XNode tab,XNode node)
	{
		if (tab!=null && node!=null)
			
	{
		XNode[]     requestNodes=null;
		requestNodes=new XNode[2];
		requestNodes[0]=tab;
		requestNodes[1]=node;
		boolean    debug= false;
		
		XNode[] results =null;
		results=documentModel.makeServerCall(debug,requestNodes,"addToFolder",
				                             	              "NoSecurityChecking",true);
		
		if (results!=null)
		{
			// The server request used the tab argument, but this update goes to the static
			// selectedTab, so callers must set selectedTab to the same tab beforehand.
			templateModel.addTemplate(selectedTab,results);
			// The view is updated only when it exists and selectedTab yields an icon for the first
			// result node; a null icon skips the view but keeps the model change.
			if (templateView!=null){
				TemplateIcon icon=	selectedTab.getTemplateIcon(results[0]);
				if (icon!=null)
				templateView.addATemplateToATab(selectedTab.getTabname(),icon);
		}
	}
		else return false;
	} 
		else return false;
		return true;
	}
 
	/**
	 *  Deletes the selected TAB from the Model & the ENOVIA/SmartTeam system ...
	 *  
	 * @param tab
	 * @return delete
	 */
	public boolean deleteTab(Tab tab)
	{
		XNode node= tab.getTabXNode();
		// A tab without an XNode has never been stored on the server, so it is rejected before any
		// call is made.
		if (node==null) return false;
		XNode[] requestNodes =null;
		requestNodes=new XNode[1];
		requestNodes[0]=node;
		
		boolean    debug= false;
		XNode[] results =null;
		results=documentModel.makeServerCall(debug,requestNodes,"deleteFolder",
					                        "",true);
		
		// The model drops the tab, matched by name, only after the server confirms the delete. The
		// view is not touched here.
		if (results!=null)
		{
			templateModel.deleteATab(tab);
			return true;
		}
		return false;
	}
	/**
	 *  Deletes the selected TEMPLATE from the ENOVIA/SmarTeam & the Model..
	 *  
	 * @param tab
	 * @param template
	 * @return boolean
	 */
	public boolean deleteTemplate(Tab tab,TemplateIcon  template)
	{
		XNode node= tab.getTabXNode();
		XNode templateNode = template.getTemplateXNode();

		// Both the tab node and the template node are needed, because deleteFromFolder takes the
		// pair in that order.
		if (node==null || templateNode==null ) return false;
		
		XNode[] requestNodes =null;
		requestNodes=new XNode[2];
		requestNodes[0]=node;
		requestNodes[1]=templateNode;
		
		boolean    debug= false;
		XNode[] results =null;
		results=documentModel.makeServerCall(debug,requestNodes,"deleteFromFolder",
					                        "",true);
		
		// On success the icon is removed from the tab in the model; a null server result returns
		// false and leaves the model unchanged.
		if (results!=null)
		{
			templateModel.deleteATemplate(tab,template);
		}
		else return false;
					
		return true;
	}
	

/**
 * Retreive Template Information From the ENOVIA/SmarTeam Server.
 * 
 * @param tab
 */
	public void retrieveTemplates(Tab tab)
	{
		boolean debug=false;
		XNode[] results=null;
		XNode[] requestNodes=new XNode[1];
		requestNodes[0]=tab.getTabXNode();
		// Tabs without an XNode are skipped silently. Results are appended to the model's matching
		// tab, one icon per returned node.
		if (requestNodes[0]!=null){
		results=documentModel.makeServerCall(debug,requestNodes,"retrieveFromFolder",
				                                                     "",true);
		
		if (results!=null){
			templateModel.addTemplate(tab,results);
}
}
}
/**
 * Create A new Document from an existing template .....
 * 
 * @param templateIcon
 */
	public void createFromTemplate(TemplateIcon templateIcon)
{
	   DocDirUtil.trace.println("Template name is "+templateIcon.getDocumentName());
	   
	   // The clone is kept in the templateIcon field because the dialog's OK handler calls the
	   // two-argument createFromTemplate, which reads this field. It must therefore be set before
	   // the dialog opens.
	   this.templateIcon=(TemplateIcon) templateIcon.clone();
	   
	   DisplayTemplateToDocumentPanel();
}
	/**
	 * 	Sets up the attributes of the xnode template to be converted to a document.
	 * @param template
	 * @param documentName
	 * @param DocumentDescription
	 */
	public void createFromTemplate(TemplateIcon template,String documentName,String DocumentDescription)
{
			String   name=documentName;
			String description=DocumentDescription;
			String theID = "V_ID";
			String theDescription = "V_description";
			
			TemplateIcon clonedTemplate=(TemplateIcon)template.clone();
			XNode clonedNode=clonedTemplate.getTemplateXNode();
			XNode templateXNode=null;
			templateXNode=clonedNode;
			DocDirUtil.printXNode(templateXNode,"createFromTemplate");
				// Only Document Master nodes are edited: V_ID is set to documentName and
				// V_description to DocumentDescription. For example, "Spec-01" and "Draft" become
				// the Any values of those two attributes.
				for (int i=0;i<templateXNode.Nodes.length;i++){
					Node tempNode=templateXNode.Nodes[i];
					
					if (tempNode.Type.equals("ENOVIA_VPMTPDocumentMaster")){
						for (int index=0;index<tempNode.AttributeList.length;index++){
							ProductAttribute temp=tempNode.AttributeList[index];
							if (theID.equals(temp.Name)){
								Any any=null;
								try{
								 // If the conversion throws a SystemException, any stays null and
								 // the attribute value is set to null.
								 any = VpmUtilities.convertStringToAny(name);
							    }catch (SystemException ex){}
								
								templateXNode.Nodes[i].AttributeList[index].Value=null;
								templateXNode.Nodes[i].AttributeList[index].Value=any;
								
							}
							else if(theDescription.equals(temp.Name)){
								Any any=null;
								try{
									
								 any = VpmUtilities.convertStringToAny(description);
							    }catch (SystemException ex){}
								
								templateXNode.Nodes[i].AttributeList[index].Value=null;
								templateXNode.Nodes[i].AttributeList[index].Value=any;
							}
								
						}
					}
				}
			
			//send node to server ...
			boolean    debug= false;
			XNode[] requestNodes =null;
			requestNodes=new XNode[1];
			requestNodes[0]=templateXNode;
			DocDirUtil.printXNodeSeq(requestNodes,"createFromTemplate");
			XNode[] results =null;
			
			results=documentModel.makeServerCall(debug,requestNodes,"createFromTemplate",
						                        "",true);
			
			// On success the locally edited node, not the server result, is added to the tree.
			if (results!=null){
				if (this.documentModel!=null)
				{
				   documentModel.addToTree(templateXNode,false,1);
				   
				}
			}
		
}
	/**
	 * 	Sets up a template XNode for conversion to a document.
	 * @param documentName
	 * @param DocumentDescription
	 */
	public void createFromTemplate(String documentName,String DocumentDescription)
	{
	
				String   name=documentName;
				String description=DocumentDescription;
				String theID = "V_ID";
				String theDescription = "V_description";
				
				// Uses the icon stored by the one-argument createFromTemplate, so it must not be
				// called before that method has set templateIcon.
				XNode documentXNode = templateIcon.getTemplateXNode();
				
				XNode templateXNode=null;
				templateXNode=documentXNode;
				DocDirUtil.printXNode(templateXNode,"createFromTemplate");
					// Same attribute rewrite as the three-argument overload: V_ID takes the name
					// and V_description takes the description, but only on Document Master nodes.
					for (int i=0;i<templateXNode.Nodes.length;i++){
						Node tempNode=templateXNode.Nodes[i];
						
						if (tempNode.Type.equals("ENOVIA_VPMTPDocumentMaster")){
							for (int index=0;index<tempNode.AttributeList.length;index++){
								ProductAttribute temp=tempNode.AttributeList[index];
								if (theID.equals(temp.Name)){
						
									Any any=null;
									try{
									 any = VpmUtilities.convertStringToAny(name);
								    }catch (SystemException ex){}
									
									templateXNode.Nodes[i].AttributeList[index].Value=null;
									templateXNode.Nodes[i].AttributeList[index].Value=any;
									
								}
								else if(theDescription.equals(temp.Name)){
									
									Any any=null;
									try{
										
									 any = VpmUtilities.convertStringToAny(description);
								    }catch (SystemException ex){}
									
									templateXNode.Nodes[i].AttributeList[index].Value=null;
									templateXNode.Nodes[i].AttributeList[index].Value=any;
								}
									
							}
						}
					}
				
				//send node to server ...
				boolean    debug= false;
				XNode[] requestNodes =null;
				requestNodes=new XNode[1];
				requestNodes[0]=templateXNode;
				DocDirUtil.printXNodeSeq(requestNodes,"createFromTemplate");
				XNode[] results =null;
				
				results=documentModel.makeServerCall(debug,requestNodes,"createFromTemplate",
							                        "",true);
				
				// Unlike the three-argument overload, this adds the server's first result node to
				// the tree, not the edited request node.
				if (results!=null){
					if (this.documentModel!=null)
					{
					   documentModel.addToTree(results[0],false,1);
					   
					}
				}
			
	}
	
	/**
	 * Returns the Vector of Tabs.
	 * @return
	 */
	public Vector getTabNameVector(){
		return templateModel.getTabNameVector();
	}
	/**
	 * This method is to tell the controller that there are tabs .
	 * @return
	 */
	public boolean getIsTabsFound(){
		 return templateModel.getIsTabsFound();
	}
	
	/**
	 * This method Returns the number of Tabs found.....
	 * @return
	 */
	public int getTabCount(){
		return templateModel.getTabCount();
		
	}
	
	/**
	 *  Reacts to an event  ...
	 */
	public void propertyChange(PropertyChangeEvent evt) 
	{
		// Only the getResult property is handled. The created node becomes a template in the
		// selected tab or the pending converted document, depending on which flag is set. When
		// neither flag is set, nothing happens.
		if (evt.getPropertyName().equals("getResult")){
			if (documentCreateForm.getCreatedDocumentXNode()!=null){
			XNode nw=documentCreateForm.getCreatedDocumentXNode();
				if (areYouCreatingATemplate){
					templateXNode=nw;
					// Adding uses the static selectedTab, which must already be chosen, for
					// example through displayAndSetSelectedTemplateTab.
					addTemplate(selectedTab.getTabXNode(),templateXNode);
					
				}
				else if (areYouConvertTemplateToDocument){
					documentXNode=nw;
					
				}
			}
		}		
	}
	
	// Allows us to query the tab Selected by the USER ...
  /**
   *	Returns the selected tab;
   * @return 
   */
	public Tab getSelectedTab()
    {
    	if (selectedTab==null) return null;
    	else return selectedTab;
    }
/**
 * 	Displays existing Template & Allows USER to select from all Template tabs
 * available in the Document Director Environment.
 * */    
	
    public boolean  displayAndSetSelectedTemplateTab()
    {
     	// The combo box is filled in the same order as the tab vector, so the selected combo index
     	// can be used directly as the vector index in the OK handler.
     	Vector tabVector=this.getTabNameVector();
    	Vector vector=new Vector();
    	JList list = new JList();
    	JPanel panel =new JPanel();
    	String label=null;
    	// find out the tabs associated with this template class...
    	if (tabVector.size()>0){
    	 label=EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag4");
    	
    		for (int i=0;i<tabVector.size();i++)
    		{
    			Tab tabTemp=(Tab)tabVector.elementAt(i);
    			vector.addElement(tabTemp.getTabname());
    		}
    	}
    	else label=EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag5");
    	final JComboBox box = new JComboBox(vector);
    	
    	dialog=new OKCancelCommandDialog(CommonSupport.getMainFrame(),label);
    	dialog.OKButton.addActionListener( new ActionListener(){
    		
    		public void actionPerformed(ActionEvent event){
    	         // With no tabs, OK leaves selectedTab as it was; Cancel always clears it.
    	         if (tabVector.size()>0)
    	           selectedTab =(Tab)tabVector.elementAt(box.getSelectedIndex());
    	          
    		}
    	});
    	dialog.cancelButton.addActionListener(new ActionListener(){
    	public void actionPerformed(ActionEvent event){
    		DocDirUtil.trace.println("Cancel has been selected");
    		selectedTab=null;
    	}
    	});
    	JTextArea textArea =null;
    	
    	// With tabs, the dialog shows the combo box. Without tabs, it shows a text area with an
    	// explanatory message instead.
    	if (tabVector.size()>0)
    	{
    		box.setPreferredSize(new Dimension(100, 20));
        	
        	panel.add(box);
        	panel.setPreferredSize(new Dimension(200, 100));
        	
        	dialog.add(panel);
    	}

        else
    	 {
        	String tagg=EnoviaLanguage.DocumentDirectorRB.getString("noTemplTabsTag3");
    		 
        	textArea = new JTextArea(tagg);
    		dialog.add(textArea);
    	 }
    	
    	 // The dialog is modal, so show() blocks until it closes. selectedTab is then read after
    	 // the OK or Cancel handler has run.
    	 dialog.setModal(true);
    	 
    	 dialog.centerDialog();
    	 dialog.centerDialog();
    	
    	 dialog.pack();
    	 dialog.show();
    	
    	 // The result reflects the shared selectedTab, which can still hold a tab chosen by an
    	 // earlier call if neither button changed it.
    	 if (selectedTab!=null)
    		 return true;
    	 
    	 return false;
    	   	   
    }
    /**
     * The user has requested to convert a Template to a Document.
     * 
     *
     */
    private void DisplayTemplateToDocumentPanel(){
    	
    	//document name
    	JLabel docNameLabel = null;
    	JLabel docDescLabel= null;
    	
    	 String label =EnoviaLanguage.DocumentDirectorRB.getString("docNameTag");
    	docNameLabel=new JLabel(label);
    	String labeldesc=EnoviaLanguage.DocumentDirectorRB.getString("docDescTag");
    	docDescLabel=new JLabel(labeldesc);
    	final JTextField DocNameEntryField = new JTextField(15);
    	final JTextField DocDescEntryField= new JTextField(20);
    	String tag=EnoviaLanguage.DocumentDirectorRB.getString("cvrtTemplTag");
    	// Replaces the shared dialog field. The entered name and description reach the server only
    	// through the OK handler below, and Cancel does nothing.
    	dialog  = new OKCancelCommandDialog(CommonSupport.getMainFrame(),
    			tag);

    	dialog .OKButton.addActionListener( new ActionListener(){
    		public void actionPerformed(ActionEvent event)
    		{
    		     createFromTemplate(DocNameEntryField.getText(),DocDescEntryField.getText());
    		}
    	});
    	
    	dialog.cancelButton.addActionListener( new ActionListener(){
    		public void actionPerformed(ActionEvent event){
    			
    			
    		}
    	});
    	dialog.addToSouthPanel(docNameLabel);
    	dialog.addToSouthPanel(DocNameEntryField);
    	dialog.addToSouthPanel(docDescLabel);
    	dialog.addToSouthPanel(DocDescEntryField);
    	dialog.setModal(true);
   	    dialog.centerDialog();
   	    dialog.pack();
   	    dialog.show();
    }
    
    public boolean getIsUserTemplateAdministrator(){
    	return isUserATemplateAdministrator;
    	
    }
    
    public void setIsUserTemplateAdministrator(boolean val){
    	isUserATemplateAdministrator=val;
    	
    }


}
