/*
 * Selects documents or elements in the 3D modeller model, either from left-button clicks on the
 * modeller view or from SelectionEvents received through the global Hookup. initialize subscribes
 * and cleanup unsubscribes; start attaches the mouse listener and stop detaches it. A click
 * resolves a pick at the pointer, then adds it, replaces the selection with it or toggles it
 * before selectionHasChanged runs. An event stores a document and an int path through
 * setInfoForPickPath, and constructPickPath turns them into a PickStructure: a null path stands
 * for a whole document and a non-null path for an element.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.model.PickedData;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.MouseBt1Listener;
import com.lanvebex.catweb.base.event.SelectionEvent;
import com.lanvebex.catweb.base.event.SelectionListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.SoundTracker;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.catlet.model.PickStructure;
import com.lanvebex.catweb.basev4.catlet.view.Modeller3DView;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;

import java.awt.event.MouseEvent;

/** Command that interpret the events from View and call the model corresponding method */
public class SelectionCommand extends Command implements SelectionListener,MouseBt1Listener {
   /**
    * One view slot and one model slot, both filled by setMasterCATlet; the command starts out
    * interactive until setInfoForPickPath stores a request.
    */
   public SelectionCommand () {
      super();
      models = new Model[1];
      views = new ViewInterface[1];
      nonInteractifMode = false;
      String cmdStartingLabel = BaseV4Language.getWidgetsString("SelectionCmdStartingLabel");
      setStartingLabel(cmdStartingLabel);
      // Chooses whether incoming selection events are applied at once or first announced with a
      // SELECTED command event.
      this.isStarted = false;
   }
   
   /** implementation of abstract method */
   public void initialize() {
      
      Hookup myHookup;
      myHookup = Hookup.getGlobalHookup();
      
      // Registers under the SelectionListener interface name; cleanup unsubscribes with the same
      // string.
      myHookup.subscribe(this,"com.lanvebex.catweb.base.event.SelectionListener");
      
   }
   
   /** implementation of abstract method */
   public void start() {
      
      String who = BaseV4Language.getMessagesString("Message_Status_1");
      // stop hides the message under the same key, so the two must stay paired.
      getMasterCATlet().displayStatusBarMessage(who);
      
      
      ((Modeller3DView)views[0]).addMouseBt1Listener(this);
      
      // A request stored by setInfoForPickPath is applied once here, after which the mode is
      // cleared and UNSELECTED is fired.
      if ( nonInteractifMode ){
         PickStructure myPickSt = constructPickPath ( document, path );
         
         // The document could not be opened or its pick data rebuilt, so the request is dropped
         // and the command stays interactive.
         if ( myPickSt == null ){
            nonInteractifMode = false;
            return;
         }
         
         // A whole-document pick is checked against the pick selection and an element pick against
         // the picked-element selection; if it is already selected, nothing changes.
         if (( ( path == null ) && ( ((Modeller3DModel)models[0]).isPickInSelection ( myPickSt ) != null ) ) ||
          ( ( path != null ) && ( ((Modeller3DModel)models[0]).isPickedElementInSelection ( myPickSt ) != null ) )  ) 
            return;
         

         // This branch always replaces the selection of the matching kind, unlike
         // handleNonInteractiveSelection, which clears it only for exclusive events.
         if ( path == null ){
            ((Modeller3DModel)models[0]).setPickSelection (null);
            ((Modeller3DModel)models[0]).addPickInSelection ( myPickSt );
            ((Modeller3DModel)models[0]).selectionHasChanged ();
         }else {
            ((Modeller3DModel)models[0]).setPickedElementSelection (null);
            ((Modeller3DModel)models[0]).addPickedElementInSelection ( myPickSt );
            ((Modeller3DModel)models[0]).selectionHasChanged ();
         }
         
         nonInteractifMode = false;
         // Signals that the one-shot selection request has been carried out.
         fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
       
      }
   }
   
   /** implementation of abstract method */
   public void stop() {
      String who = BaseV4Language.getMessagesString("Message_Status_1");
      getMasterCATlet().hideStatusBarMessage(who);
      
      ((Modeller3DView)views[0]).removeMouseBt1Listener(this);
   }
   
   /** implementation of abstract method */
   public void suspend() {
      // Any pending request is discarded so that resume, which calls start, does not replay it.
      if ( nonInteractifMode == true )nonInteractifMode = false;
      stop();
   }
   
   /** implementation of abstract method */
   public void resume() {
      start();
   }
   
