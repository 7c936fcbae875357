package com.lanvebex.catweb.basev4.catlet;

import com.lanvebex.catweb.base.catlet.TreeCATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.TreeModel;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.DeclarativeFilesEvent;
import com.lanvebex.catweb.base.event.DeclarativeFilesListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.basev4.catlet.model.DeclarativeTreeModel;
import com.lanvebex.catweb.basev4.catlet.view.DeclarativeTreeView;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.DocumentV4;

import java.awt.Dimension;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
* <h4>
* A <em>CATlet</em> designed to view the tree of User's declarative elements.
* </h4>
* <p>
* This <em>CATlet</em> presents the tree of the declarative elements
* (<em>.model</em> and <em>.session</em> files) of the <em>User</em>.
* Selecting a leaf, or choosing an entry of its contextual menu, sends a
* <em>DeclarativeFilesEvent</em> to the registered <em>DeclarativeFilesListeners</em>.
* <p>
* The <CODE>enqueue</CODE> property allows you to choose between the two kinds of declarative
* elements available, i.e: <i>MODEL or SESSION</i>. The <em>MODEL</em> value is the default one.
*
* @see com.lanvebex.catweb.base.catlet.TreeCATlet
*/

public class DeclarativeTreeCATlet	extends TreeCATlet {

    // Title of the CATlet :
	private String TITLE = BaseV4Language.getWidgetsString("Declarative_CATlet_Title");

	/**
	 * The contextual menu shows these labels and contextualMenuSelected compares against them, so
	 * both must come from the same source.
	 */
	private String OPEN_LABEL = BaseV4Language.getWidgetsString("Open_Label");
  	private String CLOSE_LABEL = BaseV4Language.getWidgetsString("Close_Label");


	// The last MenuBar chosen to contextual popup some MenuItems
    private MenuBarMenu menus;
	// The Catalogue types associated to the elements selected in the tree.
	private String[] types;
    // The Catalogue instances names associated to the elements selected in the tree.
	private String[] instances;
    // The filters chosen by the User for Equence (SESSION or MODEL). 
	private String enqueue;

	/**
	 * This flag is never read in the code shown.
	 */
	private boolean firstStart = true;
	/**
	* Default Constructor.
	*<br>The views[0] is the <em>TreeView</em>.
	* <br>The models[0] is the <em>DeclarativeTreeModel</em>.
	* <br>The enqueue by default is set to <em>"MODEL   "</em>.
	*/

	public DeclarativeTreeCATlet() {

		super();
		// This must be created before the CATlet is published to the Hookup, because events can
		// then reach fireDeclarativeFilesEvent.
		declarativeFilesListeners = new Vector(0);
        // creating the view
        views = new ViewInterface[1];
        ((Object[])views)[0] = new DeclarativeTreeView();

        // creating the model
        models = new Model[1];
        ((Object[])models)[0] = new DeclarativeTreeModel(
        getClientID(),getServerHost());
        
        // defaults properties of the DeclarativeTreeCATlet 
        enqueue = new String("MODEL   "); 
		
        // DeclarativeTreeCATlet's title:
        this.setName(TITLE);
        // The view must exist before it is added here; the listeners are wired afterwards, in the
        // order that cleanup reverses.
        this.add(views[0].getGUI());

        // WireDeclarativeTreeCATlet
        ((DeclarativeTreeView)views[0]).addLeafListener(this);
	    ((DeclarativeTreeView)views[0]).addContextualMenuListener(this);
	    ((TreeModel)models[0]).addItemListener((ItemListener)views[0]);
	    ((TreeModel)models[0]).addContextualMenuListener(
			(ContextualMenuListener)views[0]);
	    // The view hears model property changes; cleanup removes this listener again.
	    models[0].addPropertyChangeListener(views[0]);
		// Be known of the GlobalHookup to have a link for the
		// CATWeb EventPolicy.
		Hookup.getGlobalHookup();
		// The CATlet is registered as a publisher with the global hookup, and cleanup does not
		// unregister it.
		Hookup.addPublisher(this);
		// The layout is validated before the root node is opened, so the first display shows the
		// rough tree.
		validate();
		// The first display must be the rough structure of the Tree:
		// open the root node of the model.
		((TreeModel)models[0]).openNode(((TreeModel)models[0]).getRootNode());
	}
	

