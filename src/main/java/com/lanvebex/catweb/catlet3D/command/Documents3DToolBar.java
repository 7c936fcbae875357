/*
 * Builds a toolbar of four image buttons and a tree contextual menu that act on the selected
 * documents of a DocumentManager. The first constructor call fills static labels and menu items
 * that every instance then shares. When the tree asks for a menu, contextualMenuCreationAsked
 * builds one from the selected nodes. contextualMenuSelected then dispatches on the chosen label
 * text: it calls the manager, downloads files through saveAs, or turns nodes into portal URLs
 * fired through the command. fileItems and m_docNodeTemp carry state from menu creation to
 * selection, so a selection relies on an earlier creation that reached the selected-node branch.
 */
package com.lanvebex.catweb.catlet3D.command;

import com.lanvebex.catweb.base.awt.RoundImageButton;
import com.lanvebex.catweb.base.awt.ToolsBarPanel;
import com.lanvebex.catweb.base.awt.TreeCanvasBean;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.util.URLStringServices;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.catlet.documents.CopyDocumentNode;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.util.BrokenLinksDataManager;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.catlet.view.ModellerView;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.URLDocument;
import com.lanvebex.catweb.documents.VPMDocument;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.text.StringUtility;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Handles its own buttons in actionPerformed by comparing the event source, and handles the tree's
 * contextual menu through the ContextualMenuListener methods.
 */
