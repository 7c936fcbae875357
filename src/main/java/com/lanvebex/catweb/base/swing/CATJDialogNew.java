package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.event.CursorEvent;
import com.lanvebex.catweb.base.event.CursorListener;
import com.lanvebex.catweb.base.event.Hookup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
*
* A CATJDialog box relative to a linked component.<br>
* It disappears if the linked component is hidden.
* @see  Hookup 
*/
public class CATJDialogNew extends JDialog
implements CursorListener, WindowListener
{
  //Set once the dialog has been closed, so that it is not shown again with the linked component

  private boolean dialogClosed= false;
  /**
   * Created with the field so that linking works from any constructor; it holds this dialog and
   * calls back into its visibility.
   */
  private AttachedComponentListener componentLinker= new
  AttachedComponentListener( this ) ;
  private Object 	attachedComponent= null ;
  
  /* CONSTRUCTORS
  ---------------*/
  /**
  *Creates a JDialog that blocks input to all other top level windows.
  */
  public CATJDialogNew()
  {
    super();
	 // Every constructor subscribes to cursor events, so closeDialog or windowClosing must run to
	 // unsubscribe; otherwise the Hookup keeps a reference to this dialog.
	 Hookup.subscribe( this ,"com.lanvebex.catweb.base.event.CursorListener");
  }
  /**
  *Creates a JDialog with the specified owner Frame.
  */
  public CATJDialogNew(Frame aLinkedComponent )
  {
    super(aLinkedComponent);
	 Hookup.subscribe( this ,"com.lanvebex.catweb.base.event.CursorListener");
  }
  /**
  *Creates a JDialog with the specified owner Frame and modality. 
  */
  public CATJDialogNew(Frame aLinkedComponent, boolean modal)
  {
    super( aLinkedComponent,modal);
	 Hookup.subscribe( this ,"com.lanvebex.catweb.base.event.CursorListener");
  }
  /**
  *Creates a JDialog with the specified owner Frame and title.
  */
  public CATJDialogNew(Frame aLinkedComponent, String title)
  {
    super(aLinkedComponent,title);
	 Hookup.subscribe( this ,"com.lanvebex.catweb.base.event.CursorListener");
  }

  /**
  *Creates a JDialog with the specified owner Frame, title and modality.
  */ 
  public CATJDialogNew(Frame aLinkedComponent, String title, boolean modal)
  {
    super(aLinkedComponent,title,modal);
	 Hookup.subscribe( this ,"com.lanvebex.catweb.base.event.CursorListener");
  }

  /**
  *Enables the relative behaviour with the specified object.
  * @param aLinkedComponent  An object that is not a Component has no effect.
  */
  public void linkToComponent( Object aLinkedComponent )
  {
    // Non-Component arguments are ignored silently, and attachedComponent then keeps its previous
    // value.
    if ( aLinkedComponent instanceof Component )
    {
      componentLinker.linkToComponent( (Component) aLinkedComponent );
      attachedComponent= aLinkedComponent ;
    }
  }
  /**
   * Only the listeners are removed here; attachedComponent keeps its value, so a later closeDialog
   * unlinks it again, which is harmless since removing an absent listener does nothing.
   */
  public void unLinkToComponent( Object aLinkedComponent  )
  {
    if ( aLinkedComponent instanceof Component   )
      componentLinker.unlinkToComponent( (Component)aLinkedComponent  );
  }

  /**
  *Hides the dialog, removes its listeners and disposes it.
  */
  public void closeDialog()
  {
    // The dialog is hidden before dialogClosed is set, because setVisible(true) clears that flag
    // and a later show of the linked component must not reopen it.
    setVisible( false );
    dialogClosed= true;
    // Unlinking uses the same component, so its parent container at this moment must be the one
    // that was linked for the container listener to be removed.
    unLinkToComponent( attachedComponent);
	 Hookup.unsubscribe( this ,"com.lanvebex.catweb.base.event.CursorListener"); 
    dispose();
  }  
  
  	/** Shows or hides the dialog box; showing it resets the closed state.
	 * @see  JDialog#setVisible
	 * @see linkToComponent
	 */
  public void setVisible(boolean  show)
  {
    // Showing clears dialogClosed, so an explicit setVisible(true) after closeDialog re-enables
    // following the linked component.
    super.setVisible( show );
    if ( show == true )
    {
      dialogClosed= false;
    }
  }

  public final void displayWaitingCursor(CursorEvent e) 
  {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  public final void displayNonWaitingCursor(CursorEvent e) 
  {
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**
   * Keeps the dialog's visibility in step with the linked component: shown with it unless closed,
   * hidden when it is hidden or when any child is removed from its parent.
   */
  static  class AttachedComponentListener  extends ComponentAdapter
  implements ContainerListener
  {
    
    private final CATJDialogNew owner   ;
    
    AttachedComponentListener(  CATJDialogNew aCATJCatJDialog  ){
      owner= aCATJCatJDialog;
    }	
    
    public  void componentShown(ComponentEvent b) {
      // A closed dialog stays hidden even when the linked component reappears.
      if ( ! owner.dialogClosed )
        owner.setVisible(true ); 
    }
    public  void componentHidden(ComponentEvent b) {
      owner.setVisible( false );
    }
    /**
     * Fires for removal of any child of the parent container, not only the linked component, so
     * removing a sibling also hides the dialog.
     */
    public void componentRemoved(ContainerEvent e)
    {
      owner.setVisible( false );
    }	
    public void componentAdded(ContainerEvent  e){}
    
    
    public void linkToComponent( Component  aLinkedComponent  ){
      if  ( aLinkedComponent  !=  null ){
        aLinkedComponent.addComponentListener(this );
        // The parent is read at link time; if the component is added to a container later, no
        // container listener is installed.
        Container aContainer= aLinkedComponent.getParent() ;
        if ( aContainer != null ) {
          aContainer.addContainerListener( this );
        }
      }
    }
    
    public void unlinkToComponent( Component aLinkedComponent )
    {
      if  ( aLinkedComponent !=  null )
      {
        aLinkedComponent.removeComponentListener(this);
        Container aContainer= aLinkedComponent.getParent() ;
        if ( aContainer != null )
          aContainer.removeContainerListener( this );
      }
    }
    
    
  }    
  public void windowActivated( WindowEvent event   ){}
  public void windowClosed( WindowEvent event )  {} ;
  /**
   * Closing from the window frame only unlinks and unsubscribes; it neither sets dialogClosed nor
   * disposes, unlike closeDialog.
   */
  public void windowClosing( WindowEvent event )  {
    unLinkToComponent( attachedComponent);
 	 Hookup.unsubscribe( this ,"com.lanvebex.catweb.base.event.CursorListener");
  } ;
  public void windowDeactivated( WindowEvent event )  {} ;
  public void windowDeiconified( WindowEvent event )  {} ;
  public void windowIconified( WindowEvent event )  {} ;
  public void windowOpened( WindowEvent event )  {} ;
  
  
}
