/*
 * Builds a customizer panel with a tree of settings nodes on the left and a property sheet on the
 * right, for an ApplicationDesktop bean and the CATlets that expose settings. setObject creates
 * the sheets and calls init to build the node tree from the application model's CATlet list;
 * remakeTree then turns that tree into cells for the tree canvas. Tree events reach
 * leafStateChanged, which swaps the desktop sheet, the about panel or the init sheet into the
 * right panel and gives the init sheet the BeanInfos of the chosen CATlet or command. Edits
 * collect in two ConfigBuffers: commit writes them to the desktop through property write methods
 * and to stored init values, and may offer to apply them to displayed CATlets; rollback drops
 * them. Two visibility flags record which of the three panels currently sits in the right panel.
 */
package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATContainer;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.awt.TreeCanvasBean;
import com.lanvebex.catweb.base.catlet.CATletAccessor;
import com.lanvebex.catweb.base.catlet.CATletPropertyCustomizer;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.PropertySheetPanel;
import com.lanvebex.catweb.base.catlet.Workshop;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.datatransfer.CATIADataFlavor;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.event.LeafListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ConfigBuffer;
import com.lanvebex.catweb.base.util.ConfigTarget;
import com.lanvebex.catweb.base.util.ConfigValue;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.QuestionSourceWithDefault;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.util.TreeCell;
import com.lanvebex.catweb.base.util.TreeCellArray;
import com.lanvebex.catweb.collections.ArrayServices;
import com.lanvebex.catweb.portalDesktop.catlet.model.CATletInfo;
import com.lanvebex.catweb.portalDesktop.catlet.util.AboutLanguage;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.portalDesktop.catlet.view.AboutPanel;
import com.lanvebex.catweb.portalDesktop.catlet.view.ApplicationDesktop;
import com.lanvebex.catweb.portalDesktop.catlet.view.InitSheetPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Window;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * A PropertyCustomizer for all the Desktop (CATlet + ApplicationDesktop).
 * <P>
 * This propertyCustomizer is used for setting CATlet configuration.
 * <BR>
 * Usually, a propertyCustomizer is used for library CATlets purpose.
 * <P>
 */