	/**
	* The generic <em>cleanup()</em> method defined in the mother class <em>CATlet</em>.
	* <br>It removes the <em>listeners</em> added within the constructor in order to
	* avoid any pointers still pointing on a garbaged object.
	*/
	public void cleanup () {
		((DeclarativeTreeView)views[0]).removeLeafListener(this);
		((DeclarativeTreeView)views[0]).removeContextualMenuListener(this);
		// Every listener added in the constructor is removed here, so the view and model no longer
		// refer to this CATlet.
		models[0].removePropertyChangeListener(views[0]);
	    ((TreeModel)models[0]).removeItemListener((ItemListener)views[0]);
	    ((TreeModel)models[0]).removeContextualMenuListener(
						(ContextualMenuListener)views[0]);
	}
	
	/** Get the inital Dimension for Canvas.
	Public get method  
	*/
	public Dimension getPreferredSize() {
		// Fixed preferred size of 300 wide by 400 high, whatever the content.
		return new Dimension(300,400);
	}
	
	// DeclarativeFilesEvent Management
	private Vector declarativeFilesListeners;

	/**
	* Notify the <em>DeclarativeFilesListeners</em> in function of the state of the event.
	* @param e The <em>DeclarativeFilesEvent</em>.
	*/
	public void fireDeclarativeFilesEvent (DeclarativeFilesEvent e) {

		// Event states used here: 0 is selected, 1 is unselected and 2 is opened. Any other state
		// notifies nobody.
		Vector targetsC = new Vector();
		int isize;
		// The selected state.
		if	(e.getState() == 0) {

			// The listener list is copied under the lock so that listeners can add or remove
			// themselves during dispatch without disturbing this loop.
			synchronized  (this) {
				targetsC = (Vector) declarativeFilesListeners.clone();
			}
				for	(isize=0;isize<targetsC.size();isize++)	{
				((DeclarativeFilesListener)
				(targetsC.elementAt(isize))).declarativeFilesSelected(e);
			}
		}
		// The unselected state.
		else if (e.getState() == 1) {
			
			synchronized  (this) {
				targetsC = (Vector) declarativeFilesListeners.clone();
			}
				for	(isize=0;isize<targetsC.size();isize++)	{
				((DeclarativeFilesListener)
				(targetsC.elementAt(isize))).declarativeFilesUnselected(e);
			}
		}
		// The opened state.		
		else if (e.getState() == 2) {
			// Play a sound.
            SoundTracker.getAudioClip(6).play();
            // Without an explicit CATlet type or instance: when no instance
            // exists for any type matching the file extension, create an
            // action for the first matching type.
            if (e.getListOfCATletTypes()[0].compareTo("ANY")==0 &&
            	e.getInstanceName()==null){
    		// For each file, the types that handle its extension are looked up. If none of them
    		// has an instance, an action is created for the first type.
    		for (int pdi = 0; pdi < (e.getFiles().length); pdi++) {
    			String pathName = e.getFiles()[pdi].getPathName();
    			// ext stays null for a document that is neither a model nor a session.
    			String ext=null;
     			if (e.getFiles()[pdi] instanceof DeclarativeDocumentV4) {
    				ext= "model";
    			} else if (e.getFiles()[pdi] instanceof DeclarativeSessionV4) {
    				ext= "session";
        		}
    			types = CommonSupport.getTypesforFileExtension(ext);

	          	if (types.length>0){
		          	boolean empty = true;
		          	int i = 0;
		          	// The search stops at the first type that has at least one instance.
		          	while (empty &&(i < types.length)){
						if(CommonSupport.getInstanceNamesforType(types[i]).length>0)
						 	empty = false;
						i++;
		          	}
					
		          	if (empty)
		          		CommonSupport.createActionwithType(types[0]);
	          	}
            }
			 }

			synchronized  (this) {
				targetsC = (Vector) declarativeFilesListeners.clone();
			}

				for	(isize=0;isize<targetsC.size();isize++)		{
					((DeclarativeFilesListener)
					(targetsC.elementAt(isize))).declarativeFilesOpened(e);
			}
		}
	}
	
	/**
	* Handles the opening, selection and deselection of the tree elements.
	* Selecting a declarative element sends an opened <em>DeclarativeFilesEvent</em>.
	* @param lc  The <em>LeafEvent</em>.
	*/
	