public class Documents3DToolBar extends  ToolsBarPanel
								   implements ContextualMenuListener {

	/**
	 * Supplies the master object to activate, and receives file downloads, opened documents and
	 * portal URL events.
	 */
	private Documents3DCommand		command;
	private DocumentManager			manager;
	/**
	 * Passed to createContextualFileItems on each menu build; changeViewerName replaces it for
	 * later menus.
	 */
	private String					viewerName;
	/**
	 * File items of the last built menu; contextualMenuSelected reads slots 0 and 1 to tell a
	 * new-instance pick from an existing-instance pick.
	 */
	private MenuBarItem[]			fileItems;
	/**
	 * Node under the cursor at the last menu request; reset to null at the start of every request.
	 */
	private DocumentNode 			pointedNode;
	
	private RoundImageButton		bCloseDoc;
	private RoundImageButton		bCloseAll;
	private RoundImageButton		bSeeShow;
	private RoundImageButton		bSwapHideShow;
	
	/**
	 * When true, each full menu gains the test item, which runs doTest.
	 */
	protected static boolean	_enable_test = false;
	/**
	 * Guards the one-time static setup, so labels and items come from the language strings in
	 * effect at the first construction and are shared by all toolbars.
	 */
	protected static boolean	_init_static_strings = true;
	protected static String     testStr;
	protected static String		closeStr;
	protected static String		closeDocStr;
	protected static String		closeAllStr;
	protected static String		swapVSStr;
	protected static String		swapHSStr;
	protected static String		showStr;
	protected static String		hideStr;
	protected static String		reframeOnStr;
	protected static String		downloadStr;
	protected static String		disableHStr;
	protected static String		enableHStr;
	protected static String      saveAsStr;
	protected static String 	showBrokenLinksStr;
	protected static String[]	extStrs;
	protected static String[]   saveAsStrs;
	protected static Hashtable  saveAsHt;

	/**
	 * True only when the property value is exactly "Yes"; it gates every save-as entry in the
	 * menu.
	 */
	protected static boolean	enableSaveAs;
	
	protected static MenuBarItem	testItem;
	protected static MenuBarItem	showItem;
	protected static MenuBarItem	hideItem;
	protected static MenuBarItem	closeItem;
	protected static MenuBarItem	reframeOnItem;
	protected static MenuBarItem	downloadItem;
	protected static MenuBarItem	disableHighlightItem;
	protected static MenuBarItem    enableHighlightItem;
    protected static MenuBarItem    swapItem;
    protected static MenuBarItem[]  saveAsItems;
    protected static MenuBarMenu    saveAsMenu;
    protected static MenuBarItem    showBrokenLinksItem;
    
    /**
     * Last pointed node found to have broken links; it is only overwritten, never cleared, so it
     * can still refer to a node from an earlier menu.
     */
    private DocumentNode m_docNodeTemp = null;
	/********************************************************************
		Constructor
	*********************************************************************/
	public Documents3DToolBar(Documents3DCommand _command, 
							  DocumentManager _manager, 
							  String _viewerName) {

		super();

		// Variables Initialization
		command			= _command;	
		manager			= _manager;
		viewerName		= _viewerName	;

		// static variables Initialization
		if ( _init_static_strings ) {
			_init_static_strings = false;
			
			closeStr		= ViewerLanguage.getMessagesString("CloseMenu");
			closeDocStr		= ViewerLanguage.getMessagesString("CloseDocumentMenu");
			closeAllStr		= ViewerLanguage.getMessagesString("CloseAllMenu");
			swapVSStr		= ViewerLanguage.getMessagesString("SwapVisibleSpaceMenu");
			swapHSStr		= ViewerLanguage.getMessagesString("SwapHideShowMenu");
			showStr			= ViewerLanguage.getMessagesString("ShowMenu");
			hideStr			= ViewerLanguage.getMessagesString("HideMenu");
			reframeOnStr	= ViewerLanguage.getMessagesString("ReframeMenu");
			downloadStr		= ViewerLanguage.getMessagesString("DownloadMenu");
			disableHStr		= ViewerLanguage.getMessagesString("DisableHighlightMenu");
			enableHStr		= ViewerLanguage.getMessagesString("EnableHighlightMenu");
			saveAsStr       = BaseLanguage.getWidgetsString("SaveAs");
			testStr         = "Test";
			showBrokenLinksStr = ViewerLanguage.getMessagesString("ShowBrokenLinks");
			
			try {
				// A missing file or key ends in the catch below, since getProperty then gives null
				// and compareTo throws on it.
				enableSaveAs = new FileProperties("GraphicDriver.properties").getProperties().getProperty("CATlet3D_EnableSaveAs").compareTo("Yes")==0;				
			} catch (Exception exception) {
				enableSaveAs = false;
			}
			
			// saveAs
			extStrs         = new String[4];
			extStrs[0]      = "model";
			extStrs[1]      = "session";
			extStrs[2]      = "hcg";
			extStrs[3]      = "wrl";

			// Maps an extension string to its save-as index, e.g. "hcg" to 2, for the enable
			// checks in menu creation.
			saveAsHt = new Hashtable();
			saveAsHt.put(extStrs[0],new Integer(0));
			saveAsHt.put(extStrs[1],new Integer(1));
			saveAsHt.put(extStrs[2],new Integer(2));
			saveAsHt.put(extStrs[3],new Integer(3));

			// These static items are reused in every menu built by any instance; only saveAsMenu
			// has its contents replaced per build.
			testItem			= new MenuBarItem( MenuBarItem.ITEM_ID, testStr );
			showItem			= new MenuBarItem( MenuBarItem.ITEM_ID, showStr );
			hideItem			= new MenuBarItem( MenuBarItem.ITEM_ID, hideStr );
			closeItem			= new MenuBarItem( MenuBarItem.ITEM_ID, closeStr );
			reframeOnItem		= new MenuBarItem( MenuBarItem.ITEM_ID, reframeOnStr );
			downloadItem		= new MenuBarItem( MenuBarItem.ITEM_ID, downloadStr );
			disableHighlightItem	= new MenuBarItem( MenuBarItem.ITEM_ID, disableHStr );
			enableHighlightItem       = new MenuBarItem( MenuBarItem.ITEM_ID, enableHStr  );
			swapItem    	          = new MenuBarItem( MenuBarItem.ITEM_ID, swapHSStr   );
			saveAsMenu                = new MenuBarMenu( saveAsStr, null );

			showBrokenLinksItem	         = new MenuBarItem( MenuBarItem.ITEM_ID, showBrokenLinksStr);
			// saveAs
			saveAsStrs      = new String[4];
			saveAsStrs[0]   = ViewerLanguage.getMessagesString( "SaveAsModel" );
			saveAsStrs[1]   = ViewerLanguage.getMessagesString( "SaveAsSession" );
			saveAsStrs[2]   = ViewerLanguage.getMessagesString( "SaveAsHCG" );
			saveAsStrs[3]   = ViewerLanguage.getMessagesString( "SaveAsVRML" );
			saveAsItems     = new MenuBarItem[4];
			saveAsItems[0]  = new MenuBarItem( MenuBarItem.ITEM_ID, saveAsStrs[0]);
			saveAsItems[1]  = new MenuBarItem( MenuBarItem.ITEM_ID, saveAsStrs[1]);
			saveAsItems[2]  = new MenuBarItem( MenuBarItem.ITEM_ID, saveAsStrs[2]);
			saveAsItems[3]  = new MenuBarItem( MenuBarItem.ITEM_ID, saveAsStrs[3]);
			saveAsMenu      = new MenuBarMenu( saveAsStr, null             );
		}
		// create toolbar
		
		Image	closeDocI			= 
			ImageLoader.loadImagefromClassRoot("Resources/I_Delete.gif");
		Image	closeDocFI			= 
			ImageLoader.loadImagefromClassRoot("Resources/IF_Delete.gif");
		Image	closeAllI			= 
			ImageLoader.loadImagefromClassRoot("Resources/I_DeleteAll.gif");
		Image	closeAllFI			=
			ImageLoader.loadImagefromClassRoot("Resources/IF_DeleteAll.gif");
		Image	swapHSI				=
			ImageLoader.loadImagefromClassRoot("Resources/I_SwapHideShow.gif");
		Image	swapHSFI			=
			ImageLoader.loadImagefromClassRoot("Resources/IF_SwapHideShow.gif");
		Image	seeShowI			= 
			ImageLoader.loadImagefromClassRoot("Resources/I_SeeShown.gif");
		Image	seeShowFI			=
			ImageLoader.loadImagefromClassRoot("Resources/IF_SeeShown.gif");
		
		// Each pair is the normal and alternate image of one button, in button order;
		// waitForImages blocks until all eight are loaded before the buttons are built.
		Image[] images = new Image[8];
		images[0]	= closeDocI;
		images[1]	= closeDocFI;
		images[2]	= closeAllI;
		images[3]	= closeAllFI;
		images[4]	= swapHSI;
		images[5]	= swapHSFI;
		images[6]	= seeShowI;
		images[7]	= seeShowFI;
		
		ImageLoader.waitForImages(images);
		bCloseDoc = new RoundImageButton(images[0], images[1], closeDocStr);
		bCloseAll = new RoundImageButton(images[2], images[3], closeAllStr);
		bSwapHideShow = new RoundImageButton(images[4], images[5], swapHSStr);
		// This button carries the visible-space label while its action swaps the visible space.
		bSeeShow = new RoundImageButton(images[6], images[7], swapVSStr);
		
		// All four buttons report to actionPerformed, which tells them apart by identity.
		bCloseDoc.addActionListener(this);
		bCloseAll.addActionListener(this);
		bSwapHideShow.addActionListener(this);
		bSeeShow.addActionListener(this);
		
		setVisibleDefaultToolBar(false);
		
		add(bCloseDoc);
		add(bCloseAll);
		add(bSwapHideShow);
		add(bSeeShow);
	}


	public void changeViewerName( String _viewerName ) {
		viewerName = _viewerName;
	}



	/**
	 * Only a TreeCanvasBean event whose object is a TreeCell wrapping a DocumentNode gets a menu.
	 * A hidden node gets a one-item show menu, a shown but unselected node gets none, and a
	 * selected node gets a full menu. That full menu is computed from every node the manager's
	 * filtered tree returns, not from the pointed node alone.
	 */
	public void	contextualMenuCreationAsked(ContextualMenuEvent ce) {
		pointedNode = null;
		// The master object is activated before any check, so even requests that produce no menu
		// activate it.
		CommonSupport.activateCATlet( command.getMasterCATlet() );

		if ( ce.getSource() instanceof TreeCanvasBean ) {

			TreeCanvasBean tree = (TreeCanvasBean)ce.getSource();
			Object obj = ce.getContextualObject();
			if ( obj != null && obj instanceof TreeCell ) {

				TreeCell cell = (TreeCell)obj;
				if ( cell.getOriginObject() instanceof DocumentNode ) {

					pointedNode = (DocumentNode)cell.getOriginObject();

					// Focus is on Hide Node
					if ( pointedNode.isHidden() ) {
						MenuBarMenu subMenu;
						MenuBarItem[] items = { showItem, };
						subMenu = new MenuBarMenu( null, items );

						tree.fireContextualMenuEvent(new ContextualMenuEvent(this, subMenu));
						return;
					}

					// Focus is not on an Hidden Node and is not an Selected Node
					if ( !pointedNode.isSelected() ) {
						return;
					}

					// Broken links handling
					boolean handleBrokenLinkNode = false;
					// Flags the pointed node so the menu gains a show-broken-links item and
					// selection can find the node later.
					if( BrokenLinksDataManager.hasBrokenLinks(command.getMasterCATletName(), pointedNode)){
						m_docNodeTemp = pointedNode;
						handleBrokenLinkNode = true;
					}
					
					boolean enableTest  = _enable_test;
					boolean hasHiddenNode = false;
					boolean hasNotHiddenNode = false;
					boolean canClose = false;
					// Indexed like the static extStrs and saveAsHt values; all start false.
					boolean[] saveAsEnabled = new boolean[extStrs.length];
					for(int i=0; i<extStrs.length; i++) {
						saveAsEnabled[i] = false;
					}

					// node type filter
					int[] types = new int[1];
					// Filter code 4 is passed to getANDTree; the close button and saveAs use the
					// same filter, so the menu and the actions see the same node set.
					types[0] = 4;

					Vector nodes = manager.getRootNode().getANDTree(types);

					boolean hasAFilteredVPM = false;
					boolean hasASession     = false;
					boolean hasACopyNode    = false;
					// Stays true only if every node is a CopyDocumentNode; it also stays true for
					// an empty set, which keeps save-as off.
					boolean hasAllCopy      = true;
					int     nbCopy          = 0;
					for (int i=0; i < nodes.size(); i++) {
						DocumentNode tmpNode = (DocumentNode)nodes.elementAt(i);
						if (tmpNode instanceof CopyDocumentNode) {
							hasACopyNode    = true;
						} else {
							hasAllCopy      = false;
						}

						// Counts accessible nodes to size the extension array built in the next
						// loop.
						if (tmpNode.isAccessible()) {
							nbCopy++;
						}
						// Every node returned here must have a parent, as getParent() is
						// dereferenced without a check.
						if ( tmpNode.getParent().isASession() ) {
                            hasAFilteredVPM = true;
                        }
                        if (tmpNode.isASession()) {
						    hasASession = true;
						}
					}
					// A session anywhere in the set cancels the filtered-VPM flag, so closing is
					// then decided by accessibility and copy nodes alone.
					if ( hasASession ) {
                        hasAFilteredVPM = false;
                    }
					
					// This local array hides the static extStrs for the rest of the block and
					// holds one extension per accessible node, in node order. For example, an
					// accessible ".model" node A and an inaccessible copy node B give nbCopy 1 and
					// {"model"}, with canClose true, hasACopyNode true and hasAllCopy false.
					String[] extStrs = new String[nbCopy];
					nbCopy = 0;
					int nbSaveAs = 0;
                    for (int i=0; i < nodes.size(); i++) {
					    DocumentNode tmpNode = (DocumentNode)nodes.elementAt(i);
					    if (tmpNode.isAccessible()) {
		                    extStrs[nbCopy] = tmpNode.getDocument().getExtension();									
		                    nbCopy++;
							canClose = true;
	                    }

						if (tmpNode instanceof CopyDocumentNode) {
							canClose = true;
						}

						// don't allow closing if it's a filtered VPM
                        if ( hasAFilteredVPM ) canClose = false;

						if (tmpNode.isHidden()) {
							hasHiddenNode = true;
						} else {
							hasNotHiddenNode = true;
							
							// Compute available saveAs options only on non hidden nodes.

							String ext = null;	
							if (tmpNode.isAccessible()) {
								if (!(tmpNode.getDocument() instanceof DeclarativeDocumentV4 || tmpNode.getDocument() instanceof DeclarativeSessionV4)) ext = tmpNode.getDocument().getExtension();	
							}

							// Save-as needs the property switched on and at least one non-copy
							// node anywhere in the set.
							if(enableSaveAs) {
								if (!hasAllCopy) {
									if (ext!=null) {
										if (saveAsHt.containsKey(ext)) {
											saveAsEnabled[((Integer)saveAsHt.get(ext)).intValue()] = true;											
										}
									}
								
									// The cache extension adds a second chance: a shown node with
									// document extension "wrl" and cache extension "hcg" enables
									// indices 3 and 2.
									if (tmpNode.getCacheExt()!=null) {
										if (saveAsHt.containsKey(tmpNode.getCacheExt())) {
											saveAsEnabled[((Integer)saveAsHt.get(tmpNode.getCacheExt())).intValue()] = true;										
										}
									}
								}
							}
						}
                    }

					// If any copy node is selected, every item inside a submenu of the file items
					// is disabled; top-level plain items keep their state.
					fileItems = MenuBarItem.createContextualFileItems( extStrs, viewerName );
					if(hasACopyNode){
						for (int i=0; i < fileItems.length; i++) {
							if (fileItems[i] instanceof MenuBarMenu) {
                                MenuBarItem[] menuItems = ((MenuBarMenu)fileItems[i]).getItems();
								for (int j=0; j < menuItems.length; j++) {
								    menuItems[j].setEnabled(false);
                                }
                            }
                        }
					}
					
					// Create SubMenu
					int nbItems = 2 + fileItems.length ;

					if ( canClose ) nbItems += 1;
					if ( enableTest  ) nbItems += 1;					

					if (hasNotHiddenNode) {
						nbItems += 1;
						if (hasHiddenNode) {						
							nbItems += 1;
						}
					}
					
					for(int i=0; i<saveAsEnabled.length; i++) {
						if (saveAsEnabled[i]) {
							nbSaveAs++;
						}
					}
              		if (nbSaveAs > 0) {
						nbItems += 1;
					}
					if(handleBrokenLinkNode){
						nbItems += 1;
					}
					MenuBarItem[] items = new MenuBarItem[nbItems];
					int k = 0;
					if (hasHiddenNode) {
						items[k] = showItem;
						k++;
					}					
					
					if (hasNotHiddenNode) {						
						items[k] = hideItem;
						k++;

						items[k] = reframeOnItem;
						k++;
					}

					
					if ( canClose ) {
						items[k] = closeItem;
						k++;
					}

					// Exactly one highlight item is always added, chosen to toggle the manager's
					// current mode.
					if ( manager.getHighlightedMode() ) {
						items[k] = disableHighlightItem;
					}
					else {
						items[k] = enableHighlightItem;
					}
					k++;

					if ( enableTest ) { 
						items[k] = testItem;
						k++;
					}
					if(handleBrokenLinkNode){
						items[k] = showBrokenLinksItem;
						k++;
					}
					// saveAsMenu is shared, so it is emptied and then refilled with only the
					// enabled entries, in extStrs order, on each build.
					saveAsMenu.setItems(null);
					if (nbSaveAs > 0) {
						MenuBarItem[] saveAsItems2 = new MenuBarItem[nbSaveAs];
						int i = 0;
						for(int j = 0; j<saveAsEnabled.length; j++) {
							if (saveAsEnabled[j]) {
								saveAsItems2[i] = saveAsItems[j];
								i++;
							}
						}
						saveAsMenu.setItems(saveAsItems2);
						items[k] = saveAsMenu;
						k++;				   
					}

					// File items fill the last fileItems.length slots, so they end the menu
					// whatever k reached.
					if ( items != null && items.length-fileItems.length >= 0 ) {
						for (int i=0; i<fileItems.length; i++) {
							items[i+items.length-fileItems.length] = fileItems[i];
						}
					}
					
					MenuBarMenu menu = new MenuBarMenu( null, items );
					tree.fireContextualMenuEvent(new ContextualMenuEvent( this, menu));
					return;
				}
			}
		}
	}



	public void	contextualMenuDisplayAsked(ContextualMenuEvent ce) {
	}


	
	/**
	 * Compares the chosen label with the static strings in order, and the first match wins. The
	 * broken-links branch does not return, so it falls through to the later checks. If two
	 * translated labels are equal, the earlier branch takes the pick.
	 */
	public void	contextualMenuSelected(ContextualMenuEvent ce) {

		String	selectedName = ce.getSelectedLabel();

		// Broken links handling
		if(selectedName.equals(showBrokenLinksStr)&& m_docNodeTemp!=null){
			BrokenLinksDataManager.showBrokenLinks(command.getMasterCATletName(), m_docNodeTemp);
		}
		
		if ( selectedName.compareTo(closeStr) == 0 ) {
			try {
				manager.closeSelection(true);
				// Cleanup uses m_docNodeTemp, which may be null or a node from an earlier menu.
				BrokenLinksDataManager.cleanupProducts(m_docNodeTemp);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}		

		if ( selectedName.compareTo(testStr) == 0 ) {
			System.out.println( "do Test..." );
			doTest();
			return;
		}

		// This label, and the close-all, visible-space and download labels below, are matched and
		// ignored so they never reach file-item handling.
		if ( selectedName.compareTo(swapHSStr) == 0 ) {
			return;
		}

		if ( selectedName.compareTo(reframeOnStr) == 0 ) {
			try {
				manager.reframeOnSelection();
			}
			catch (Exception e) {
				e.printStackTrace();
			}		
			return;
		}

		if ( selectedName.compareTo(disableHStr) == 0 ) {
			try {
				manager.setHighlightedMode(false);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		
		if ( selectedName.compareTo(enableHStr) == 0 ) {
			try {
				manager.setHighlightedMode(true);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		

		if ( selectedName.compareTo(closeDocStr) == 0 ) {
			try {
				manager.closeSelection(true);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		if ( selectedName.compareTo(closeAllStr) == 0 ) {
			return;
		}

		if ( selectedName.compareTo(swapVSStr) == 0 ) {
			return;
		}

		if ( selectedName.compareTo(showStr) == 0 ) {
			try {
				manager.swapShowSelection(true );
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		if ( selectedName.compareTo(hideStr) == 0 ) {
			try {
				manager.swapHideSelection(true); 
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		if ( selectedName.compareTo(downloadStr) == 0 ) {
			return;
		}

        // Save-as labels map by index: the label at saveAsStrs[i] saves extension extStrs[i]; two
        // garbage collection requests follow the download.
        for(int i=0; i<saveAsStrs.length; i++) {
			if ( selectedName.compareTo(saveAsStrs[i]) == 0 ) {
				saveAs(i);
				BrowserServices.get().gc();
				BrowserServices.get().gc();
				return;
			}
		}

		String		instanceName = null;
		String		commandName = null;

		// A label inside fileItems[0] opens in a new instance with a command name derived from the
		// label; one inside fileItems[1] names an existing instance.
		if ( fileItems[0].containsLabel(selectedName) ) {
			instanceName = "NewInstance";
			commandName = ModellerView.getCommandNameFromLabel(selectedName, fileItems);
			Trace.print( "creating a ");
			Trace.println( selectedName );
		}
		else if ( fileItems[1].containsLabel( selectedName )) {
			// URLEncoder.encode form-encodes the label, e.g. spaces become '+', before it becomes
			// the InstanceName argument.
			instanceName = URLEncoder.encode(selectedName);
			Trace.print( "taking ");
			Trace.println( selectedName );
		}
		if ( instanceName == null ) {
			return;
		}

		// node type filter
		int[] types = new int[2];
		types[0] = 4;
		types[1] = 7;
		
		Vector nodes = manager.getRootNode().getANDTree( types );
		int i = 0;
		while( i < nodes.size() ) {
			DocumentNode tmpNode = ((DocumentNode)nodes.elementAt(i)).getParent();
			if ( tmpNode == null || tmpNode == manager.getRootNode() ) {
				i++;
			} else {
				if ( tmpNode.isSelected() ) {
					nodes.removeElementAt(i);
				} else { 
					i++;
				}
			}
		}
		
		// One URL per remaining node, carrying InstanceName and, for a new instance, Command; a
		// node whose URL fails to parse leaves a null slot.
		int size = nodes.size();
		PortalURL[] portalURLs = new PortalURL[size];
		for (i=0; i < size; i++) {

			String url = URLStringServices.addArgumentToURL(
							((DocumentNode)nodes.elementAt(i)).getDocument().getPortalURLString(),
							"InstanceName",
							instanceName );
			if ( commandName != null ) {
				url = URLStringServices.addArgumentToURL( url, "Command", commandName );
			}

			try {
				portalURLs[i] = new PortalURL( url );
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		Trace.print( "opening in " );
		Trace.print( instanceName );
		Trace.println( ":" );

		// All URLs go out in one event with index 0 and the master object as context.
		command.firePortalURLEvent(new PortalURLEvent(this, portalURLs, 0, command.getMasterCATlet()));
	}


	/********************************************************************
		an action is performed on push button
	*********************************************************************/
	public void	actionPerformed( ActionEvent e ) {
		// Repeats the menu's close rule: close only if some node is accessible or a copy, and
		// never when a filtered VPM is selected without a session.
		if ( e.getSource() == bCloseDoc ) {
			int[] types = new int[1];
			types[0] = 4;
			Vector nodes = manager.getRootNode().getANDTree( types );
			boolean canClose = false;
			boolean hasASession     = false;
			boolean hasAFilteredVPM = false;

			for (int i=0; i < nodes.size(); i++) {
				DocumentNode tmpNode = (DocumentNode)nodes.elementAt( i );
				if ( tmpNode.getParent().isASession() ) {
					hasAFilteredVPM = true;
				}
                if (tmpNode.isASession()) {
					hasASession = true;
				}
			}
			if ( hasASession ) hasAFilteredVPM = false;
					
			for (int i=0; i < nodes.size(); i++) {
				DocumentNode tmpNode = (DocumentNode)nodes.elementAt( i );

				if ( tmpNode.isAccessible() ) canClose = true;
				if ( tmpNode instanceof CopyDocumentNode ) canClose = true;
				if ( hasAFilteredVPM ) canClose = false;
			}
			if ( canClose ) {
				try {
					manager.closeSelection(true);
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}	
			}
			return;
		}
		
		if ( e.getSource() == bCloseAll ) {
			try {
				manager.closeAll();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}	
			return;
		}

		if ( e.getSource() == bSwapHideShow ) {
			try {
				manager.swapHideShowSelection(true);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			return;
		}

		// The seen/shown button swaps the manager's visible space.
		if ( e.getSource() == bSeeShow ) {
			try {
				manager.swapVisibleSpace(true);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			return;
		}
	}

	/**
	 * On Windows only, every ':' becomes ';'; on other systems the string is returned unchanged.
	 */
	private	static	String	noColonToString( String str ) {
		int pltfID = BrowserServices.get().getOSTypeID();
		if (pltfID == BrowserServices.OSTYPE_WINDOWS){
			return str.replace(':', ';');
	}
		return str;
	}

	/**
	 * typeFile indexes extStrs (0 to 3), and copy nodes are skipped. A node whose cache file ends
	 * with that extension downloads the cache under the document's base name. Otherwise an
	 * accessible document with exactly that extension is downloaded itself. The files vector keeps
	 * any source from being downloaded twice.
	 */
	protected void saveAs(int typeFile) {

		int[] types = new int[1];
		types[0] = 4;
 
		Vector nodes = manager.getRootNode().getANDTree( types );
		Vector files = new Vector();

		for (int i=0; i < nodes.size(); i++) {

			DocumentNode tmpNode = (DocumentNode)nodes.elementAt( i );
			if (tmpNode instanceof CopyDocumentNode) continue;

			String fileName = null;				
			String destFile=null, sourceFile = null, ext = null;

			fileName=tmpNode.getCache();

			Document doc = null;
		
			Trace.print("saveAs(Documents3DToolBar.java)");
			Trace.println(tmpNode);
			 
			/* download cached .model, .hcg, ... files */
			if ( fileName!=null &&  fileName.endsWith(extStrs[typeFile]) ) {						  
				sourceFile = fileName;

				if (!files.contains(sourceFile)) {
					files.addElement(sourceFile);
					ext =  StringUtility.removePath(sourceFile);
					fileName=StringUtility.removePath(tmpNode.getDocument().getPathName());
					// Example: cache "/tmp/x/abc123.hcg" with document path "/parts/Wheel.model"
					// and typeFile 2 downloads as "Wheel.hcg".
					destFile=StringUtility.removeExtension(fileName);
					fileName = destFile + "." + extStrs[typeFile];
					command.downloadFile(sourceFile, fileName);
				}
			} else {      /* download the document files themselves */
				doc = tmpNode.getDocument();
				if (tmpNode.isAccessible()) {
					ext = tmpNode.getDocument().getExtension();
					sourceFile = tmpNode.getDocument().getPathName();
				}		

				if ( ext!=null && sourceFile!=null ) {
					if (ext.compareTo( extStrs[typeFile] ) == 0) {

						String colonLessSource = sourceFile;
						
						if (!files.contains(colonLessSource)) {

							files.addElement(colonLessSource);		

							destFile = StringUtility.removePath(colonLessSource);
							
							// CDM documents go through the model's own download. The two driver
							// classes are recognised only by class name and read by reflection, so
							// this class has no compile-time link to them.
							if (doc instanceof CDMDocument) {
								((CommonModel)command.getMasterCATlet().getModel()).downloadCDMDocument((CDMDocument)doc);
							} else if (doc!=null && (doc.getClass().getName().equals("com.lanvebex.catweb.catiav5drv.documents.CatiaV5VPMDocument") || doc.getClass().getName().equals("com.lanvebex.catweb.catiav5drv.documents.CatiaV5CDMDocument"))) {
								try {
									Class associatedClass;
									Method aMethod;
									byte coid[];									
									byte compid[];
									String catab, caenv, dbname;
									float matrix[];

									associatedClass = doc.getClass();
									
									// Each getter is looked up by name with no arguments; a
									// missing method or a failed call lands in the catch, which
									// prints and moves on to the next node.
									aMethod = associatedClass.getMethod("getCoid");
									coid = (byte[])aMethod.invoke(doc);

									aMethod = associatedClass.getMethod("getCompid");
									compid = (byte[])aMethod.invoke(doc);

									aMethod = associatedClass.getMethod("getCatab");
									catab = (String)aMethod.invoke(doc);

									aMethod = associatedClass.getMethod("getCaenv");
									caenv = (String)aMethod.invoke(doc);

									aMethod = associatedClass.getMethod("getDbname");
									dbname = (String)aMethod.invoke(doc);

									aMethod = associatedClass.getMethod("getMatrix");
									matrix = (float[])aMethod.invoke(doc);
																
									Document tempDoc=null;
									// The read fields rebuild a VPMDocument or CDMDocument with
									// the original path and extension before the download.
									if ( doc.getClass().getName().equals("com.lanvebex.catweb.catiav5drv.documents.CatiaV5VPMDocument") ) {
										tempDoc = new VPMDocument(dbname, matrix, coid, compid, caenv, catab);
									} else {
										tempDoc = new CDMDocument(dbname, matrix, coid, compid, caenv, catab);
									}

									tempDoc.setPathName(doc.getPathName());
									tempDoc.setExtension(doc.getExtension());

									((CommonModel)command.getMasterCATlet().getModel()).downloadCDMDocument((CDMDocument)tempDoc);
								}
								catch(Exception e) {
									System.out.println("Error : SaveAs .model from VPM in Documents3DToolBar");
									e.printStackTrace();
								}
							} else {
								// Any other document is downloaded from its path under its own
								// file name.
								command.downloadFile(colonLessSource, destFile);
							}
						}
					}
				} else {
					// Reached when the node is inaccessible, so no extension or path was read.
					Trace.println("FIXME !!!: unrecognized extension or null fileName");
				}
			}
		}

		files.removeAllElements();
		files = null;
	}



	/**
	 * Opens a fixed sample URL document through the command; reached only from the test menu item.
	 */
	protected void doTest() {
		URLDocument d = new URLDocument("http://models.example/hcg/SAMPLE.hcg");
		command.openDocument(d);
	}
}