   /** implementation of abstract method */
   public void cleanup() {
      
      // The view and model slots are also cleared so the command keeps no reference to the
      // CATlet's parts.
      temporaryModel = null;
      
      Hookup myHookup;
      myHookup = Hookup.getGlobalHookup();
      
      myHookup.unsubscribe(this,"com.lanvebex.catweb.base.event.SelectionListener");
      
      views[0] = null;
      models[0] = null;
   }
   
   //implementation of MouseBt1Listener
   /** implementation of method coming from MouseBt1Listener */
   public void mouseBt1Clicked ( MouseEvent e ) {
      
      // The waiting cursor covers only the pick; it is shown again later for selectionHasChanged.
      CommonSupport.showWaitingCursor();
      SoundTracker.getAudioClip(0).play();
      int iX = e.getX();
      int iY = e.getY();
      PickStructure pick = null;
      try{
         // Any exception while picking counts as picking nothing.
         pick = ((Modeller3DModel)models[0]).getPickPath(iX,iY);
      }catch(Exception ex) {
         pick = null;
      }
      CommonSupport.hideWaitingCursor();
      // A click on empty space clears the pick selection and still notifies through
      // selectionHasChanged. Examples with selection {A}: a plain click on B gives {B}, a Ctrl or
      // Shift click on B gives {A,B}, and a Ctrl click on A gives {}.
      if (pick == null) {
         // Nothing was picked
         ((Modeller3DModel)models[0]).setPickSelection(null);
         System.out.println( "Nothing was picked\n");
      }
      else if (e.isControlDown() || e.isShiftDown()) {
         // CTRL+LBN or Shift+LBN means select/deselect element or document
         if (((Modeller3DModel)models[0]).isPickInSelection(pick) != null ) {
           // we've clicked on an already selected element, deselect it
           ((Modeller3DModel)models[0]).removePickFromSelection(pick);
         }
         else {
           // add new selection
           ((Modeller3DModel)models[0]).addPickInSelection(pick);
         }
     } else {
         // Clicking an item that is already selected returns early, so neither selectionHasChanged
         // nor the second waiting cursor runs.
         if (((Modeller3DModel)models[0]).isPickInSelection(pick) != null ) {
           // we've clicked on an already selected element, nothing to do
           return;
         }
         else {
           // add new selection but erase old ones if any
           ((Modeller3DModel)models[0]).setPickSelection(null);
           ((Modeller3DModel)models[0]).addPickInSelection(pick);
         }
      }
      // Reached from every branch except the early return above.
      CommonSupport.showWaitingCursor();      

      ((Modeller3DModel)models[0]).selectionHasChanged();
      CommonSupport.hideWaitingCursor();
   }
   
   /** implementation of method coming from MouseBt1Listener */
   public void mouseBt1Entered ( MouseEvent e ) {
      
   }
   
   /** implementation of method coming from MouseBt1Listener */
   public void mouseBt1Exited ( MouseEvent e ) {
      
   }
   
   /** implementation of method coming from MouseBt1Listener */
   public void mouseBt1Pressed ( MouseEvent e ) {
      
   }
   
   /** implementation of method coming from MouseBt1Listener */
   public void mouseBt1Released ( MouseEvent e ) {
      
   }
   
   /* Keeps the view and the model of the master CATlet when they are 3D modeller ones */
   public void setMasterCATlet(ICATlet catlet) {
      super.setMasterCATlet(catlet);
      // Only modeller views and models are kept; otherwise the slot keeps whatever it held before.
      if (catlet.getView() instanceof Modeller3DView) {
         views[0] = catlet.getView();
      }
      if (catlet.getModel() instanceof Modeller3DModel) {
         models[0] = catlet.getModel();
      }
   }
   
   /**
    * @return Returns false.
    */
   public boolean isDeletable() {
      return false;
   }
   

   // non interactif mode datas

   private boolean nonInteractifMode;
   /**
    * Request data from the last setInfoForPickPath; a null path means the whole document is to be
    * selected.
    */
   private Document document;
   private int [] path;

   private boolean isStarted;  // boolean use to not manage command event before the real start

   /** Public method that allow you to specifiy the element to select in a direct manner */
   public void setInfoForPickPath ( Document doc, int [] pickpath ){
      // Nothing is checked here; the data is resolved later in start or in
      // handleNonInteractiveSelection.
      document = doc;
      path = pickpath;
      nonInteractifMode = true;
   }


   // PRIVATE METHOD

