package com.lanvebex.catweb.perfmeter;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Catlet wiring one PerfView to one PerfModel; view events arrive as property changes and are
 * turned into model calls, while the model reports back to the view through MesureListener.
 */
public class PerfCATlet extends CATlet implements PropertyChangeListener {

 	/**
 	 * Titre de la fenetre PerfCATlet.
 	 * @ct &quot;Perf Meter&quot;
 	 */
 	private String TITLE = "Perf Meter";
	
 	/**
 	 * Constructeur du CATlet PerfCATlet. 
 	 * @sr Vue PerfView, Modele PerfModel.
 	 */
	public PerfCATlet() {
	
		PerfTrace.println(" ! Construction de PerfCATlet");
		// Slot 0 of views and of models is the only slot used; every cast below assumes PerfView
		// and PerfModel sit there.
		views = new ViewInterface[1];
		views[0] = new PerfView();
		
		PerfTrace.println(" ! Vue creee");

		this.setName(TITLE);
		models = new Model[1];
		models[0] = new PerfModel();

		PerfTrace.println(" ! Modele cree");
		
	 	/**
	 	 * Ajout de la vue dans le panel du CATlet. 
	 	 * @sr this <b><i>EXTEND</i></b> com.lanvebex.catweb.base.awt.AWTToolbarContainer
	     * @pc this est utilise comme conteneur pour la vue de ce CATlet.
	 	 * @see com.lanvebex.catweb.base.awt.AWTToolbarContainer 
	 	 */
			
		add(views[0].getGUI());		

	 	/**
	 	 * Redimentionnement de la vue du PerfCATlet. 
	 	 * @fa java.awt.Component setSize(Dimension);
	 	 * @fa com.lanvebex.catweb.base.catlet.CATlet getPreferredSize();
	 	 */
		setSize(getPreferredSize());
		// Validate after sizing so the layout is computed for the final size before display.
		validate();

		// Registered here and removed only in cleanup, so the publisher lives across several
		// start/stop cycles.
		Hookup.addPublisher(this);
		PerfTrace.println(" ! Construction de PerfCATlet REUSSIE");
	}
	
	/**
	 * Listeners are attached in start and detached in stop; calling start twice without stop would
	 * register the view twice with the model and repeat every notification.
	 */
	public void start() {
	
		PerfTrace.println(" ! Starting PerfCATlet");
		
		((PerfView) views[0]).addPropertyChangeListener(this);
		((PerfModel) models[0]).addMesureListener(((PerfView) views[0]));
		PerfTrace.println(" ! Message de bienvenue");
	}

	public void stop() {

		PerfTrace.println(" ! Stoping PerfCATlet");

		((PerfView) views[0]).removePropertyChangeListener(this);
		((PerfModel) models[0]).removeMesureListener(((PerfView) views[0]));
		PerfTrace.println(" ! Message d'adieu");
	}

	public void cleanup() {
	
		PerfTrace.println(" ! Cleanup PerfCATlet");	
		Hookup.removePublisher(this);
	}
	
	/**
	 * Rebuilds the statistics on each activation, so a view in statistical mode shows current
	 * figures.
	 */
	protected void activate() {
	
		PerfTrace.println(" ! Activating PerfCATlet");
		((PerfModel) models[0]).creaVecStat();
	}

	protected void deactivate() {
	
		PerfTrace.println(" ! Desactivating PerfCATlet");
	}

 	/**
 	 * Property names must match those fired by PerfView exactly (case included, as in "Dump"); an
 	 * unknown name is ignored.
 	 */
 	public void propertyChange(PropertyChangeEvent evt) {

		PerfTrace.println(" ! propertyChangeEvent arriving at PerfCATlet = " + evt.getPropertyName());

	 	/**
	      * Gestion d'un &eacute;v&eacute;nement de la vue PerfViewEvent.
	     * @see PerfView 
	      */

		if(evt.getPropertyName().equals("razMesure")) {
			
	 		/**
	         * Lancement par le CATlet d'une methode du modele.
	 	 	 * @sr com.lanvebex.catweb.perfmeter.PerfModel 
	         * @see PerfModel
	 	 	 */
			((PerfModel) models[0]).razMesure();
		}

		else if(evt.getPropertyName().equals("chrono")) {
			
	 		/**
	         * Lancement par le CATlet d'une methode du modele.
	 	 	 * @sr com.lanvebex.catweb.perfmeter.PerfModel 
	         * @see PerfModel
	 	 	 */
			((PerfModel) models[0]).fireVecChrono();
		}

		else if(evt.getPropertyName().equals("stat")) {
			
	 		/**
	         * Lancement par le CATlet d'une methode du modele.
	 	 	 * @sr com.lanvebex.catweb.perfmeter.PerfModel 
	         * @see PerfModel
	 	 	 */
			((PerfModel) models[0]).creaVecStat();
		}

		else if(evt.getPropertyName().equals("Dump")) {
			
	 		/**
	         * Lancement par le CATlet d'une methode du modele.
	 	 	 * @sr com.lanvebex.catweb.perfmeter.PerfModel 
	         * @see PerfModel
	 	 	 */
			((PerfModel) models[0]).dump();
		}
	}



} // end PerfCATlet
