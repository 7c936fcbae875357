package com.lanvebex.catweb.record;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm1.gui.VPMLandFSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This class displays the main frame of the Record CATlet. <br>
 * Only one instance is active at a time.
 */
public class RecCATlet extends CATlet implements PropertyChangeListener
{

	// ===================================================================
	// Local data.
	// ===================================================================
	/**
	 * debug/trace interface
	 */
	private static Trace vpmTrace = Trace.getInstance("Scenario");
	/**
	 * Set in start to the first instance that starts; every lifecycle method below returns early
	 * for any other instance while it is set.
	 */
	private static RecCATlet _myCatlet = null;
	
	// -------------------------------------------
	// Constructor
	// -------------------------------------------
	public RecCATlet()
	{
		super();
		
		// A second instance builds no views or models, so views and models stay null for it.
		if (_myCatlet != null)
			return;
		
		views = new ViewInterface[1];
		VPMLandFSettings.resetLookAndFeel();
		
		views[0] = new RecView();		
		models = new Model[1];
		models[0] = new RecModel();		
		
		add(views[0].getGUI());
		setSize(getPreferredSize()); 
		
		validate(); 
		Hookup.addPublisher(this);
	}
	
	// -------------------------------------------
	// Start method
	// -------------------------------------------

	public void start()
	{
		vpmTrace.println(" ! Starting RecCATlet");
		
		if ((_myCatlet != null && _myCatlet != this) || views == null)
		{
			// A later instance, or one built without views, closes itself instead of taking over the running one.
			CommonSupport.closeCATlet(getCATletName());
			return;
		}
		
		// Listeners are wired here and not in the constructor, so only the instance that owns the
		// slot receives view events and model records.
		_myCatlet = this;
		((RecView)views[0]).addPropertyChangeListener(this);
		
		((RecModel)models[0]).addRecListener(((RecView)views[0]));		
	}
	
	// -------------------------------------------
	// Stop method
	// -------------------------------------------

	public void stop()
	{
		if (_myCatlet != null && _myCatlet != this)
			return;
		
		vpmTrace.println(" ! Stopping RecCATlet");
		
		// The model is reset on stop, which clears the record counters and the working directory.
		if (views != null) ((RecView)views[0]).removePropertyChangeListener(this);
		if( models != null) 
		{
			((RecModel)models[0]).removeRecListener(((RecView)views[0]));
			((RecModel)models[0]).resetRecord();
		}
	}
	
	// -------------------------------------------
	// CleanUp method
	// -------------------------------------------

	public void cleanup()
	{
		if (_myCatlet != null && _myCatlet != this)
			return;
		
		vpmTrace.println(" ! Cleanup RecCATlet");
		Hookup.removePublisher(this);
		// Frees the slot so a later instance can start.
		_myCatlet = null;
	}
	
	// --------------------------------------------------------
	// activate method.
	// --------------------------------------------------------
	/** 
	 * Methods activate and deactivate
	 * @see com.lanvebex.catweb.base.catlet.CATlet#activate()
	 */
	protected void activate() {
		if (_myCatlet != null && _myCatlet != this)
			return;
		
		vpmTrace.println(" ! Activating RecCATlet");
	}
	
	// --------------------------------------------------------
	// deactivate method.
	// --------------------------------------------------------
	/** 
	 * Methods activate and deactivate
	 * @see com.lanvebex.catweb.base.catlet.CATlet#deactivate()
	 */
	protected void deactivate() {		
		if (_myCatlet != null && _myCatlet != this)
			return;
		
		vpmTrace.println(" ! Desactivating RecCATlet");
	}
	
	/**
	 * PropertyChangeEvent handling. <br>
	 * Action depends on the received event
	 * 
	 * @param evt the received event
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		vpmTrace.println(" ! propertyChangeEvent arriving at RecCATlet = " + evt.getPropertyName());
		
		if (_myCatlet != null && _myCatlet != this)
			return;
		
		// Property names are matched exactly; any other name is ignored.
		if( evt.getPropertyName().equals("RecON") ) 
		{	
			((RecModel)models[0]).enableRecord();			
		}
		else if( evt.getPropertyName().equals("RecOFF") ) 
		{
			((RecModel)models[0]).disableRecord();			
		}
		else if( evt.getPropertyName().equals("Reset") )
		{
			((RecModel)models[0]).resetRecord();
		}
	}
}
