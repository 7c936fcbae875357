package com.lanvebex.catweb.basecx.catlet.view;

import com.lanvebex.catweb.base.event.CSOEvent;
import com.lanvebex.catweb.base.event.CSOListener;
import com.lanvebex.catweb.base.swing.CATJTree;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.catlet.view.BaseViewer;
import com.lanvebex.catweb.base2.event.LocalHookup;
import com.lanvebex.catweb.base2.event.ViewInitEvent;
import com.lanvebex.catweb.base2.event.ViewerEvent;
import com.lanvebex.catweb.basecx.catlet.model.ModelCx;
import com.lanvebex.catweb.basecx.catlet.model.PathElement;
import com.lanvebex.catweb.basecx.catlet.model.TreeConverterInterface;
import com.lanvebex.catweb.basecx.catlet.model.TreeModelConverter;
import com.lanvebex.catweb.basecx.datatransfer.BaseV5DataFlavor;
import com.lanvebex.catweb.basecx.event.TreeSelectionAskedEvent;
import com.lanvebex.catweb.basecx.event.TreeSelectionAskedListener;
import com.lanvebex.catweb.basecx.swing.DeferredTreeSelectionModel;
import com.lanvebex.catweb.basecx.util.BaseV5Language;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;

import javax.swing.JScrollPane;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A SWING component to display a TreeModel.
 */
