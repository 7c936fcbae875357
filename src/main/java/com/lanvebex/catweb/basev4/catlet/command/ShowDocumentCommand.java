/*
 * Shows or hides documents of the 3D modeller model in response to ShowDocumentEvents delivered
 * through the global Hookup. showDocument or noshowDocument records the task, and handleEvent
 * keeps the event's documents and fires a SELECTED command event when the event names no instance
 * or names this CATlet. start then matches each requested document against the model's own
 * documents, sets its show state, refreshes the scene, resets the task and fires UNSELECTED.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.catlet.model.Modeller3DModel;
import com.lanvebex.catweb.basev4.catlet.model.PickStructure;
import com.lanvebex.catweb.basev4.event.ShowDocumentEvent;
import com.lanvebex.catweb.basev4.event.ShowDocumentListener;
import com.lanvebex.catweb.documents.Document;

/** Command that interpret the ShowDocumentEvent */
public class ShowDocumentCommand extends Command implements ShowDocumentListener {
   public ShowDocumentCommand () {
      super();
      models = new Model[1];
      views = new ViewInterface[1];
      // With NOTHING, start changes no show state until an event sets SHOW or NOSHOW.
      taskToDo = NOTHING;
   }

   /** implementation of abstract method */
   public void initialize() {

      Hookup myHookup;
      myHookup = Hookup.getGlobalHookup();

      myHookup.subscribe(this,"com.lanvebex.catweb.basev4.event.ShowDocumentListener");

   }

   /** implementation of abstract method */
   public void start() {

      CommonSupport.showWaitingCursor();
      // This local named models holds documents and shadows the field, so the modeller model is
      // reached through this.models.
      Document [] models = ((Modeller3DModel)this.models[0]).getListOfDocuments();
      // With no documents in the model, start returns without sceneHasChanged, without UNSELECTED
      // and without resetting taskToDo.
      if ((models == null) || (models.length == 0)) {
         CommonSupport.hideWaitingCursor();
         return;
      }


      for (int i = 0; i < selectedModels.length; i++) {
         PickStructure selectedPickStructure = null;
         Document selectedModel = null;

         for (int j = 0; j < models.length; j++) {

            // A match needs the same runtime class and isEqual. Example: a request for X uses the
            // first model document of X's class that isEqual to X, and a request with no match is
            // skipped.
            if (!models[j].getClass().equals(selectedModels[i].getClass()))  continue;

            if (models[j].isEqual(selectedModels[i])) {
               selectedModel = models[j]; break;
            }
         }

         if (selectedModel == null) continue;
         // The PickStructure wraps the model's own document instance, not the one carried by the
         // event.
         selectedPickStructure = new PickStructure(selectedModel, (Modeller3DModel)this.models[0]);

         // When the task is NOTHING, neither branch runs and only the scene refresh below happens.
         if (taskToDo == SHOW)
            ((Modeller3DModel)this.models[0]).setShowDocument(true,selectedPickStructure);

         else if (taskToDo == NOSHOW)
            ((Modeller3DModel)this.models[0]).setShowDocument(false,selectedPickStructure);

      }

      ((Modeller3DModel)this.models[0]).sceneHasChanged();
      CommonSupport.hideWaitingCursor();
      // Resetting means a later start without a new event changes nothing.
      taskToDo = NOTHING;
      fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
   }

   /** implementation of abstract method */
   public void stop() {
   }

   /** implementation of abstract method */
   public void suspend() {
      stop();
   }

   /** implementation of abstract method */
   public void resume() {
   }

   /** implementation of abstract method */
   public void cleanup() {
      Hookup myHookup;
      myHookup = Hookup.getGlobalHookup();

      myHookup.unsubscribe(this,"com.lanvebex.catweb.basev4.event.ShowDocumentListener");
   }
  
   /* Keeps the view and the model of the master CATlet */
   public void setMasterCATlet(ICATlet catlet) {
      super.setMasterCATlet(catlet);
      views[0] = catlet.getView();
      models[0] = catlet.getModel();
   }


   public void showDocument(ShowDocumentEvent e) {
      taskToDo = SHOW;
      handleEvent(e);
   }

   public void noshowDocument(ShowDocumentEvent e) {
      taskToDo = NOSHOW;
      handleEvent(e);
   }


   // only events without instance name or aimed at this CATlet are handled
   private void handleEvent(ShowDocumentEvent e) {
      String name = e.getInstanceName();
      if (name != null) {
         // The comparison is exact and case-sensitive: only a result of 0 passes.
         if (name.compareTo(getMasterCATlet().getCATletName()) != 0)
            return;
      }
      // Kept until the next event; start reads it.
      selectedModels = e.getDocuments();
      fireCommandEvent(new CommandEvent(this,this,CommandEvent.SELECTED));
   }

   private Document [] selectedModels;
   private final int NOTHING = 0;
   private final int SHOW = 1;
   private final int NOSHOW = 2;
   private int taskToDo;

   /**
    * @return Returns false.
    */
   public boolean isDeletable() {
      return false;
   }

}