	public void leafStateChanged(LeafEvent lc) {

		// Leaf states: 2 toggles a node, 3 opens a node or the selected documents, 0 adds to the
		// selection and 1 removes from it.
		if (lc.getStateChange() == 2) {
			// open or close this tree node
			Node node =(Node)(lc.getItem());
			// A node whose leaf list is not null is treated as open and is closed; otherwise it is
			// opened.
			if (node.getLeafList()!=null)
				((TreeModel)models[0]).closeNode(node);
			else
				((DeclarativeTreeModel)models[0]).openNode(node);
		}
		// the selected items are marked and opened and passed into models[0]
		else if (lc.getStateChange() == 3) {

			if (lc.getItem() instanceof Node) {
				Node[] b_select = new Node[1];
				((Object[])b_select)[0] = (Node)(lc.getItem());
				((TreeModel)models[0]).setSelection((Leaf[])(Object[])b_select);
				// open or close this Node.
				if (b_select[0].getLeafList()!=null)
					((TreeModel)models[0]).closeNode(b_select[0]);
				else
					((DeclarativeTreeModel)models[0]).openNode(b_select[0]);

			} else {
			// Every selected object is assumed to be a Leaf whose value has an extension. A value
			// without a dot makes substring throw.
			Object[] objarray = lc.getItemSelectable().getSelectedObjects();
			DocumentV4[] documents = new DocumentV4[objarray.length];
			for (int obs=0;obs<objarray.length;obs++) {
				System.out.println("item change "+objarray[obs]);
				Leaf l = (Leaf)objarray[obs];
				String ll=l.getValue();
    	        // Example: "part.model" gives "part". The father leaf's value becomes the second
    	        // constructor argument.
    	        String in = ll.substring(0,ll.lastIndexOf("."));
				// A leaf that is neither .model nor .session leaves a null entry in the documents
				// array.
				if (l.getValue().endsWith(".model"))
					((Object[])documents)[obs] = new DeclarativeDocumentV4(in,l.getFather().getValue());
				else if (l.getValue().endsWith(".session"))
					((Object[])documents)[obs] = new DeclarativeSessionV4(in,l.getFather().getValue());
			}
			// This local array hides the types field. "ANY" lets the receiver choose the CATlet
			// type.
			String[] types = new String[documents.length];
			for (int ty=0;ty<documents.length;ty++) {
			    types[ty] = "ANY";
			}			

			// An opened event with no instance name lets fireDeclarativeFilesEvent create an
			// action when none exists.
			if (documents.length>0)		
				fireDeclarativeFilesEvent(new DeclarativeFilesEvent
				(this, documents, types, null, 2));
				
			}			

		}
		// the selected items are added to the selection of models[0]
		else if (lc.getStateChange() == 0) {

			// Adding to the selection plays sound 0; opening plays sound 6.
			SoundTracker.getAudioClip(0).play();
			Object[] objarray = lc.getItemSelectable().getSelectedObjects();
			for (int obs=0;obs<objarray.length;obs++) {
				((TreeModel)models[0]).addSelection((Leaf)objarray[obs]);
			}
		}
		else if (lc.getStateChange() == 1) {

			Object[] objarray = lc.getItemSelectable().getSelectedObjects();
			for (int obs=0;obs<objarray.length;obs++) {
				((TreeModel)models[0]).removeSelection((Leaf)objarray[obs]);			
			}			
		}

	}
	
	protected void activate(){
		//nothing to do 
	}

	protected void deactivate(){
		//nothing to do  
	}
	/**
	 * Registration is synchronized on this, matching the locked copy made in
	 * fireDeclarativeFilesEvent.
	 */
	public synchronized void addDeclarativeFilesListener(
		DeclarativeFilesListener l) {
		declarativeFilesListeners.addElement(l);
	}

	/**
 	* Unregisters an declarative files listener.
 	* @param l the listener to remove
 	*/
	public synchronized void removeDeclarativeFilesListener(
	DeclarativeFilesListener l) {
		declarativeFilesListeners.removeElement(l);
	}