public class ApplicationPropertyCustomizer extends CATletPropertyCustomizer
                                           implements Customizer, 
                                                      LeafListener
{  
  ///////////////////////
  // member variables //
  /////////////////////
  
  // panels & buffers
  private PropertySheetPanel applDesktopPanel;
  /**
   * Sheet for CATlet and command init values; leafStateChanged sets its target to one BeanInfo for
   * a CATlet, two (CATlet then command) for a command, or null for group nodes.
   */
  private InitSheetPanel     beanInitPanel;
  private AboutPanel         aboutPanel; 
  /**
   * Pending desktop property edits; commit writes them through property descriptors and then
   * clears them, while setObject and rollback discard any leftovers.
   */
  private ConfigBuffer       applDesktopConfig;
  /**
   * Pending init-value edits; commit may swap this buffer for a new one when it hands the filled
   * one to an UpdateInstances question.
   */
  private ConfigBuffer       beanInitConfig; 
  /**
   * Shows the cells produced from rootNode; this customizer listens to it for leaf events.
   */
  private TreeCanvasBean     treeCanvas;
  /**
   * Leaf that remakeTree frames again after every rebuild; set on selection and by setObject.
   */
  private Leaf               curSelection; 
  /**
   * Hidden, unselectable root; every category, path group and the about node hang below it.
   */
  private Node               rootNode;
  /**
   * Compared by identity in leafStateChanged to show the desktop sheet instead of the init sheet.
   */
  private Node               applDesktopNode; 
  /**
   * Compared by identity in leafStateChanged to show the about panel.
   */
  private Node               aboutNode; 
  /**
   * Splitter holding the tree on one side and rightSplit on the other; adjustSize passes the
   * wanted right-hand size to it.
   */
  private MySplitter         split;

  // UI
  private Container rightSplit;
  /**
   * Left side of the splitter; holds only the tree canvas.
   */
  private Panel   panelLeft;
  /**
   * Row 0 of the right side; its North slot holds exactly one of the desktop sheet, the about
   * panel or the init sheet.
   */
  private Panel   panelRight;
  /**
   * Row 1 of the right side; shown only while setEditor holds a Component editor.
   */
  private Panel   panelEditor;

  /**
   * Only ever holds a Component editor or null, because setEditor stores nothing else; this keeps
   * the casts to Component in setEditor valid.
   */
  private PropertyEditor currentEditor;

  // additional object members
  private static Class componentClass = ClassFactory.createClassForName("java.awt.Component");
  private GridBagLayout   gbLayout;
  private GridBagConstraints gbConstr;

  /**
   * Trace output for this class; level 2 is used for the more verbose event and update messages.
   */
  private Trace trace = Trace.getInstance("ApplicationPropertyCustomizer");
    
  /////////////////
  // constructor //
  /////////////////

  /**
   * Creates a new ApplicationPropertyCustomizer object.
   * <BR>Registers itself as leaf listener of the internal TreeCanvasBean.
   */
  public ApplicationPropertyCustomizer()
  {
     // Both buffers are created once and kept for the life of the customizer; each setObject hands
     // them to freshly created sheets.
     applDesktopConfig = new ConfigBuffer();
     beanInitConfig    = new ConfigBuffer();
     
     setBackground( PortalColors.getColor( "Dialog.Background" ) );
     setForeground( PortalColors.getColor( "Dialog.Text" ) );

     split = new MySplitter();

     // Starts from an empty container so the splitter is the only child under the BorderLayout.
     removeAll();

     setLayout( new BorderLayout() );
     add( "Center", split );

     treeCanvas = new TreeCanvasBean( false );
     // Registered before any tree is set, so every leaf event from the canvas reaches
     // leafStateChanged.
     treeCanvas.addLeafListener(this);

     panelLeft = new ApplicationPropertyCustomizerClosure(this);
     panelLeft.setBackground( PortalColors.getColor( "Background" ) );
     panelLeft.add( treeCanvas );
     split.setLayoutVertical(true);
     split.setOneView(false);

     // The right side uses a GridBagLayout with two rows: the property sheet area and the optional
     // editor area.
     rightSplit = new CATContainer();

     split.addLeftComponent(panelLeft);
     split.addRightComponent(rightSplit);

     // Row 0 holds panelRight and takes all extra space; row 1 holds panelEditor, which only
     // stretches horizontally and keeps its preferred height.
     GridBagLayout     gbr = new GridBagLayout();
     GridBagConstraints gbc = new GridBagConstraints();

     rightSplit.setLayout( gbr );

     panelRight = new BorderPanel();
     panelRight.setLayout( new BorderLayout() );
     ((BorderPanel)panelRight).setDALBorder();

     panelRight.setBackground( PortalColors.getColor( "Dialog.Background" ) );
     panelRight.setForeground( PortalColors.getColor( "Dialog.Text" ) );

     gbc.insets = new Insets( 2, 2, 2, 2 );
     gbc.fill    = GridBagConstraints.BOTH;
     gbc.weightx = 1.0;
     gbc.weighty = 1.0;
     gbc.gridx = 0;
     gbc.gridy = 0;
     gbc.gridheight = 1;
     gbr.setConstraints( panelRight, gbc );
     rightSplit.add( panelRight );

     panelEditor = new BorderPanel();
     // Hidden until setEditor receives a Component editor.
     panelEditor.setVisible( false );
     panelEditor.setLayout( new BorderLayout() );
     ((BorderPanel)panelEditor).setDALBorder();

     panelEditor.setBackground( PortalColors.getColor( "Dialog.Background" ) );
     panelEditor.setForeground( PortalColors.getColor( "Dialog.Text" ) );

     // The same constraints object is reused: insets, gridx and gridheight carry over from row 0,
     // and only fill, weights and gridy change.
     gbc.fill = GridBagConstraints.HORIZONTAL;
     gbc.weightx = 0.0;
     gbc.weighty = 0.0;
     gbc.gridy = 1;

     gbr.setConstraints( panelEditor, gbc );
     rightSplit.add( panelEditor );

     validate();
  }
    
 
  ///////////////////////
  // utility functions //
  ///////////////////////

  /**
   * This method ensures that the parent window, if any, is never smaller
   * than what can be displayed for the right panel.
   * <BR>If the parent window can be bigger, then this methods resizes it.
   */
  private void adjustSize()
  {
     // Only acts when this customizer sits directly in a Window, because the resize is done by
     // packing that window.
     if ( getParent() instanceof Window )
     {     
     Dimension size,newsize,rightSize;
     rightSize = rightSplit.getSize();
     size = rightSplit.getPreferredSize();
     newsize = new Dimension( rightSize );
     
     
        
        // The right side only grows here, never shrinks. Example: current 300x200 and preferred
        // 350x180 give 350x200, so only the width grows.
        if ( rightSize.width < size.width || rightSize.height < size.height )
        {
          newsize = new Dimension( Math.max( rightSize.width, size.width ), 
                                   Math.max( rightSize.height, size.height ) );
        }
      
        // The height is also raised to the tree's preferred height so the tree is not cut off.
        // Example: a 400 pixel tree on a 768 pixel high screen lifts a height of 200 to 400.
        Dimension prefLeft = panelLeft.getPreferredSize();
        
        if( newsize.height < prefLeft.height)
        {
          Dimension screen = getToolkit().getScreenSize() ;
          
          if( prefLeft.height < screen.height)
          {
            newsize.height = prefLeft.height;
          }
          else 
          {
            newsize.height = (int)((screen.width) * 0.8);
           
          }
        }
      
        // The window is only repacked when the wanted size differs from the current right-hand
        // size, so selections that keep the size cause no extra pack.
        if ( newsize.width != rightSize.width || newsize.height != rightSize.height )
        {
        
          // The wanted size goes to the splitter's right side before pack, so pack grows the
          // window to fit it.
          split.setRightPreferredSize( newsize );
          ((Window)getParent()).pack();
        }
     }

  }

  /**
   * After showACPanel or showAboutPanel the two flags are never both true; when both are false the
   * init sheet is the panel in panelRight. The starting values describe the desktop sheet that
   * setObject adds first.
   */
  private boolean applDesktopPanelVisible = true;
  private boolean aboutPanelVisible       = false;

  /**
   * show ApplicationDesktop or CATlet panel
   *
   * @param show is true, show ApplicationDesktop; otherwise show CATlet
   */
  private void showACPanel( boolean show )
  {
    // Returns early when the requested panel is already in place. For example, show false with
    // both flags false means the init sheet is already shown. Otherwise the panel the flags mark
    // as present is removed, so only one panel is left in the North slot.
    if ( applDesktopPanelVisible == show && !aboutPanelVisible )
      return;
    
    if ( show ) // show ApplicationDesktop
    {
      if ( aboutPanelVisible ) {
        panelRight.remove( aboutPanel );
      } else {
        panelRight.remove( beanInitPanel );
      }
      panelRight.add( "North", applDesktopPanel );
      applDesktopPanel.setVisible( true );
      if ( aboutPanelVisible) {
        aboutPanel.setVisible( false );
      } else {
        beanInitPanel.setVisible( false );
      }
    }
    else
    {
      if ( aboutPanelVisible ) {
        panelRight.remove( aboutPanel );
      } else {
        panelRight.remove( applDesktopPanel );
      }
      panelRight.add( "North", beanInitPanel );
      beanInitPanel.setVisible( true );
      if ( aboutPanelVisible) {
        aboutPanel.setVisible( false );
      } else {
        applDesktopPanel.setVisible( false );
      }
    }

    // The about panel is never left marked visible by this method; the desktop flag takes the
    // requested value.
    aboutPanelVisible = false;
    applDesktopPanelVisible = show;
  }	

  /**
   * show AboutPanel
   */
  private void showAboutPanel( boolean show )
  {
    // Mirrors showACPanel for the about panel; with show false the init sheet replaces whichever
    // panel the flags mark as shown. leafStateChanged only calls it with true.
    if ( aboutPanelVisible == show && !applDesktopPanelVisible)
      return;
    
    if ( show ) // show Panneau
    {
      // The panel removed is the one the flags mark as present: the desktop sheet, or else the
      // init sheet.
      if ( applDesktopPanelVisible ) {
        panelRight.remove( applDesktopPanel );
      } else {
        panelRight.remove( beanInitPanel );        
      }
      panelRight.add( "North", aboutPanel );
      aboutPanel.setVisible( true );
      if ( applDesktopPanelVisible) {
        applDesktopPanel.setVisible( false );
      } else {
        beanInitPanel.setVisible( false );
      }
    }
    else
    {
      if ( applDesktopPanelVisible ) {
        panelRight.remove( applDesktopPanel );
      } else {
        panelRight.remove( aboutPanel );
      }
      panelRight.add( "North", beanInitPanel );
      beanInitPanel.setVisible( true );
      if ( applDesktopPanelVisible) {
        applDesktopPanel.setVisible( false );
      } else {
        aboutPanel.setVisible( false );
      }    
    }

    // Both branches leave the desktop sheet hidden, since either the about panel or the init sheet
    // is now shown.
    applDesktopPanelVisible = false;
    aboutPanelVisible = show;
  }	
  
  /**
   * Builds the TreeNodes tree.
   * <P>
   * We build these categories:
   * <UL>
   * <LI>Applications Controller</LI>
   * <LI>Browser CATlets Settings</LI>
   * <LI>Viewer CATlets Settings</LI>
   * <LI>Other CATlets Settings</LI>
   * <LI>About</LI>
   * </UL>
   * <P>The CATlets are found using the Application Model.
   * We parse the refreshed CATlets list to attach the CATlet to the appropriated
   * Viewer, Browser or Other node, or to the node path given by its settings logical path.
   */
  private void init()
  {
        
     // Rebuilds rootNode and its whole subtree on each call, discarding any tree from a previous
     // object.
     trace.println("init()");
         
     String objectTitle 	= DSWebtopLanguage.getWidgetsString("PPC_Title");
     String applDesktopTitle = DSWebtopLanguage.getWidgetsString("PPC_General");
     String aboutTitle      = AboutLanguage.getWidgetsString("aboutNodeName");
     // The root is hidden and not selectable, so its children appear as the top level; it only
     // groups the categories and the about node.
     rootNode 		= new Node( null, objectTitle, null );
     applDesktopNode 	= new Node( rootNode, applDesktopTitle, null );
     Node browserCatlet	= new Node( rootNode, CATletInfo.BrowserCATlet, null );
     Node viewerCatlet 	= new Node( rootNode, CATletInfo.ViewerCATlet, null );
     Node otherCatlet 	= new Node( rootNode, CATletInfo.OtherCATlet, null );
     aboutNode              = new Node( rootNode, aboutTitle, null);

     rootNode.setSelectable( false );
     rootNode.setVisible( false );
     browserCatlet.setSelectable(false);
     viewerCatlet.setSelectable(false);
     otherCatlet.setSelectable(false);
     // Unlike the categories, the about node is selectable and visible from the start, because it
     // opens its own panel.
     aboutNode.setSelectable(true);

     // category nodes stay hidden until they get children
     browserCatlet.setVisible( false );
     viewerCatlet.setVisible( false );
     otherCatlet.setVisible( false );
     aboutNode.setVisible(true);

     // The about node is not added yet; adding it after the CATlet loop places it after the
     // categories and after any path nodes the loop adds to the root.
     rootNode.addChild( applDesktopNode );
     rootNode.addChild( browserCatlet );
     rootNode.addChild( viewerCatlet );
     rootNode.addChild( otherCatlet );


     // Each entry describes one CATlet; only those exposing settings get a node, and the rest are
     // traced and skipped.
     CATletInfo []         list = ApplicationController.getInstance().getApplicationModel().getRefreshedCATletInfoList();

     Node group;
     Leaf catNode;
     for( int i=0; i<list.length; i++)
     {     
       trace.println( " - CATlet "+i+": "+list[i].getLabel()+" / "+list[i].getClassname() );

       if ( !list[i].isExposeSettings() )
       {
         trace.println( " --> does not expose settings - skip" );
         continue;
     	}
     	// catlet does expose settings

        String catletLabel = list[i].getLabel();
        String values      = null;
        String origin      = null;
        Object oVal        = null;
        
     	// CATlet leaf creation       
        String[] path = list[i].getSettingsLogicalPath();
        
        // With a logical path, its last element becomes the leaf label and the earlier elements
        // the group path under the root. Example: {"Tools","Drawing","Sketch"} gives group
        // /Tools/Drawing and label Sketch. A one-element path leaves an empty base path, so the
        // leaf goes directly under the root.
        if(path != null && path.length > 0)
        {
          catletLabel = path[path.length-1];
          String[] basePath = new String[path.length-1];
          System.arraycopy(path, 0, basePath, 0, path.length-1);
          group = getOrCreateNodePath(rootNode, basePath, 0);
        }
        else
        {
          // Without a path, the CATletInfo group picks the category: shared browser CATlets join
          // the browser category and any other unmatched group goes to the other category.
          if( list[i].getGroup().equals( CATletInfo.ViewerCATlet ))
          {
            group = viewerCatlet;
          }
          else if( list[i].getGroup().equals( CATletInfo.BrowserCATlet ) || 
                   list[i].getGroup().equals( CATletInfo.SharedBrowserCATlet ))
          {
            group = browserCatlet;
          }
          else
          {
            group = otherCatlet;
          }
     	}

        // There are three cases for the label under the group. If there is no child yet, a node is
        // created. A Node child without a property is reused, as when an earlier CATlet's logical
        // path created a group node with that name. Any other clash gets a numbered label from
        // getUniqueNameForChild.
        Leaf catNodeTmp = getChild(group, catletLabel);
        
        if(catNodeTmp == null)
        {
          catNode = 
            new Node( group, catletLabel, values, 0, null );
          group.addChild( catNode );
        }
        else if(catNodeTmp instanceof Node && catNodeTmp.getProperty() == null)
        {
          catNode = catNodeTmp;
        }
        else
        {
          catletLabel = getUniqueNameForChild(group, catletLabel); 

          catNode = 
            new Node( group, catletLabel, values, 0, null );
          group.addChild( catNode ); 
        }  
        
        // attach the catletProperty to the node
        catNode.setProperty( new CATletLeafProperty(list[i]) );
     }// end for

     // Added last so it follows every category and path group in child order.
     rootNode.addChild( aboutNode );

     // Only the three categories are sorted and then shown; nodes created through logical paths
     // keep their insertion order.
     rootNode.setOpen( true );
     if (browserCatlet.getLeafList() != null)
     {
       sortNode(browserCatlet); 
       browserCatlet.setVisible( true );
     }
     if (viewerCatlet.getLeafList() != null)
     {
       sortNode(viewerCatlet);
       viewerCatlet.setVisible( true );
     }
     if (otherCatlet.getLeafList() != null)
     {
       sortNode(otherCatlet);
       otherCatlet.setVisible( true );
     }



  }// init
  
  /**
   * Updates the displayed tree.
   * <P>
   * Rebuilds the tree cells from the root node and frames the current selection again.
   */
  private void remakeTree()
  {
  	// Converts the node tree into cells through the tree-cell data flavor. If that fails, the
  	// canvas keeps its previous cells and the method returns without validating.
  	TreeCellArray tca; 
  	
  	try
  	{
  		tca   = 
      		   (TreeCellArray)rootNode.getTransferData(CATIADataFlavor.treeCellArrayFlavor); 
	} 
	catch ( Exception e ) { tca = null; trace.println( "Problem with data transfert: " ); return; } 
	
	treeCanvas.setTree( tca.getArray() );
	treeCanvas.setName( "SelectTree["+rootNode.getValue()+"]" );
    
     // The cells are new after setTree, so the current selection is found by the identity of each
     // cell's origin object and framed again.
     if(curSelection != null)
     {
       TreeCell [] leavesTC = treeCanvas.getTree();
       for( int i=0; i<leavesTC.length; i++ )
      {
        if(leavesTC[i].getOriginObject() == curSelection)
        {
            curSelection = (Leaf)leavesTC[i].getOriginObject();
            treeCanvas.frameItem( leavesTC[i] );
            break;
        }
      }
    }
     
     validate();     
  }  
  
  //////////////////////////////
  // LeafListener Implementation //
  /////////////////////////////
  
  /**
   * LeafListener implementation.
   * <P>Handles double click, state switch, selection and unselection of tree leaves.
   * @param evt a LeafEvent
   */
  public void leafStateChanged( LeafEvent evt )
  {
	// A null item gives a null leaf.
	TreeCell tc = (TreeCell)evt.getItem();
	Leaf leaf = tc == null ? null : (Leaf)tc.getOriginObject();
	
	trace.println("LeafEvent: "+evt.toString(), 2 );
	
	// State 2 casts the leaf to Node without checking. For a CATlet node, its BeanInfo and command
	// BeanInfos are computed against the node before it toggles open, and the tree is rebuilt to
	// show the change.
	if( evt.getStateChange() == 2 )
	{	
		Node node = (Node)leaf;
		
		if ( leaf.getProperty() instanceof CATletLeafProperty )  
	  	{ 
            	CATletLeafProperty cp	= (CATletLeafProperty)leaf.getProperty();

            	cp.getBeanInfo();
            	cp.computeCommandBeanInfos( node );
        	} 
		
		node.setOpen( !(node).isOpen() ); 
		remakeTree();	
	}
	else if( evt.getStateChange() == 3 )
	{
		// State 3 toggles like state 2 but only for Node leaves; other leaves are ignored.
		if ( leaf instanceof Node)
		{
			Node node = (Node)leaf;
			
	 		if ( leaf.getProperty() instanceof CATletLeafProperty )  
	  		{ 
	     		CATletLeafProperty cp	= (CATletLeafProperty)leaf.getProperty(); 
	
	     		cp.getBeanInfo();
	     		cp.computeCommandBeanInfos( node );
	 		}

 			node.setOpen( !(node).isOpen() );
 			remakeTree();
		}
	}
	else if ( evt.getStateChange() == 0 )
    {
		// State 0 records the selection, frames it and hides any editor left from the previous
		// selection before choosing what the right panel shows.
		curSelection = leaf;		

      	treeCanvas.frameItem( tc );
      	
      	setEditor( null );
   
   		
      	// special case: the nodes "applDesktopNode" and "aboutNode" tied to
      	// the ApplicationDesktop and its settings are handled separately,
      	// each with its own panel
      	if ( leaf == aboutNode )	// node "aboutNode"
      	{
      	  showAboutPanel(true);         
          // adjustSize runs after the swap so the window can grow to the new panel's preferred
          // size.
          adjustSize();
          validate();
          return;
      	}
      	else if ( leaf == applDesktopNode ) 	// node "applDesktopNode"
      	{
      	  showACPanel(true);         
          adjustSize();
          validate();
          return;
      	}
      	else if ( leaf.getProperty() == null ) 		// node "browserCatlet", "viewerCatlet" ou "otherCatlet"
		{
		  // Nodes without a property are the categories and the group nodes from logical paths;
		  // they show the init sheet with no target.
		  beanInitPanel.setTarget( null ); 
		  showACPanel(false);		   
		  adjustSize();
		  validate();
          return;
		}
      
      	
      	// Stays null when the property is neither a CATlet nor a command property; the init sheet
      	// then gets no target.
      	BeanInfo bieans[] = null;

      	if ( leaf.getProperty() instanceof CATletLeafProperty )
      	{
         	CATletLeafProperty cp	= (CATletLeafProperty)leaf.getProperty(); 
		 		 
		// un CATlet
            	bieans    = new BeanInfo[1];
         		// A CATlet selection passes a single BeanInfo, so the init sheet edits CATlet
         		// values only.
         		bieans[0] = cp.getBeanInfo(); // CurrentCATlet

      	}
		
	  	else if ( leaf.getProperty() instanceof CommandLeafProperty )
      	{          	        
         	// une commande
	    	bieans    = new BeanInfo[2];
	    	// A command leaf needs a CATlet father: index 0 carries the CATlet BeanInfo and index
	    	// 1 the command BeanInfo. Without such a father the method returns after tracing, and
	    	// the right panel keeps its current sheet.
	    	Leaf father = leaf.getFather();
	    	if(father == null)
	    	{
	      	trace.println("WARN: CATlet node not found!!!");
	      		return;
	    	}
	    	else
	    	{
	      	Object fatherProperty =  father.getProperty();
	      	if( (fatherProperty instanceof CATletLeafProperty)==false )
	      	{
			trace.println("WARN: father node is not a CATlet!!!");
			return;
	      	}
	    	}
	    
	    	bieans[0] = ((CATletLeafProperty) father.getProperty()).getBeanInfo(); // CurrentCATlet
         	bieans[1] = ((CommandLeafProperty)leaf.getProperty()).getBeanInfo();   // CurrentCommand
      	}
       
      	
      	// The init sheet takes the new target before it is swapped in, so it shows the chosen
      	// CATlet or command at once.
      	beanInitPanel.setTarget( bieans );
      	showACPanel(false);
      		
      	adjustSize();
      	validate();
	}
	else if( evt.getStateChange() == 1 )
	{		
	 	// State 1 removes the frame from the cell and repaints; curSelection is left unchanged.
	 	treeCanvas.unframeItem( tc );
	 	treeCanvas.repaint();
	}	
  }
  
  /**
   * From Customizer : Register a PropertyChangeListener with the customizer.
   * <BR>Does nothing here.
   *
   * @param listener the listener (ignored)
   */
  public void addPropertyChangeListener( PropertyChangeListener listener )
  {
  }
 
  /**
   * From Customizer : Unregister a PropertyChangeListener with the customizer.
   * <BR>Does nothing here.
   *
   * @param listener the listener (ignored)
   */
  public void removePropertyChangeListener( PropertyChangeListener listener )
  {
  }

  /**
   * From Customizer : Set the object that is to be customizer.
   *
   * @param bean The object to be customized; in our case, a Desktop object
   */
  public void setObject( Object bean )
  {
      // Values left in either buffer from an earlier object are dropped, not committed, before the
      // new object is shown.
      if( !applDesktopConfig.isEmpty() ) 
      { 
          trace.println("ERROR: previous Desktop still had unflushed configuration values!!!"); 
          applDesktopConfig.reinitialize();
      }    
      if( !beanInitConfig.isEmpty() ) 
      { 
          trace.println("ERROR: previous CATlets still had unflushed configuration values!!!"); 
          beanInitConfig.reinitialize();
      }      

      if ( bean == null )
      {
        // A null bean removes the customizer's children, drops both sheets and empties the tree.
        removeAll();
        
        if ( beanInitPanel != null )
        {
            beanInitPanel.setTarget( null );
            beanInitPanel = null;
        }  
        
        if ( applDesktopPanel != null )
        {
            applDesktopPanel.setObject( null );
            applDesktopPanel = null;
        }
        
        treeCanvas.setTree( (new TreeCell[0]) );
      }
      else if ( ! (bean instanceof ApplicationDesktop) )
      {
        // Other bean types are only traced; the current sheets and tree stay as they are.
        trace.println("don't have an instance of ApplicationDesktop");
      }
      else
      {
         // Fresh sheets are built for each bean but share the long-lived buffers, so commit and
         // rollback see the edits from any sheet. The about panel is created only once and then
         // reused.
         beanInitPanel     = new InitSheetPanel();
         beanInitPanel.setConfigBuffer( beanInitConfig );
                
         applDesktopPanel  = new PropertySheetPanel();
         applDesktopPanel.setConfigBuffer (applDesktopConfig);

         if ( aboutPanel == null )
         {
           aboutPanel = new AboutPanel();
         }
         
         applDesktopPanel.setObject( bean );
         // The desktop sheet is shown first; init must then build the tree before any node can be
         // selected.
         panelRight.add( "North", applDesktopPanel );
         panelRight.validate();
         init();
         
         // The desktop node is the default selection; it is replaced below when the active CATlet
         // exposes settings and has a leaf.
         curSelection = applDesktopNode ;
        
         applDesktopNode.setOpen(true);
         aboutNode.setOpen(true);


         
         ApplicationController ac	= ApplicationController.getInstance();
         ICATlet activeCATlet 		= ac.getActiveCATlet();
         
         if ( activeCATlet != null )
         {
         	String activeCATletClassname			= activeCATlet.getClass().getName();
         	CATletInfo [] catletInfoList  = ac.getApplicationModel().getRefreshedCATletInfoList();

         	// Only the first CATletInfo whose class name matches the active CATlet is used; every
         	// exit taken after a match ends the loop.
         	for ( int i=0; i<catletInfoList.length; i++ )
         	{
         		if ( ! catletInfoList[i].getClassname().equals(activeCATletClassname) )
         			continue;
         			
         		if ( ! catletInfoList[i].isExposeSettings() ) // does not expose settings: ignore
         			break;
         			
         	  // The leaf is found by class name depth-first, so it is found whether it sits in a
         	  // category or under a logical path.
         	  Leaf activeCATletNode							= findCATletLeaf( rootNode, activeCATletClassname );
         	  if( activeCATletNode == null)
         	  {
         	    trace.println("ERROR: CATlet is not registered: "+catletInfoList[i].getLabel());
         		  break;  
         	  }
			  if (! (activeCATletNode.getProperty() instanceof CATletLeafProperty) )
			  {
				trace.println("ERROR: unexpected node type found for CATlet: "+catletInfoList[i].getLabel());
				break;
			  }
			  
             curSelection	= activeCATletNode;
         	  BeanInfo bieans[] 							 	= new BeanInfo[1];
         		bieans[0] 										= ((CATletLeafProperty) activeCATletNode.getProperty()).getBeanInfo();
         		// computeBeanInfos also ..
         		((CATletLeafProperty) activeCATletNode.getProperty()).computeCommandBeanInfos( (Node)activeCATletNode );
         			
         		// open the treeCanvas beans
         		Node node = (Node)activeCATletNode;
         		// Opening the CATlet node and each ancestor up to the hidden root makes the
         		// selected leaf visible once the tree is rebuilt.
         		while( node != null )
         		{
         			node.setOpen( true );
         			node = ((Leaf)node).getFather();
         		}
         			
         		// The active CATlet's sheet replaces the desktop sheet, mirroring what selecting
         		// its leaf would do.
         		beanInitPanel.setTarget( bieans ); 
         		showACPanel(false);
         			
         		break;
         	}
         	
         }// activeCATlet
		
			// remakeTree frames curSelection, which is either the desktop node or the active
			// CATlet's leaf.
			remakeTree();
		
			adjustSize();
      
      // The divider is placed 3 pixels past the tree's preferred width. adjustSize then runs again
      // because moving the divider changes the right side's current size.
      split.setDividerLocation(treeCanvas.getPreferredSize().width + 3);
		
			adjustSize();
    }  
  }
  
  /**
   * From Customizer : Set the current editor for this customizer.
   * <BR>A Component editor is shown below the property panel; any other value hides the editor panel.
   *
   * @param editor the editor to show, or null
   */
  public void setEditor( PropertyEditor editor )
  {
    // Passing the current editor again does nothing, including null when no editor is shown.
    if ( editor == currentEditor )
      return;
    
    if ( editor instanceof Component)
    {
      // remove old
      if ( currentEditor != null )
      {
        panelEditor.remove( (Component)currentEditor );
      }   
      currentEditor = editor;

      // The Component editor fills the editor row; adjustSize then lets the window grow to include
      // it.
      panelEditor.add( "Center", (Component)currentEditor );
      panelEditor.setVisible(true);
      validate();
      
      adjustSize();
      validate();
    }
    else
    {
      // Any non-Component editor, including null, hides the editor row. The stored editor is
      // always a Component, so the cast holds.
      if ( currentEditor != null)
      {
        panelEditor.remove( (Component)currentEditor );
        currentEditor = null;
      }
      panelEditor.setVisible(false);
      validate();
    }
  }	
  
  /**
   * From Customizer : Commit
   */
  public void commit()
  {
        Object target 	= null;
        Object mthod   = null;
        Object value  = null;
        
  		// Applications Controller Settings
  		if( !applDesktopConfig.isEmpty() )
  		{  
          trace.println("applying changes to ApplicationDesktop");
          
  		  // Each target's ID is the object to change, and each value's info is a
  		  // PropertyDescriptor for one of its properties.
  		  ConfigTarget[] listObj = applDesktopConfig.getTargetsList();
          for(int i=0; i<listObj.length; i++) 
  		  {
            target   = listObj[i].getID(); 
            ConfigValue[] listVal = listObj[i].getValuesList(); 
            for(int j=0; j<listVal.length; j++) 
            {
      		 mthod = listVal[j].getInfo();
      		 value = listVal[j].getValue();
      		 // Properties without a write method are skipped.
      		 Method m = ((PropertyDescriptor)mthod).getWriteMethod();  
      		 
      		 if( m != null )
             {
             Method getm = ((PropertyDescriptor)mthod).getReadMethod();
             try{
		    	// The write method runs only when the read value differs, and a null previous
		    	// value always leads to a write. An exception is traced for that property and the
		    	// remaining properties are still applied.
		    	Object previousValue = getm.invoke( target, (Object[])null);	   		
	    		if(previousValue==null || !previousValue.equals(value))
                {
                    m.invoke( target, new Object[]{value} );
		    	}         
              } 
              catch(Exception e) {
                trace.println("ERROR: Exception while updating "+((PropertyDescriptor)mthod).getName());
              }
            }
            }
		      // A Component target is repainted once, after all its properties have been
		      // processed.
		      if( Beans.isInstanceOf(target, componentClass))
	    	  {
	  			((Component)Beans.getInstanceOf(target, componentClass)).repaint();
	    	  }    
		}
		// The desktop buffer is cleared after all targets have been processed.
		applDesktopConfig.reinitialize();
	}
        
        
        // InitSheet
        if(!beanInitConfig.isEmpty())
        {
        // Set once any edited target belongs to the class of a displayed CATlet; only then is the
        // user asked to update live instances.
        boolean askForApplyingToInstances = false;	// doit-on demander "Applying your changes to beans ?" ? 
	    ICATlet[] displayedCATlets 				= ApplicationController.getInstance().getListOfDisplayedCATlets();
	    
            String YesString = BaseLanguage.getWidgetsString("Button_Yes");
            String NoString = BaseLanguage.getWidgetsString("Button_No");

            trace.println("storing new bean init values");
                    
        if(!beanInitConfig.isEmpty()) 
        {
            ConfigTarget[] listObj = beanInitConfig.getTargetsList();
            BeanInfo[] commandTargetInfo;
            for(int i=0; i<listObj.length; i++) 
            {
                // The target info is a BeanInfo array. Index 0 is treated as the CATlet and, when
                // present, index 1 as the command, which is how updateCommandValues reads it.
                commandTargetInfo = (BeanInfo[])listObj[i].getInfo();   
                ConfigValue[] listVal = listObj[i].getValuesList();
                for(int j=0; j<listVal.length; j++) 
                {
                    PropertyDescriptor info =(PropertyDescriptor)listVal[j].getInfo();
                    Object newvalue =listVal[j].getValue();
                    // A stored init value is rewritten only when it differs from the edited value;
                    // a missing stored value counts as different.
                    Object oldValue = BeanInitServices.getInitValue(commandTargetInfo,info);
                                                            if(oldValue==null || !oldValue.equals(newvalue))
                        BeanInitServices.setInitValue(commandTargetInfo,info,newvalue);
		        }
					   
		        // Once the flag is set, later targets skip the comparison with displayed CATlets.
		        if(commandTargetInfo.length>0 && !askForApplyingToInstances)
        			{
        				for(int j=0; j<displayedCATlets.length; j++)
        				{
        					BeanInfo catletBI = CATIntrospector.getBeanInfo(displayedCATlets[j].getClass());
        						
        					if( catletBI != null && commandTargetInfo != null && commandTargetInfo.length >0)
        					{
	        						if( catletBI.equals( commandTargetInfo[0]))
	        						{
	        							askForApplyingToInstances = true;
	        							break;
	        						}
        					}
		        		}
		        }
			}
	  			
            // Stored init values are flushed once, after every target has been processed.
            BeanInitServices.flush();

            if( askForApplyingToInstances )
            {
		        // The question is sent with the not-update reply as the default action, and the
		        // answer arrives in UpdateInstances.userAnswered.
		        String question = DSWebtopLanguage.getMessagesString("PPC_AskUpdateCATlets");            
			     UpdateInstances qsd = new UpdateInstances( beanInitConfig, 
                                           YesString,
                                           NoString ); 
			     CommonSupport.sendAckMessage( 0,
                                              question, 
                                              YesString,
                                              NoString, 
                                              qsd);
			     // The filled buffer now belongs to the pending question, so a new buffer replaces
			     // it in the field and in the init sheet. Edits made before the user answers go to
			     // the new buffer and are not applied by that answer.
			     beanInitConfig = new ConfigBuffer();
      beanInitPanel.setConfigBuffer( beanInitConfig );
	  		 }
	  		 else
	  		 {
	    		// Without a question the buffer is simply cleared, since its values are already
	    		// stored.
	    		beanInitConfig.reinitialize();				
	  		 }
        }   
    }		
    
    // Workshop validity of displayed CATlets is refreshed after every commit, whether or not
    // anything was pending.
    updateCmdHeadersValidity();
    }
  
  /**
   * From Customizer : Rollback; drops all pending configuration values.
   */
  public void rollback()
  {
  	// Both buffers are cleared without writing anything, and the workshop validity refresh still
  	// runs.
  	applDesktopConfig.reinitialize();
  	beanInitConfig.reinitialize();
  	updateCmdHeadersValidity();
  }
  
  ////////////////////////////
  // QuestionSourceWithDefault (from helper)//
  ////////////////////////////
  /**
   * Applies the stored bean init values to the displayed CATlet instances
   * when the user agrees.
   */
  class UpdateInstances implements QuestionSourceWithDefault
  {
    /**
     * Keeps its own reference to the buffer that commit handed over, so later swaps of the outer
     * field do not affect it.
     */
    private ConfigBuffer beanInitConfig;
    private String doUpdateReply;
    private String doNotUpdateReply;


    public UpdateInstances( ConfigBuffer cb, String reply, String defar)
    {
        beanInitConfig = cb;
	    doUpdateReply = reply; 
	    doNotUpdateReply = defar;
    }


    /**
     * The not-update reply is the default action.
     */
    public String getDefaultAction()
    {
        return doNotUpdateReply;
    }


    public void userAnswered( String replyAction )
    {

        // Only the exact update reply applies values; any other answer goes straight to the
        // validity refresh and clearing below.
        if (replyAction.equals(doUpdateReply))
        {
            trace.println("applying changes to all CATlet instances");

	        ICATlet[] displayedCATlets = ApplicationController.getInstance().getListOfDisplayedCATlets();
            ConfigTarget[] listObj = beanInitConfig.getTargetsList();
            for(int i=0; i<displayedCATlets.length; i++) 
	        {
    	        ICATlet catlet = displayedCATlets[i];
        		BeanInfo catletBI = CATIntrospector.getBeanInfo(catlet.getClass());
		            
                if( catletBI != null )
                {

	                for(int j=0; j<listObj.length; j++) 
        		    {
                        // A CATlet is matched here against the target ID, whereas commit and
                        // updateCommandValues read the BeanInfo array in the target info.
                        if( catletBI.equals( listObj[j].getID() ) )
                        {
                            ConfigValue[] listVal = listObj[j].getValuesList();
                		    for(int k=0; k<listVal.length; k++) 
                		    {
                                PropertyDescriptor info=(PropertyDescriptor)listVal[k].getInfo();
                                Object newvalue = listVal[k].getValue();                          
                                Method m = info.getWriteMethod();
                                
    						    // Same rule as commit: write only when the current value differs
    						    // or is null, and trace and continue on exceptions.
    						    if(m != null) {
    						        Method getm = info.getReadMethod();
                                    try {
                                        Object previousvalue = getm.invoke( catlet, (Object[])null);                                  
                                     		if(previousvalue==null || !previousvalue.equals(newvalue)){
                				        	m.invoke( catlet, new Object[]{newvalue} );
                                            trace.println("--- changes ( "+listVal[k]+") applied to "+catlet, 2 );
                          		    	    }
                                    } catch(Exception e) {
                                        trace.println("ERROR: Exception while updating "+info.getName());
                                    }
                                }
                            }
                            if(Beans.isInstanceOf(catlet, componentClass))
                                ((Component)Beans.getInstanceOf(catlet, componentClass)).repaint();                           
                            // Only the first target matching the CATlet's BeanInfo is applied to
                            // it.
                            break;
                        }
                    }
                }
            }
            // Command headers are reinitialized after the CATlet properties have been written.
            updateCommandValues();
        }
        
	    updateCmdHeadersValidity();

        // Clears the handed-over buffer whatever the answer; the init sheet already uses the newer
        // buffer.
        beanInitConfig.reinitialize();

    }

    private void updateCommandValues()
    {
        // Forces re-initialization of command headers in displayed CATlets for which a command
        // target was edited.
        ICATlet [] displayedCATlets 				= ApplicationController.getInstance().getListOfDisplayedCATlets();
        ConfigTarget[] listObj = beanInitConfig.getTargetsList();
        BeanInfo[] commandTargetInfo = null;
        BeanInfo commandBI = null;
        String[] commandCl = null;
        Object commandInstance = null;
        CATletInfo curCI = null;
	    Vector catletsToUpdate = new Vector();
        

        for( int i = 0; i < displayedCATlets.length; i++ )
        {
	        boolean stop = false;
    	    BeanInfo catletBI = CATIntrospector.getBeanInfo(displayedCATlets[i].getClass());
		            
            if( catletBI != null )
            {
                for( int j = 0 ; j < listObj.length && !stop ; j++ )
    	        {
        		    commandTargetInfo = (BeanInfo[])listObj[j].getInfo();
                    // Targets with fewer than two BeanInfos carry only CATlet values and are
                    // skipped here.
                    if ( commandTargetInfo == null || commandTargetInfo.length < 2)
                        continue;
                    // The first command target naming this CATlet's BeanInfo marks the CATlet for
                    // header updates and stops the search.
                    if( catletBI.equals( commandTargetInfo[0] ) )
                    {
	                    catletsToUpdate.addElement(displayedCATlets[i]);
	                    stop = true;
	                }
	            }
        
	            if (stop)
	            {
                    // The CATlet's workshop supplies its command headers; without a workshop only
                    // a trace is written.
                    Workshop ws = CATletAccessor.getInstance().getWorkshop(displayedCATlets[i]);
                    if (ws != null)
                    {
                        CmdHeader ch[] = ws.getHeaderList();
                        // Sized to the header count; entries for headers without a command class
                        // stay null.
                        commandCl = new String[ ch.length ];
                        for( int k = 0; k < ch.length; k++ )
                        {
                            if( ch[k].getCommandClass() == null ) continue;
                            commandCl[k] = ch[k].getCommandClass().getName();
                
                            if( commandCl[k] == null )     continue;                        
                            Class commandClass = ClassFactory.createClassForName( commandCl[k] );
                            if( commandClass == null )    continue;                        
                            // The command's BeanInfo is compared by equality with index 1 of each
                            // target's BeanInfo array.
                            commandBI = CATIntrospector.getBeanInfo(commandClass); 
                       
            		        // a command has been found
                            for( int l = 0 ; l < listObj.length ; l++ )
                	        {
                    		    commandTargetInfo = (BeanInfo[])listObj[l].getInfo();
                    		    if ( commandTargetInfo == null || commandTargetInfo.length < 2)
                    		        continue;
                    		    // A header is reinitialized when a target names both this CATlet's
                    		    // BeanInfo and this command's BeanInfo. Example: target {CATletBI,
                    		    // CmdBI} matches header k whose class introspects to CmdBI.
                    		    if( (catletBI.equals( commandTargetInfo[0] ))
		                            && (commandBI.equals( commandTargetInfo[1] )) )
                		        {
        		                    // force to update command's bean-properties values
		                            ch[k].forceInitialize();
                      		        trace.println("--- changes made on [ CATlet | Command ] : [" 
                			                      +displayedCATlets[i]+" | "+commandCl[k]+" ]", 
                      			                  2);
                	            }
                	        }// end for l
                        }//end for k
                        continue;         
                    }// end if not null
                    else 
                    {
                        trace.println("couldn't get workshop from CATlet/JCATlet "+displayedCATlets[i]);
                    }
    	        }//end if catlet
            }
        }//end for i
    }
  }//end helper class

  /**
   * Updates the workshop validity of every displayed CATlet.
   */
  private void updateCmdHeadersValidity()
  {
    // Takes a fresh list of displayed CATlets on each call, so it covers CATlets opened since the
    // last commit.
    ICATlet[] displayedCATlets = ApplicationController.getInstance().getListOfDisplayedCATlets();
    for( int i = 0; i < displayedCATlets.length; i++ )
    {
      CATletAccessor.getInstance().updateWorkshopValidity( displayedCATlets[i] );
    }
  }
 

  ////////////////////////
  // static functions //
  ///////////////////////

  /**
   * Sorts node leaves given a comparison algorithm (see {@link NodeComparator}).
   * 
   * @param who the node whose leaves are sorted
   */
  private static void sortNode(Node who)
  {
    // No leaf list means there is nothing to sort. The sorted array is written back with
    // setLeafList.
    Leaf[] leaves = who.getLeafList();
    if(leaves != null)
    {
      ArrayServices.sort(leaves, new NodeComparator());
      who.setLeafList(leaves);
    }
  }

  /**
   * Get (if such path exists) or create a node path.
   * 
   * @param startingLeaf the node the path starts from
   * @param path the node names
   * @param index the current position in path
   * @return the last node of the path
   */
  private static Node getOrCreateNodePath(Node startingLeaf, String[] path, int index)
  {
    // Example: path {"A","B"} from the root reuses an existing Node child A, creates B under it if
    // missing, and returns B. An empty path returns the start node itself.
    if(index == path.length)
    {
      return startingLeaf;
    }
    
    Leaf[] leaves = startingLeaf.getLeafList();
    if(leaves != null)
    {
      for(int i=0; i<leaves.length; i++)
      {
        // Only Node children match by value, so a plain leaf with the same label is not descended
        // into and a group node is created beside it.
        if(leaves[i] instanceof Node && leaves[i].getValue().equals(path[index]) )
        {
          return getOrCreateNodePath((Node)leaves[i], path, index+1);
        }
      }
    }
    
    // Node not found
    Node tmp = new Node(startingLeaf, path[index], null, 0, null);
    // Group nodes made here are not selectable and have no property, which is how init recognises
    // them when a CATlet label later matches one.
    tmp.setSelectable(false);
    startingLeaf.addChild(tmp);
    return getOrCreateNodePath(tmp, path, index+1);
  }
  
  /**
   * Find a CATlet leaf, given its class name.
   * 
   * @param from the node the search starts from
   * @param className the CATlet class name
   * @return the matching leaf, or null
   */
  private static Leaf findCATletLeaf(Node from, String className)
  {
    // Searches depth-first in child order; a leaf's own property is checked before its children,
    // and the first match wins.
    Leaf[] leaves = from.getLeafList();
    if(leaves == null)
    {
      return null;
    }
    for(int i=0; i<leaves.length; i++)
    {
      if(leaves[i].getProperty() instanceof CATletLeafProperty && 
         ((CATletLeafProperty)leaves[i].getProperty()).catletInfo.getClassname().equals(className))
      {
        return leaves[i];
      }
      else if(leaves[i] instanceof Node)
      {
        Leaf result = findCATletLeaf((Node)leaves[i], className);
        if(result != null)
        {
          return result;
        }
      }
    }
    return null;
  }
  
  /**
   * Return a name that is not used by any children of node, starting with prefix.
   * 
   * @param node the parent node
   * @param prefix the wanted name
   * @return prefix, or prefix followed by a number in parentheses
   */
  private static String getUniqueNameForChild(Node node, String prefix)
  {
    if(getChild(node, prefix) == null)
    {
      return prefix;
    }
    
    // Example: with children "Sketch" and "Sketch (2)" present, the loop tries "Sketch (2)", then
    // "Sketch (3)", and returns the latter.
    int i=2;
    String tmp;
    do
    {
      tmp = prefix+" ("+i+")";
      i++;
    }while(getChild(node, tmp) != null);
    return tmp; 
  }
  
  /**
   * Return leaf child of node with name 'name'
   * 
   * @param node the parent node
   * @param name the child name
   * @return the matching child, or null
   */
  private static Leaf getChild(Node node, String name)
  {
    Leaf[] leaf = node.getLeafList();
    
    if(leaf == null)
    {
      return null;
    }
    
    for(int i=0; i<leaf.length;i++)
    {
      // Matches any leaf type by value and returns the first match in child order.
      if(leaf[i].getValue().equals(name))
      {
        return leaf[i];
      }
    }
    return null;
  }
  
  /**
   * Return leaf path as string:
   * /Node 1/node 2/.../node n
   */
  public static String getFullPath(Leaf f)
  {
    if(f == null)
    {
      return null;
    }
    // Recursion climbs the fathers until it reaches a leaf without one. Example: root R, child A
    // and leaf B give /R/A/B, including the hidden root's label.
    Node n = f.getFather();
    
    if(n == null)
    {
      return "/"+f.getValue();
    }
    else
    {
      return getFullPath(n)+"/"+f.getValue();
    }
  }
}// end class ApplicationPropertyCustomizer