public class TreeViewer
  extends BaseViewer
  implements CSOListener, TreeSelectionAskedListener {

    private TreeModelConverter treeModelConverter;
    private CATJTree tree;

    private static Trace trace = Trace.getInstance( "TreeViewer" );
    private JScrollPane scrollPane ;

    public TreeViewer() {
        trace.println( "TreeViewer constructor" );
        // Create scroll pane
        scrollPane = new JScrollPane();
        this.add ( scrollPane ) ;
        // Create JTree
        tree = new CATJTree();
        // Setup custom selection model
        DeferredTreeSelectionModel sm = new DeferredTreeSelectionModel();

        // The deferred model reports asked selections to this viewer instead of applying them
        // directly.
        tree.setSelectionModel( sm );
        sm.addTreeSelectionAskedListener( this );        
        // Add tree to scroll pane
        scrollPane.setViewportView( tree );
        // Minimum size of viewer
        this.setMinimumSize( new Dimension( 20, 20 ) ) ;
    }

 /**
   * abstract method to update component when sg changes
   */
  public void update( Transferable data ) {
    // Any failure, including a wrong flavor, leaves the previous tree model shown.
    trace.println( "TreeViewer update" );
    try {
      TreeModel result = (TreeModel) data.getTransferData( BaseV5DataFlavor.swingTreeModelFlavor );
      tree.setModel ( result ) ;
    } catch( Exception e ) {
      System.out.println ( "an error occured during update" ) ;
      e.printStackTrace();
    }
  }
  
   /**
   * abstract method. To reimplement (if you want to have highlight).
   */
  public Object decode(Object arg) { 
    if ( treeModelConverter == null )
	  return null;
	return treeModelConverter.decode( arg ) ; 
  }

  /**
  * No frame concept for Tree Viewer
  */  
  public void reframe() {
  }  
  
  /**
  * When the view is initialized, get the SWING tree converter from the model and listen to it
  */  
  public void viewInitialized( ViewInitEvent event )
  {
    trace.println( "TreeViewer viewInitialized" );
    // Get the swing treeModel converter
    
    if ( event.getModel2() instanceof ModelCx )
      treeModelConverter = (TreeModelConverter) ( (ModelCx)event.getModel2() ).getConverter( BaseV5DataFlavor.swingTreeModelFlavor );
    if ( treeModelConverter == null )
      {
      System.out.println( "ERROR: couldn't get an swingTreeModelFlavor converter" );
      return;
      }
    // Add property change listener
    treeModelConverter.addPropertyChangeListener( this );
    update( treeModelConverter );
  }

  /**
   * abstract method (from a BaseViewer to a BaseModelListener : the viewer name).
   */
  public String getViewerName()
  {
    return BaseV5Language.getWidgetsString( "Tree_Viewer_Title" );
  }

  /**
   * Unsubscribes the old hookup before subscribing, then lets the base class store the new hookup.
   */
  public void setHookup( LocalHookup hookup )
  {
    trace.println( "TreeViewer setHookup" );
    // Remove Listener on hookup
    if (getHookup()!=null) {
        trace.println( "INFO: unsubscribing previous hookup" );
        getHookup().unsubscribe (this, "com.lanvebex.catweb.base.event.CSOListener") ;
    }
    // Add Listener on hookup
    if (hookup!=null) {
        trace.println( "INFO: subscribing new hookup" );
        hookup.subscribe (this, "com.lanvebex.catweb.base.event.CSOListener") ;
    }
    super.setHookup( hookup );
  }

  /**
   * Unsubscribes and drops the converter listener before super.cleanup(); tree is nulled, so
   * csoChanged afterwards would throw.
   */
  public void cleanup() {
    // Remove Listener on hookup
    if (getHookup()!=null)
        getHookup().unsubscribe (this, "com.lanvebex.catweb.base.event.CSOListener") ;
    // Remove PropertyChange listener on converter
    if (treeModelConverter != null) {
        treeModelConverter.removePropertyChangeListener(this);
        treeModelConverter = null;
    }

	tree = null;
	super.cleanup();
  }

  /**
   * When data changes, update the JTree
   */
  public void propertyChange ( PropertyChangeEvent e ) {
    trace.println( "TreeViewer propertyChange" );
    if( e.getSource() instanceof Transferable ) {
      update( (Transferable)e.getSource() ) ;
    }
  }

  /**
   * When a tree selection is asked, fire a viewer event for it
   */
  public void treeSelectionAsked ( TreeSelectionAskedEvent event ) {
        trace.println( "TreeViewer treeSelectionAsked" );
        // Compute control: 0 none, 1 shift, 2 ctrl
        int control = 0;
        if ( event.getType() == TreeSelectionAskedEvent.TREEPATH_ADDED ) {
            control = 1;
        } else if ( event.getType() == TreeSelectionAskedEvent.TREEPATH_REMOVED ) {
            control = 2;
        }
        // Compute tree path(s) (if any)
        TreePath[] paths = event.getNewTreePath();
        // Fire the viewer event (1: single click)
        if ( ( paths != null ) && ( paths.length > 0 ) )
            this.fireViewerEvent( new ViewerEvent( this, 1, control, paths[0] ) );
        else
            this.fireViewerEvent( new ViewerEvent( this, 1, control, (TreePath)null ) );
  }

  /**
   * When a CSO is selected
   */
  public void csoChanged( CSOEvent evt ) {
    trace.println( "TreeViewer csoChanged" );
    int type = evt.getType();
    // Retrieve selection model
    DeferredTreeSelectionModel sm = (DeferredTreeSelectionModel) tree.getSelectionModel() ;
    // Compute tree paths from elements
    TreePath[] paths = null;
    if ( evt.getElements() != null ) {
        Object[] elements = evt.getElements();
        paths = new TreePath[ elements.length ];
        for ( int i = 0 ; i < elements.length ; i++ ) {
             // Requires viewInitialized to have set the converter and every element to be a
             // PathElement.
             paths[i] = ((TreeConverterInterface)treeModelConverter).getTreePath( (PathElement)elements[i] );
        }
    } else
        paths = new TreePath[0];
    // Dispatch according to type
    switch ( type ) {
        // Type 0 adds, 1 and 2 remove, 3 replaces the selection; other types are ignored.
        case 0 :{
            sm.doAddSelectionPaths( paths );
            break; }
        case 1 : {
            sm.doRemoveSelectionPaths ( paths ) ;
            break; }
        case 2 : {
            sm.doRemoveSelectionPaths ( paths ) ;
            break; }
        case 3 : {
            sm.doSetSelectionPaths ( paths ) ;
            break; }
    }
  }


  //Return the CSO workshop file name (for the TreeViewer there is no cso's selectable)
    public String getWorkshopFilename() {
        return null;
    }

  
  public void setFont ( Font f ){
    super.setFont ( f ) ;
    trace.println( "setFont called for TreeViewer" );
    setFontForContainer(f, this);
  }
  
  /**
   * Recurses through nested containers so the scroll pane, viewport and tree all get the font.
   */
  private void setFontForContainer( Font f, Container cont ) {
    Component [] comp = cont.getComponents();
    if ( comp != null ){
      for ( int i = 0; i < comp.length; i++ ) {
        comp[i].setFont ( f );
        if ( comp[i] instanceof Container ) {
          setFontForContainer( f, (Container)comp[i] ) ;
        }
      }
    }
  }  
  
  
  public void setBackground ( Color c ){
    super.setBackground ( c ) ;
    trace.println( "setBackground called for TreeViewer" );
    setBackgroundForContainer(c, this);
  }

  /**
   * Recurses like setFontForContainer so every nested component gets the colour.
   */
  private void setBackgroundForContainer( Color c, Container cont ) {
    Component [] comp = cont.getComponents();
    if ( comp != null ){
      for ( int i = 0; i < comp.length; i++ ) {
        comp[i].setBackground ( c );
        if ( comp[i] instanceof Container ) {
          setBackgroundForContainer( c, (Container)comp[i] ) ;
        }
      }
    }
  }
}