	/**
	* Builds the contextual menu of the node or leaf the event refers to.
	* @see com.lanvebex.catweb.base.util.MenuBarItem
	*/
	public void contextualMenuCreationAsked(ContextualMenuEvent e) {
	    // If the event source is the view of this tree.
		if (e.getSource() == views[0]) {
	    	// Get its contextual object.
	    Object contextualObject = e.getContextualObject();
	    // Nothing to do without a contextual object.
	    if (contextualObject == null)
	        return;
		if (contextualObject instanceof Node) {

			MenuBarItem[] menuBarItem=null;

			MenuBarItem closeNode=null;
			MenuBarItem openNode=null;
		
			// A node has a single entry, Close or Open depending on its current state.
			if (((Node)contextualObject).isOpen()) {				
				//Let's construct the MenuBar to display in the popup menu for a node in opened state 
				closeNode=new MenuBarItem(MenuBarItem.ITEM_ID, new String(CLOSE_LABEL));
				menuBarItem = new MenuBarItem[1];
				menuBarItem[0]	= closeNode;
				menus = new MenuBarMenu ("NODE",
											    menuBarItem);
			}else{
				//Let's create menubar for a node with closed state
				openNode=new MenuBarItem(MenuBarItem.ITEM_ID, new String(OPEN_LABEL));
				menuBarItem = new MenuBarItem[1];
				menuBarItem[0]	= openNode;
				menus = new MenuBarMenu ("NODE", 
											    menuBarItem);
			}
		((TreeModel)models[0]).setContextualMenuLabel(menus);
		}else if (contextualObject instanceof Leaf) {// We'll associate popup menu to the Leaf object.
		    MenuBarMenu Create = new MenuBarMenu(
		    						BaseLanguage.getWidgetsString("Menu_Open_New"));
		    MenuBarMenu Open = new MenuBarMenu(
		    						BaseLanguage.getWidgetsString("Menu_Open"));
		    MenuBarItem CreateBrowser= null;
		    String value = ((Leaf)contextualObject).getValue();
	    	// Example: "a.b.model" gives the extension "model" after the last dot.
	    	if (value.lastIndexOf(".")!= -1) { //The object has an extension
	    	    int indexName = value.lastIndexOf(".")+1;
	    	    types = CommonSupport.
	    	    	getTypesforFileExtension(value.substring(indexName));
	    		// Collect the instance names and the labels of the types matching
	    		// the extension and announce them in the MenuBar.
	    		if (types != null && types.length > 0) {
					// The instances of all matching types are gathered into the instances field.
					// contextualMenuSelected later indexes this field by item position.
					Vector vs=new Vector(0);
					int sentence;
					for (sentence=0;sentence<types.length;sentence++)
						{
						String[] instances =
						CommonSupport.getInstanceNamesforType(types[sentence]);
		    	      	int sent;
						for (sent=0;sent<instances.length;sent++)
		    	      		vs.addElement(instances[sent]);
		          	}
			    	// The assignment refers to the field, because the local instances array above
			    	// has gone out of scope.
			    	instances = new String[vs.size()];
			    	vs.copyInto(instances);			
					Vector v=new Vector();
					
					for (sentence=0;sentence<types.length;sentence++)
						{
						// The BROWSER type gets its own top-level item instead of appearing in the
						// Create submenu.
						if (types[sentence].equals("BROWSER"))
							CreateBrowser= new MenuBarItem(MenuBarItem.ITEM_ID,BaseV4Language.getWidgetsString("Browser_CATlet_Title"));
						else{
							String[] labels =
								CommonSupport.getLabelsforType(types[sentence]);
					      	int sent;
							for (sent=0;sent<labels.length;sent++)
					   		{
					   			MenuBarItem new_type = new MenuBarItem(MenuBarItem.ITEM_ID,labels[sent]);
		    	      			// Duplicate labels are dropped only if MenuBarItem defines
		    	      			// equality. Otherwise every label is added.
		    	      			if (!v.contains(new_type))
		    	      				v.addElement(new_type);
					   		}
			          	}
		          	}		
					MenuBarItem[] citems = new MenuBarItem[v.size()];
			    	v.copyInto(citems);			
					Create.setItems(citems);
																					

					//create MenuBarItems for each existing instance
					MenuBarItem[] oitems = new MenuBarItem[instances.length];
					// When there are no instances, the Open submenu is left without items.
					if (instances.length != 0) {
						for (int pdi = 0; pdi < instances.length; pdi++) {
							oitems[pdi] = new MenuBarItem (MenuBarItem.ITEM_ID,
													  instances[pdi]);
						}
						Open.setItems(oitems);

						
					}
		  		}
	   	  	}
			
		    // The menu order sets the meaning of the index in contextualMenuSelected: 0 is Create,
		    // 1 is Open and 2 is the Browser item.
		    MenuBarItem[] menuBarItem = {Create, Open};
		    if (CreateBrowser!=null) {
		    	menuBarItem = new MenuBarItem[3];
			    menuBarItem[0] = Create;
			    menuBarItem[1] = Open ;
			    menuBarItem[2] = CreateBrowser;
		    }	
		    // menus keeps the last menu built; the selection handler searches it.
		    menus = new MenuBarMenu ("", menuBarItem);

			// Set the label menu of the corresponding object.
			((TreeModel)models[0]).setContextualMenuLabel(menus);
			}
	    }

 	}


	/** Nothing to do.
	*/
	
	public void contextualMenuDisplayAsked(ContextualMenuEvent e){
	}

