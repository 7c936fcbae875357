package com.lanvebex.catweb.link;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.command.DataCommand;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.MouseMotionBt1Listener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catiav5drv.documents.CatiaV5Document;
import com.lanvebex.catweb.catiav5drv.nodes.CatiaV5Model3DElement;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.DocumentLoader;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.remote.controller.RemoteCATlet3D;
import com.lanvebex.catweb.remote.model.CORBAElement3D;
import com.lanvebex.catweb.remote.model.RemoteModel3D;
import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.remote.view.RemoteView3D;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.interactor.Select;
import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.nodes.Selectable;
import com.lanvebex.catweb.visu.scene.Model3DElement;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.scene.SelectionBag;
import com.lanvebex.catweb.visu.scene.SelectionListener;
import com.lanvebex.catweb.visu.view.SceneViewer;
import com.lanvebex.catweb.visu.vrd.PickRecord;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Shows the links attached to displayed documents: pick structures of linked documents are
 * highlighted while the command runs and restored by stop(), hovering shows a URL tip (CatiaV4
 * only), and picking or a contextual menu opens URLs in the browser.
 */
public class LinkCommand extends DataCommand
   implements               MouseMotionBt1Listener,
                            ComponentListener,
                            ContextualMenuListener,
                            SelectionListener
{
   // delta for displaying tip
   private static final int DELTA = 7;
   /**
    * Not read by any shown method; the tip offset uses DELTA only.
    */
   private static final int DELTA_X = 40;
   private static final int DELTA_Y = 20;
   private static final int COUNT = 3;
   /**
    * Static, so the throttle counter is shared by every LinkCommand instance and is never reset by
    * start().
    */
   private static int       countMove = -1;

   // Links objects instances
   private DocumentLoader    documentLoader;
   private DocumentManager   documentManager;
   private DocumentNode      rootNode;
   private SelectionBag      selectionBag;
   private SceneViewer       sceneViewer;

   // Current tooltip
   private String message;
   /**
    * Last URL shown in the tooltip; the positioned displayTip skips showTip while the same text is
    * requested again, and null forces the next URL to be shown.
    */
   private String currentUrl;

   private Select select;
   private Select mselect;

   // original select flag at parts scope
   private int saved_select_flag;

   /**
    * Holds the last DocumentV4 met by processV4Server; it stays set across later nodes that are
    * not DocumentV4.
    */
   private DocumentV4 docV4 = null;
   private CatiaV5Document docV5 = null;

   /**
    * At most one of isdocV4 and isdocV5 is set by start(); stop() and the contextual menu dispatch
    * on them to pick the temporary model class.
    */
   private boolean isdocV4 = false;
   private boolean isdocV5 = false;
   // Set when processV5Server has already ended the command
   private boolean ended = false;

   // Number of documents with at least one referenced url
   private int nbDocWithUrl;

   // Vector of contextual menu listeners
   protected Vector contextualMenuListeners;

   // Constructor of the class
   public LinkCommand ()
   {
     // One slot each, filled by setModel and setView before initialize() casts them to
     // RemoteModel3D and RemoteView3D.
     models = new Model[ 1 ];
     views  = new ViewInterface[ 1 ];

     // Creates the vector of contextual menu listeners
     contextualMenuListeners = new Vector(0);
   }

   // Specific initialization to the class.
   public void initialize ()
   {

      // Requires setView and setModel to have stored a RemoteView3D and a RemoteModel3D; otherwise
      // these casts fail.
      sceneViewer    = (( RemoteView3D )views[0]).getSceneViewer();
      selectionBag   = (( RemoteModel3D ) models[0]).getScene().
         getSelectionBag();

      documentLoader = (( RemoteModel3D )models[0]).getDocumentLoader();
      documentManager = ((RemoteModel3D)models[0]).getDocumentManager();

      rootNode = documentManager.getRootNode ();


      // Two select interactors are fetched; start() keeps only the first active.
      select = ((RemoteView3D) views[0]).getSelectInteractor(true);
      mselect = ((RemoteView3D) views[0]).getSelectInteractor(false);

  } // initialize

   // Starts the LinkCommand
   public void start ()
   {
     // Displays a waiting cursor
     CommonSupport.showWaitingCursor();

     nbDocWithUrl = 0;
     ended = false;


     // Activates the first select interactor only
      select.setActive(true);
      mselect.setActive(false);

      // Saved before the mode is forced to 2 so stop() can restore it.
      saved_select_flag = select.getSelectionMode();
     select.setSelectionMode( 2 );

     // Registers this LinkCommand as a selection listener
     selectionBag.addSelectionListener( this, 2 );

     // Adds LinkCommand as a ContextualMenuListener for the current view
     (( RemoteView3D ) views[0]).addContextualMenuListener( this );

     // Registers the current view as a contextual menu listener with this LinkCommand
     addContextualMenuListener(( RemoteView3D ) views[0] );


     // Adds this as component listener
     Component currComponent = views[0].getGUI().getParent();
     // Walks up from the view's GUI to the enclosing CATlet; a view not inside a CATlet reaches a
     // null parent and throws.
     while( !(currComponent instanceof CATlet) )
     {
       currComponent = currComponent.getParent();
     }
     currComponent.addComponentListener( this );


   // Any other CATlet, or a null driver name, leaves the waiting cursor shown and the listeners
   // registered.
   if( currComponent instanceof RemoteCATlet3D )
   {
      if ( ((RemoteCATlet3D) currComponent).getDriverName() != null)
      {
          Trace.println("DRIVER CATLET : "+((RemoteCATlet3D) currComponent).getDriverName());

   // Driver names are matched case-sensitively; an unknown driver returns without a refresh, tip
   // or end of command.
   if ( ((RemoteCATlet3D) currComponent).getDriverName().equals("CatiaV4"))
   {
      isdocV4 = true;
      processV4Server();

   }
   else if ( ((RemoteCATlet3D) currComponent).getDriverName().equals("CatiaV5") )
   {
      isdocV5=true;
      processV5Server();
      if (ended)
      {
         CommonSupport.hideWaitingCursor();
         return;
      }
   }
   else
   {
      return;
   }


     // Since the temporary model was updated, refreshes the current view.
     sceneViewer.refreshAll();

	   // With no linked document the command ends itself at once, after telling the user.
	   if (nbDocWithUrl == 0)
     {
	      message = LinkLanguage.getMessagesString(
               "Link_NoUrl");

         // Hides the waiting cursor
         CommonSupport.hideWaitingCursor();

	      // Hides the waiting cursor
         CommonSupport.hideWaitingCursor();

         // Posts message
         CommonSupport.sendNonAckMessage( 2, message );

	      endCommand();
         return;
     }


     // Displays a tip in the status bar
     String args[] = new String[1];
     // The linked-document count is the single {0} argument of the Link_Url message.
     args[0] = new Integer(nbDocWithUrl).toString();
     message = MessageFormat.format(
            LinkLanguage.getMessagesString(
               "Link_Url"),
            args);

     // Status bar text, also reused by the component handlers and as the fallback when the hover
     // tip is hidden.
     displayTip(message);

     // Hides the waiting cursor
     CommonSupport.hideWaitingCursor();

   }
   }

   } // start

   /**
    * CatiaV4 path: loads every DocumentV4 of the tree, counts the linked ones and highlights their
    * pick structures.
    */
   private void processV4Server()
   {
     // Creates new temporary model for LinkCommand purposes
     temporaryModel =
         new LinkTemporaryModel( models[0].getServerHost(),
                                 models[0].getClientID(),
                                 models[0] );

      // Registers this LinkCommand as a motion listener
      (( RemoteView3D )views[0]).addMouseMotionBt1Listener( this );

      // Registers the current view as a
      // property change listener to the LinkTemporaryModel
      (( LinkTemporaryModel )temporaryModel).addPropertyChangeListener(
            ( RemoteView3D )views[0] );

      // Clears the current selection bag
      selectionBag.clear();


           // Gets all parts contained in current model
           Vector tree = rootNode.getTree(0);

	   // Loads the reference documents in memory
        for(int i = 0; i < tree.size(); i++)
        {
           // Gets the node corresponding to i element
           DocumentNode node = (DocumentNode) tree.elementAt(i);

           // Non-V4 nodes are skipped without loading.
           if (node.getDocument() instanceof DocumentV4)
           {
              docV4 = (DocumentV4) node.getDocument();
           }
           else
           {
             continue;
           }

	 // A load failure is only traced; the node is still checked for links below.
	 try
         {
	    Trace.println("LinkCommand loading model "+(i+1));

	    documentLoader.load(docV4);

            Trace.println("LinkCommand model "+(i+1)+
               " loaded mnum "+docV4.getMnum()+" jmodelo "+docV4.getJmodelo());
         }
         catch ( Exception e )
         {
		Trace.println("System exception:"+e.toString());
         }



	// Highlight Links for all documents
	   if (docV4 != null)
      {
                        // Each linked document raises nbDocWithUrl, which the count tip and
                        // mouseBt1Moved depend on.
                        if ( (( LinkTemporaryModel )temporaryModel).isDocumentV4Linked(node) )
         {
                 nbDocWithUrl++;
	         Trace.println("*** highlight elements of model "+
			nbDocWithUrl);

	         // Gets the pick structure
                 CORBAElement3D[] list =
                                      (( LinkTemporaryModel )temporaryModel).
                  getPickStructure( node );

	         // For each element of the pick structure
		        for (int j = 0; j < list.length; j++)
		        {
		           // Each element is guarded separately so one failure does not stop highlighting
		           // the rest.
		           try
		           {
		              // Set highlighting mode

                 Trace.println("*** try to highlight element "+(j+1)+" in model "+nbDocWithUrl);

			            list[j].setHighlighted(true);
		           }
	   	        catch( Exception e )
   		        {
		     		  Trace.println("*** Error highlighting element "
                 +(j+1)+" in model "+nbDocWithUrl);
		           }
		        }
	         }

	      // Only traces the mnum; nothing is unloaded here.
	      if (docV4 != null)
	      try
	      {
	            // Traces the model mnum
		        Trace.println("LinkCommand unloading model mnum "+docV4.getMnum());
	      }
	      catch ( Exception e )
	      {
	     	  Trace.println("System exception:"+e.toString());
	      }
   }
        } // end for elements
  }

  /**
   * CatiaV5 path: marks elements of linked documents as selected instead of highlighting them, and
   * registers no mouse-motion listener, so hover tips exist only for V4.
   */
  private void processV5Server()
  {
     // Creates new temporary model for LinkCommand purposes
     temporaryModel = new LinkTemporaryModelV5 ( );

     // Registers the current view as a
     // property change listener to the LinkTemporaryModel
     (( LinkTemporaryModelV5 )temporaryModel).addPropertyChangeListener(
           ( RemoteView3D )views[0] );

     // Clears the current selection bag
     selectionBag.clear();

    // Gets all parts contained in current model
     Vector tree = rootNode.getTree(0);

   // For each parts contained in current model
   // Highlight Links for all documents
   for (int i = 0; i < tree.size(); i++)
   {
       // Gets the node corresponding to i element
       DocumentNode node = (DocumentNode) tree.elementAt(i);


      // Non-V5 nodes are skipped.
      if ( !(node.getDocument() instanceof CatiaV5Document) )
      {
        continue;
      }
     // Tests on extension
     if( ! node.getDocument().getExtension().equals("model") )
         {
            // Displays a message to user to check TIP extension
            message =
               LinkLanguage.getMessagesString(
                   "Link_Bad_Extension");
          displayTip( message );
            CommonSupport.sendNonAckMessage
                  ( 2, message );

          ended = true;
          endCommand();
          return;
         }

      if ( (( LinkTemporaryModelV5 )temporaryModel).isDocumentV5Linked(node) )
      {
                  nbDocWithUrl++;

                  // Gets the pick structure
                  CatiaV5Model3DElement[] list=
              (( LinkTemporaryModelV5 )temporaryModel).getPickStructure( node );
                  // For each element of the pick structure
         int j;
             // Marking uses setSelected, so stop() must clear it with setSelected(false).
             for (j = 0; j < list.length; j++)
                 {
                    try
                    {
                       // Set highlighting mode
                       Trace.println ("*** try to highlight element "+
                           (j+1)+" in model "+nbDocWithUrl);

               Trace.println("Pathelement : "+list[j].getPathElement());
               list[j].setSelected(true);

                    }
                   catch( Exception e )
                   {
                       Trace.println("*** Error highlighting element "+
                           (j+1)+" in model "+nbDocWithUrl);
                   }
                 } // end for elements
        } // end if isLinked
      }
   } // end processV5Server

   // Ends the LinkCommand
   private void endCommand ()
   {
     // Event type 1 ends the command; runCommand sends type 0 to start it.
     fireCommandEvent( new CommandEvent( this, this, CommandEvent.UNSELECTED, CommandEvent.PERMANENT ) );
   }

   // Stops the LinkCommand
   public void stop ()
   {
     // Unregisters this LinkCommand as a selection listener
     selectionBag.removeSelectionListener( this );

     // Only the V4 path registered the motion listener.
     if (isdocV4)
     {
       // Unregisters this LinkCommand as a motion listener
       (( RemoteView3D )views[0]).removeMouseMotionBt1Listener( this );
     }

     // Unregisters this LinkCommand from being a contextual menu listener
     // for the current view
     (( RemoteView3D )views[0]).removeContextualMenuListener( this );

     // Removes this as component listener
     Component currComponent = views[0].getGUI().getParent();
     while( !(currComponent instanceof CATlet) )
     {
       currComponent = currComponent.getParent();
     }
     currComponent.removeComponentListener( this );

     // Unregisters the current view as a contextual menu listener with this LinkCommand
     removeContextualMenuListener(( RemoteView3D ) views[0] );

     // Removes tips if any are still active
     displayTip( null );

   // Undoes the per-element marks from start(): highlighting for V4, selection for V5. Each
   // element is reset independently so one failure does not leave the rest marked.
   if (isdocV4)
   {

     // Get the list of all documents which have an URL
     LinkTemporaryModel linkModel = (LinkTemporaryModel) temporaryModel;
     DocumentNode [] listOfDocs =
          linkModel.getListOfDocumentsV4Linked();

     // For all documents which have an URL
     for(int i=0; i<listOfDocs.length; i++)
        {
        // Get the list of all models which have an URL
        CORBAElement3D [] listOfElmts =
        linkModel.getPickStructure(listOfDocs[i]);

        // For all models which have an URL
           // Unhighlight models
           for(int j=0; j<listOfElmts.length; j++)
              {
              try
              {
              listOfElmts[j].setHighlighted(false);
              }
              catch( Exception e)
              {
                 e.printStackTrace();
              }
              }

        } // end all documents which have an URL
   } // end is docV4
   else
     if (isdocV5)
     {
     LinkTemporaryModelV5 linkModel = (LinkTemporaryModelV5) temporaryModel;
     DocumentNode [] listOfDocs =
          linkModel.getListOfDocumentsV5Linked();
          // For all documents which have an URL
         for(int i=0; i<listOfDocs.length; i++)
        {
        // Get the list of all models which have an URL
        CatiaV5Model3DElement [] listOfElmts =
        linkModel.getPickStructure(listOfDocs[i]);

        // For all models which have an URL
           // Unhighlight models
          for(int j=0; j<listOfElmts.length; j++)
              {
                 try
                 {
                    listOfElmts[j].setSelected(false);
               }
               catch( Exception e)
               {
                   e.printStackTrace();
               }
               }

        } // end all documents which have an URL
     } // end else if is docV5

     // Clears the current selection bag
     selectionBag.clear();

   // Mirrors the property change registration done by the matching process method.
   if (isdocV4)
   {
     // Unregisters the current view as a
     // property change listener to the LinkTemporaryModel
     (( LinkTemporaryModel )temporaryModel).removePropertyChangeListener(
          ( RemoteView3D ) views[0] );
   }
   else
      if (isdocV5)
      {
          (( LinkTemporaryModelV5 )temporaryModel).removePropertyChangeListener(
              ( RemoteView3D )views[0] );
      }

     // Restores the saved selection mode
     select.setSelectionMode(saved_select_flag);
     mselect.setActive(true);


     Trace.println("LinkCommand stopped");

     // Since the temporary model was updated, refreshes the current view.
     sceneViewer.refreshAll();

   } // stop

   // Cleanup the LinkCommand
   public void cleanup ()
   {
     // Dropping the temporary model makes any later callback that casts it fail; stop() must run
     // before cleanup().
     temporaryModel = null;
   } // cleanup

   // Called when a potential selection occurs in the current view.
   public void processSelectionEvent ( Selectable[] selected
                                              , int type )
   {

   // Highlights the selected elements which have an url
   if (type==2)
     {
           // Type 2 (requested in start()) highlights picked elements that carry a URL; type 1
           // opens their URLs.
           for (int i = 0; i < selected.length; i++)
           {
            // studied select is a SelectableModel3DElement
              if (selected[i] instanceof SelectableModel3DElement)
             {
              // get Model3DElement object
              Model3DElement m3De =
                   ((SelectableModel3DElement) selected[i]).getModel3DElement();

            // m3De is a CORBAElement3D
            if ( m3De instanceof CORBAElement3D)
                 {
                   // Cast
                 CORBAElement3D element = (CORBAElement3D) m3De;

                   // get URL
                   String s = element.getUrl();

                 // Elements without a URL are left as they are.
                 if (s == null)
                 continue;

              // some URL
                   element.setHighlighted(true);
                 }
             // m3De is a CatiaV5Model3DElement
            else if ( m3De instanceof CatiaV5Model3DElement )
            {
                   CatiaV5Model3DElement element = (CatiaV5Model3DElement) m3De;

                // get associated PATHELEMENT
                Object pathElement= element.getPathElement();

                 if ( pathElement == null )
                 continue;

               // A V5 element counts as linked only when the temporary model returns URLs for it,
               // not from its path element alone.
               if ( (( LinkTemporaryModelV5 )temporaryModel).getUrl(element) != null )
               {
                    element.setSelected ( true );
                }
            }
              }
         }
      }

      // Shows the urls of the activated elements
      if ( type == 1)
      {

         for (int i = 0; i < selected.length; i++)
         {
            // studied select is a SelectableModel3DElement
            if (selected[i] instanceof SelectableModel3DElement)
            {

                // get DataOfModel3DElement object
                Model3DElement m3De =
                    ((SelectableModel3DElement) selected[i]).getModel3DElement();

               // The V4 branch casts temporaryModel to LinkTemporaryModel and the V5 branch to
               // LinkTemporaryModelV5, so each requires start() to have created the matching
               // model.
               if ( m3De instanceof CORBAElement3D )
               {
                // Cast into CORBAElement3D
               CORBAElement3D cer = (CORBAElement3D) m3De;


                    // get URL
                String pickedUrl = (( LinkTemporaryModel )temporaryModel).getUrl( (Node) cer );
                Trace.println("picked url "+pickedUrl);

               // A pick without URL clears the whole selection bag, so nothing stays selected.
               if (pickedUrl == null)
               {
                  selectionBag.clear();
                  continue;
               }

               // Shows the url in the browser
               CommonSupport.showWaitingCursor();

               CommonSupport.showURL(transformUrl(pickedUrl));

               CommonSupport.hideWaitingCursor();
              }
              else
              if ( m3De instanceof CatiaV5Model3DElement )
              {
               // Cast into CatiaV5Model3DElement
               CatiaV5Model3DElement cel = (CatiaV5Model3DElement) m3De;

             String [] pickedListUrl = null;

             Object pathElem= null;
                    pathElem= cel.getPathElement();

                    System.out.println("celt.getPathElement() : "+cel.getPathElement());

            if ( pathElem!= null )
                {
                   pickedListUrl = ( (LinkTemporaryModelV5)temporaryModel).getUrl( cel );
                }
              else
                {
                  System.err.println("pathElem is null");
                 } // end else


              if (pickedListUrl == null)
              {
                System.out.println("pickedListUrl null") ;
                selectionBag.clear();
                continue;
             }

             // Shows the urls in the browser
                 CommonSupport.showWaitingCursor();

             // A V5 element may carry several URLs; each one opens in the browser.
             for (int j=0;j<pickedListUrl.length;j++)
             {
             CommonSupport.showURL(transformUrl(pickedListUrl[j]));
             }

             CommonSupport.hideWaitingCursor();

          }
        }

      } // end selected
      }
   } // processSelectionEvent

   // Called when the mouse is moved on the view with the motion mode.
   public void mouseBt1Moved ( MouseEvent mouseEvent )
   {

      // Hovering does nothing when no document is linked.
      if(nbDocWithUrl == 0)
      {
	return;
      }

      // Throttle: only one move event in COUNT (3) does a pick; with the counter at -1, moves 1,
      // 4, 7 … pick.
      countMove++;
      if(countMove >= COUNT)
      {
	 countMove = 0;
      }

      if(countMove != 0)
      {
	 return;
      }


     // Picks the node
     PickRecord pickRec = null;
     try {
    // Pick radius 4; any pick exception is treated as no hit.
    pickRec = (( CommonView )views[0]).getView3D().pickNode(
         mouseEvent.getX(),
         mouseEvent.getY(),
         4);
         } catch( Exception e ) {
         	pickRec = null;
         }
     if ( pickRec == null )
     {
     // Hides the bubble and puts the summary message back in the status bar.
     displayTip( null, mouseEvent.getX()-DELTA, mouseEvent.getY()+DELTA );
       displayTip( message );
       return;
     }

     // Wraps PickRecord around a SelectableModel3DElement
     SelectableModel3DElement selectable = new SelectableModel3DElement( pickRec );


     // Returns if picked point is of no interest
     if( selectable.isEmpty() )
     {
      displayTip( null, mouseEvent.getX()-DELTA, mouseEvent.getY()+DELTA );
        displayTip( message );
        return;
     }

     // get Model3DElement object
     CORBAElement3D m3De = (CORBAElement3D) selectable.getModel3DElement();

             // get some URL
     String url = (( LinkTemporaryModel )temporaryModel).getUrl((Node) m3De);

     // Displays the url in a tip bubble
     if ( url != null )
     {
        // Tip appears 7 pixels left of and below the cursor; for (100, 50) it is placed at (93,
        // 57).
        displayTip( url, mouseEvent.getX()-DELTA, mouseEvent.getY()+DELTA );
     }
     else
        {
        displayTip( null, mouseEvent.getX()-DELTA, mouseEvent.getY()+DELTA );
        displayTip( message );
        }
   } // mouseMoved

   // Unused mouse events
   public void mouseBt1Entered (MouseEvent mouseEvent) {}
   public void mouseBt1Exited (MouseEvent mouseEvent) {}
   public void mouseBt1Dragged (MouseEvent mouseEvent) {}

   // Hides the tip bubble when the CATlet is hidden
   public void componentHidden ( ComponentEvent e )
   {
     displayTip( null );
   }

   // Displays again the tip bubble when the CATlet is moved
   public void componentMoved ( ComponentEvent e )
   {
     displayTip( message );
   }

   // Displays again the tip bubble when the CATlet is shown
   public void componentShown ( ComponentEvent e )
   {
     displayTip( message );
   }

   // Displays again the tip bubble when the CATlet is resized
   public void componentResized ( ComponentEvent e )
   {
     displayTip( message );
   }

   // Creates the contextual menu on picking point.
   public void contextualMenuCreationAsked ( ContextualMenuEvent e )
   {
     // Ignores menu requests coming from other views, including the events this command fires
     // itself.
     if( e.getSource() != views[0] )
     {
       return;
     }

     // Gets the picking point
     Object contextualObject = e.getContextualObject();
     if ( contextualObject == null )
     {
       return;
     }
     if( !(contextualObject instanceof Point) )
     {
       return;
     }

     // Picks the node
     PickRecord pickRec = null;
     try {
         	pickRec = (( CommonView )views[0]).getView3D().pickNode(
        	 ((Point)contextualObject).x,
        	 ((Point)contextualObject).y,
         	4);
         } catch( Exception E ) {
             pickRec = null;
         }
     if ( pickRec == null ) return;

     // Wraps PickRecord around a SelectableModel3DElement
     SelectableModel3DElement sme = new SelectableModel3DElement( pickRec );

     // Returns if picked point is of no interest
     if( sme.isEmpty() ) return;

     // get Model3DElement object
     Model3DElement m3De = sme.getModel3DElement();


     Group currentGroup=null;

     // test Type of object
     if( m3De instanceof CORBAElement3D)
     {
       CORBAElement3D celt = (CORBAElement3D) m3De;
       currentGroup= celt.getParent();
     }
     else
     if( m3De instanceof CatiaV5Model3DElement)
     {
       CatiaV5Model3DElement celt = (CatiaV5Model3DElement) m3De;
       currentGroup= celt.getParent();
     }

     // get list of URL
     String [] listUrl = null;

    // get Node where Links have been attached
    DocumentNode currentNode=null;

     // URLs are looked up per document through the picked element's parent group.
     if( currentGroup instanceof Model3DGroup)
     {

        currentNode = rootNode.findDocument(currentGroup);

        if(currentNode != null)
        {
        	if (isdocV4)
        	{
        		listUrl =(( LinkTemporaryModel )temporaryModel).getUrl(currentNode);
        	}
        	else
        	if (isdocV5)
        	{
        		listUrl =(( LinkTemporaryModelV5 )temporaryModel).getUrl(currentNode);
        	}
        }
     }

     String [] listStrUrl = null;

     if(listUrl == null)
     {
       // One entry prefixed "..." stating there are no links; contextualMenuSelected ignores
       // labels starting with "...".
       listStrUrl = new String[1];

       if(currentNode != null)
       {
       String path = currentNode.getDocument().getPathName();

       // Creates the list of url to display in a contextual menu
         listStrUrl[0] = new String (
          "... "+
LinkLanguage.getMessagesString(
            "Link_No_Context")+' '+
          path);
        }
       else
       {
         listStrUrl[0] = new String (
          "... "+
LinkLanguage.getMessagesString(
            "Link_No_Context"));
     }
     }
     else
     {
       // First entry is a "..." header with the count, followed by one entry per URL; three URLs
       // give four entries.
       listStrUrl = new String[listUrl.length + 1];
       if(currentNode != null)
       {
       String path = currentNode.getDocument().getPathName();
       listStrUrl[0] = new String (
          "... "+
          listUrl.length+' '+
          LinkLanguage.getMessagesString(
            "Link_Context")+' '+
          path);
        }
       else
       {
       listStrUrl[0] = new String (
          "... "+
          listUrl.length+' '+
          LinkLanguage.getMessagesString(
            "Link_Context"));
     }
       for(int i=0; i<listUrl.length; i++)
       {
         listStrUrl[1+i] = listUrl[i];
       }
     }

     // Creates the menu
     ContextualMenuEvent menu = new ContextualMenuEvent(
       this,
       listStrUrl);

     // Fires the menu to listeners
     fireContextualMenuEvent( menu );
   }

   // Fires the contextual menu for specified event.
   public void fireContextualMenuEvent (ContextualMenuEvent e)
   {
     Vector listeners = new Vector();

     // Locks firing the contextual menu
     synchronized( this )
     {
       // Copies under the lock so listeners may add or remove themselves while being notified.
       listeners = ( Vector )contextualMenuListeners.clone();
     }

     // Notifies creation (0), display (1) or selection (2) of contextual menu to listeners
     for ( int i = 0; i < listeners.size(); i++ )
     {
       if( e.getType() == ContextualMenuEvent.ASK_CREATION )
          (( ContextualMenuListener )listeners.
           elementAt( i )).contextualMenuCreationAsked( e );
          else if( e.getType() == ContextualMenuEvent.ASK_DISPLAY )
               (( ContextualMenuListener )listeners.
                elementAt( i )).contextualMenuDisplayAsked( e );
              else if( e.getType() == ContextualMenuEvent.SELECTED )
               (( ContextualMenuListener )listeners.
                elementAt( i )).contextualMenuSelected( e );
     }
   }

   // Unused contextual menu display
   public void contextualMenuDisplayAsked ( ContextualMenuEvent e )
   {
   }

   // If an URL has been selected in the contextual menu it should be
   // displayed/analyzed in a Net browser.
   public void contextualMenuSelected ( ContextualMenuEvent e )
   {
     // Gets the selected label
     String url = e.getSelectedLabel();

     // Returns if no url to display
     if ( url.startsWith("...") ) return;

     // Shows the selected url in the browser
     CommonSupport.showWaitingCursor();

     CommonSupport.showURL(transformUrl(url));

     CommonSupport.hideWaitingCursor();
   }

   // Adds an element to the contextual menu listeners vector.
   public synchronized void addContextualMenuListener( ContextualMenuListener listener )
   {
     contextualMenuListeners.addElement( listener );
   }

   // Removes an element from the contextual menu listeners vector.
   public synchronized void removeContextualMenuListener( ContextualMenuListener listener )
   {
     contextualMenuListeners.removeElement( listener );
   }

   // Displays in the status bar the specified string, or hides the tip if null.
   public void displayTip (String text)
   {
     if( text == null )
      {
    // Sets currentUrl to null so the same URL can be shown again after the tip was hidden.
    currentUrl = text;
      (( RemoteView3D ) views[0]).getTooltipSupport().hideTip();
    }
     else
    {
    (( RemoteView3D ) views[0]).getStatusBar().setMessage( text );
    }
   }

   // Displays in tooltip manager the specified string at the specified position.
   public void displayTip (String text, int x, int y )
   {
     if( text == null )
      {
    currentUrl = text;
      (( RemoteView3D ) views[0]).getTooltipSupport().hideTip();
    }
     else
    {
     // Compares with latest url
     if ( (currentUrl == null) || (!(text.compareTo( currentUrl ) == 0)) )
     {
      (( RemoteView3D ) views[0]).getTooltipSupport().showTip( text, new Point(x,y));
      currentUrl = text;
       }
    }
   }

   // Sets the current view to be used in the LinkCommand.
   public void setView( ViewInterface view )
   {
   if( view instanceof RemoteView3D )
     {
     views[0] = view;
     }
     else return;
   } // setView

   // Sets the current model to be used in the LinkCommand.
   public void setModel ( Model model )
   {
     if( model instanceof RemoteModel3D )
     {
     models[0] = model;
     }
     else return;
   } // setModel

   // Turns the specified string into an url; strings not starting with
   // "http://" or "https://" are taken as paths on the server host.
   public URL transformUrl(String vpt)
   {

      if (vpt == null)
      {
	 return null;
      }

      URL url = null;

     if (vpt.startsWith("http://") || vpt.startsWith("https://"))
     {
        try
        {
           url  = new URL(vpt);
        }
	 catch (MalformedURLException e)
        {
         Trace.println("MalformedURLException:"+e.toString());
         return null;
        }
     }
     else
     {
		// Uses the host of the code base, or the server host if unknown
                    try
                    {
         String targetName = null;
         // A null or malformed codeBase throws before the server host fallback is reached, so the
         // method returns null.
         URL codeBaseUrl = new URL(BrowserServices.codeBase);
         if (codeBaseUrl != null)
         {
                                  targetName = codeBaseUrl.getHost();
                                  if (targetName != null)
                                  {
                                     // Port -1 means none was given in the code base, so none is
                                     // appended.
                                     if (codeBaseUrl.getPort() != -1)
                                     {
                                        targetName += ":" + codeBaseUrl.getPort();
         }
         }
         }
         // Reached only when the code base has no host.
         if (targetName == null)
         {
                                  targetName = CommonSupport.getServerHost();
         }
			// Builds the absolute url
			url = new URL("http://"+targetName+vpt);
	 }
	 catch (MalformedURLException e)
         {
		 e.printStackTrace();
         return null;
         }
     }
	 Trace.println("*** URL = "+url.toString());

      return url;

   } // transformUrl


   public void runCommand()
   {
        fireCommandEvent( new CommandEvent( this, this, CommandEvent.SELECTED, CommandEvent.PERMANENT ) );

   } // runCommand

   public boolean isValid()
   {
      // The command is offered only inside a RemoteCATlet3D.
      return ( (getMasterCATlet()) instanceof RemoteCATlet3D);
   }

} // class LinkCommand
