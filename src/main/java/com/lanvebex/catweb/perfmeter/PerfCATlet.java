/*
 * Hosts the Perf Meter CATlet, which builds one PerfView and one PerfModel, shows the view's GUI
 * and registers itself with the Hookup event dispatcher. start makes this CATlet a property
 * listener of the view and the view a MesureListener of the model, and stop removes both links.
 * Property changes from the view are sent by name to model operations, and activate rebuilds the
 * statistics.
 */
package com.lanvebex.catweb.perfmeter;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;

public class PerfCATlet extends CATlet implements java.beans.PropertyChangeListener {

   private String TITLE = "Perf Meter";

   // ==================================================================
   // Constructeur
   // C'est le POINT D'ENTREE de la CATlet
   // ==================================================================

   public PerfCATlet() {

    // PerfMeter n'admettant qu'une seule vue, un seul modele,
    // on peut faire l'economie des boucles.

    // STEP 1 : PerfMeter n'a qu'une seule vue
    PerfTrace.println (" ! Construction de PerfCATlet");
    // Only index 0 is used: start, stop, activate and propertyChange all cast views[0] to PerfView
    // and models[0] to PerfModel.
    views = new ViewInterface[1];
    views[0] = new PerfView ();
    PerfTrace.println (" ! Vue creee");
    setName (TITLE);

    // STEP 2 : initialise le modele puis visualise la vue
    models = new Model[1];
    models[0] = new PerfModel ();
    PerfTrace.println (" ! Modele cree");

    // The GUI must be added first so that getPreferredSize reflects it before setSize and validate
    // lay it out.
    add (views[0].getGUI());
    setSize (getPreferredSize());
    validate();

    // STEP 3: Enregistrement dans le Dispatcher d'evenement
    Hookup.addPublisher (this);
    PerfTrace.println (" ! Construction de PerfCATlet REUSSIE");
   }

   // ==================================================================
   // start
   // ==================================================================
   public void start() {
    // Each start appends the view to the model's listener Vector again, so start and stop must
    // alternate for one delivery per event.
    PerfTrace.println (" ! Starting PerfCATlet");
    ((PerfView) views[0]).addPropertyChangeListener (this);
    ((PerfModel) models[0]).addMesureListener ((PerfView) views[0]);
    PerfTrace.println (" ! Message de bienvenue");
   }

   // ==================================================================
   // stop
   // ==================================================================
   public void stop() {
    PerfTrace.println (" ! Stoping PerfCATlet");
    ((PerfView) views[0]).removePropertyChangeListener (this);
    ((PerfModel) models[0]).removeMesureListener ((PerfView) views[0]);
    PerfTrace.println (" ! Message d'adieu");
   }

   // ==================================================================
   // cleanup
   // ==================================================================
   public void cleanup() {
    PerfTrace.println (" ! Cleanup PerfCATlet");
    // Undoes the constructor's Hookup registration; the listener links are removed in stop, not
    // here.
    Hookup.removePublisher (this);
   }

   // ==================================================================
   // activate
   // ==================================================================
   protected void activate () {
    // Rebuilding the statistics here also notifies the view through StatsVectorChanged.
    PerfTrace.println (" ! Activating PerfCATlet");
    (( PerfModel)models[0]).creaVecStat();
   } 

   // ==================================================================
   // desactivate
   // ==================================================================
   protected void deactivate() {
    PerfTrace.println (" ! Desactivating PerfCATlet");
   } 

   public void propertyChange(java.beans.PropertyChangeEvent obj) {
     PerfTrace.println(" ! propertyChangeEvent arriving at PerfCATlet = " + obj.getPropertyName());
     // Names are matched exactly, including the capital D of Dump, and unknown names are ignored.
     if (obj.getPropertyName().equals("razMesure"))(( PerfModel)models[0]).razMesure();
     else if (obj.getPropertyName().equals("chrono"))(( PerfModel)models[0]).fireVecChrono();
         else if (obj.getPropertyName().equals("stat"))(( PerfModel)models[0]).creaVecStat();
          else if (obj.getPropertyName().equals("Dump"))(( PerfModel)models[0]).dump();
          
   }
   
}