	/**
	* Opens or closes the selected node, or opens the selected declarative elements
	* according to the item chosen in the contextual menu.
	*/
	public void contextualMenuSelected(ContextualMenuEvent e) {

		//get label corresponding to the the item selected by the user
		String menuSelected=null;
		menuSelected = e.getSelectedLabel();

		//Get Leafs selected by the user
		Leaf[] selection =((TreeModel)models[0]).getSelection();

		// Open and Close apply only to a selection that exists.
		if(selection == null){
			System.out.println("No selection\n");
			return;
			}
		
		// The labels are compared by content, and a null selected label makes this throw.
		if (menuSelected.compareTo(OPEN_LABEL) == 0) {
			
			// The Open method is called ONLY if selection is a single Node
			if (selection.length == 1 &&
                (selection[0])instanceof Node)
				((TreeModel)models[0]).openNode((Node)(selection[0]));
		}else if (menuSelected.compareTo(CLOSE_LABEL) == 0) {
				((TreeModel)models[0]).closeNode((Node)(selection[0]));
		// Else we should create something ...
		}else {
			// Find the menu (sizis) and the item (sizis2) holding the selected label.
			boolean contains = false;
			// sizis ends as the index of the top-level entry that holds the label, and sizis2 as
			// its position inside that entry's submenu.
			int sizis = 0;
			int sizis2 = 0;
			MenuBarItem[] mbi = menus.getItems();
			while (sizis<mbi.length && !contains) {
				sizis2 = 0;
				if (mbi[sizis] instanceof MenuBarMenu) {
					MenuBarItem[] mbii = ((MenuBarMenu)mbi[sizis]).getItems();
					while (sizis2<mbii.length && !contains) {
						if (menuSelected.compareTo(mbii[sizis2].getLabel())==0)
							contains = true;
						else
							sizis2++;
					}
				} else {
					if (mbi[sizis] instanceof MenuBarItem)
						if (menuSelected.compareTo(mbi[sizis].getLabel())==0)
							contains = true;
				}
				if (!contains)
					sizis++;
			}			

			// A label that is not in the last built menu is ignored.
			if (!contains)
				return;
			
			// The same leaf-to-document conversion as in leafStateChanged, with the same
			// requirement that each value contains a dot.
			DocumentV4[] documents = new DocumentV4[selection.length];
			for (int candi=0;candi<documents.length;candi++) {
				Leaf l = selection[candi];
	        	String ll=l.getValue();
	            String in = ll.substring(0,ll.lastIndexOf("."));
	            if (l.getValue().endsWith(".model"))
					((Object[])documents)[candi] = new DeclarativeDocumentV4(in,l.getFather().getValue());
				else if (l.getValue().endsWith(".session"))
					((Object[])documents)[candi] = new DeclarativeSessionV4(in,l.getFather().getValue());        	
			}
			String[] catletTypes = new String[documents.length];
			// Creation from the contextual menu. Creation of both the CATlet and the MGR Action.
			if (sizis==0){
				// In the Create submenu, the label names a new CATlet to create, and events are
				// sent to that CATlet.
				String catletName = CommonSupport.createCATlet(e.getSelectedLabel());
				for (int i=0;i<documents.length;i++)
		    	    catletTypes[i] = "ANY";
				fireDeclarativeFilesEvent(new DeclarativeFilesEvent
				(this, documents, catletTypes, catletName,
				2));
			} else if (sizis==1) {
		        for (int i=0;i<documents.length;i++) {
	    	        catletTypes[i] = "ANY";
		        }
				// In the Open submenu, the position indexes the instances gathered when the menu
				// was built.
				fireDeclarativeFilesEvent(new DeclarativeFilesEvent
				(this, documents, catletTypes, instances[sizis2],
				2));
			} else if (sizis==2){
				// For the Browser item, the event names the BROWSER type.
				String[] up = new String[1];
				up[0]="BROWSER";
				fireDeclarativeFilesEvent(new DeclarativeFilesEvent
						(this, documents, up, null,
						2));			
			}
		}
	}
	
	/**
	* To set the filters for Equence
	* @param newEquence One of the following values :
	* <em>MODEL</em> for displaying all the declarative elements or
	* <em>SESSION</em> for displaying only the selected ones.
	*/
	
	public void setEnqueue(String newEquence){
		// Apply the filter to the model; keep the previous value if it fails.
		try{
		((DeclarativeTreeModel)models[0]).setEnqueue(newEquence);
		}catch (Exception e) {
			// If the model rejects the value, the stored enqueue property stays as it was.
			return;
		}
		enqueue=new String(newEquence);
	}

	/**
	* To get the filters for Equence
	* @return One of the following values :
	* <UL>
	*<li> <em>MODEL   </em> for displaying all the declarative elements or
	*<li> <em>SESSION </em> for displaying only the selected ones.
	*</UL>	
	*/
	public String getEnqueue(){
		// Starts as the padded "MODEL   " set in the constructor.
		return enqueue;
	}	


}