   private PickStructure constructPickPath ( Document doc, int [] pickPath ){
      // Returns null when opening or rebuilding throws, and also when a path is given but doc is
      // not a DocumentV4.
      PickStructure myPickStructure = null;
      if ( pickPath == null )
      {
         // This local shadows the document field; the document the model opens, not doc itself,
         // goes into the PickStructure.
         Document document = null;
         PickedData [] myPickedData;
         try {
            document = ((Modeller3DModel)models[0]).openDocument (doc);
            // For a whole document, the pick data is rebuilt from the opened document and no float
            // array is passed on.
            myPickedData = ((Modeller3DModel)models[0]).reconstructPickPath (document);
         }catch ( Exception e ){
            System.out.println("SelectionCommand : can't reconstruct a pickpath with given data" );
            return null;
         }
         myPickStructure = new PickStructure ( (float[])null, document, myPickedData, (Modeller3DModel)models[0] );

      }else{
         // Element paths are handled only for DocumentV4; any other document leaves the result
         // null.
         if ( doc instanceof DocumentV4 )
         {
            DocumentV4 document = null;

            try {
               document = (DocumentV4)((Modeller3DModel)models[0]).openDocument (doc);
            }catch ( Exception e ){

               System.out.println ("Can't open Document" );
               return null;
            }
            myPickStructure = new PickStructure (document, pickPath, (Modeller3DModel)models[0], true );
         }
      }
      return myPickStructure;
   }


   // SelectionListener interface implementation

   public void documentSelected ( SelectionEvent e ){

      // set info for path
      setInfoForPickPath ( e.getDocument(), e.getPath() );
      // Kept in fields because handleNonInteractiveSelection reads them after this method returns.
      isExclusive = e.isSelectionExclusive();
      updateNeeded = e.isSceneToBeUpdated();
      
      // Once started, the request is applied immediately; before that, only SELECTED is fired, and
      // start's non-interactive branch applies the stored request if start runs.
      if ( isStarted )
         handleNonInteractiveSelection ();
      else
         fireCommandEvent(new CommandEvent(this,this,CommandEvent.SELECTED));
   }

   public void elementSelected (SelectionEvent e) {

      // Element selection needs a DocumentV4; other documents are only logged and nothing is
      // stored.
      if ( ( e.getDocument() instanceof DocumentV4  ) == false ){
         System.out.println("Attempt to select an element in a non DocumentV4 object");
      }else {
         // set info for path
         setInfoForPickPath ( e.getDocument(), e.getPath() );
         isExclusive = e.isSelectionExclusive();
         updateNeeded = e.isSceneToBeUpdated();

         if ( isStarted )
            handleNonInteractiveSelection ();
         else
            fireCommandEvent(new CommandEvent(this,this,CommandEvent.SELECTED));
      }
   }

   /** Forwards to documentSelected */
   public void documentSelectionRequested ( SelectionEvent e ) {
      // Requests and notifications are handled the same way.
      documentSelected ( e );
   }


   /** Forwards to elementSelected */
   public void elementSelectionRequested (SelectionEvent e) {

      System.out.println("elementSelectionRequested called");

      elementSelected ( e );
   }

   private void handleNonInteractiveSelection (){

      System.out.println("Selection command in non interactive mode");

      // Uses the document and path stored by setInfoForPickPath just before this call.
      PickStructure myPickSt = constructPickPath ( document, path );

      if ( myPickSt == null ){
         nonInteractifMode = false;
         return;
      }

      // Same already-selected test as in start, but here the mode is cleared before returning.
      if (( ( path == null ) && ( ((Modeller3DModel)models[0]).isPickInSelection ( myPickSt ) != null ) ) ||
       ( ( path != null ) && ( ((Modeller3DModel)models[0]).isPickedElementInSelection ( myPickSt ) != null ) )  ){
         System.out.println("Element or document is already selected");
         nonInteractifMode = false;
         return;
      }

      if ( path == null ){

         // Exclusive events empty the document selection first. Example with selection {A}: a
         // non-exclusive event for B gives {A,B}, and an exclusive one gives {B}.
         if ( isExclusive) ((Modeller3DModel)models[0]).setPickSelection (null);

         ((Modeller3DModel)models[0]).addPickInSelection ( myPickSt );
         // When the event asks for no scene update, the selection changes without
         // selectionHasChanged being called.
         if ( updateNeeded )
            ((Modeller3DModel)models[0]).selectionHasChanged ();
      }else {

         if ( isExclusive) ((Modeller3DModel)models[0]).setPickedElementSelection (null);

         ((Modeller3DModel)models[0]).addPickedElementInSelection ( myPickSt );
         if ( updateNeeded )
            ((Modeller3DModel)models[0]).selectionHasChanged ();
      }

      // The request is consumed, so the command is interactive again.
      nonInteractifMode = false;
   }
   
   /**
    * Copied from the most recent SelectionEvent by documentSelected or elementSelected.
    */
   private boolean isExclusive;
   private boolean updateNeeded;
   
   
}
