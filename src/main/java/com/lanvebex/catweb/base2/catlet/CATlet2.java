package com.lanvebex.catweb.base2.catlet;

import com.lanvebex.catweb.base.catlet.CSO;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.Workshop;
import com.lanvebex.catweb.base.catlet.WorkshopCacheManager;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.WorkshopEvent;
import com.lanvebex.catweb.base.event.WorkshopListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.catlet.model.Model2;
import com.lanvebex.catweb.base2.catlet.view.View2;
import com.lanvebex.catweb.base2.catlet.view.Viewer;
import com.lanvebex.catweb.base2.event.LocalHookup;
import com.lanvebex.catweb.base2.event.ViewInitListener;
import com.lanvebex.catweb.base2.event.ViewerEvent;
import com.lanvebex.catweb.base2.event.ViewerListener;

/**
 *  CATlet with a MVC Model for each view.
 *
 *
 */
public abstract class CATlet2 
    extends JCATlet implements ViewerListener, WorkshopListener
{

    private static Trace trace = Trace.getInstance("CATlet2");
	
    //CS0
    protected CSO cso;
   
    // Local Specialized Hookup
    protected LocalHookup hookup;
    
    /**
     *  Viewers Workshops Storage
     */
    protected WorkshopCacheManager workshopCache;

public CATlet2()
{
    super();
	trace.println("CATlet2 constructor");
	
	workshopCache = new WorkshopCacheManager();

	// Create the CSO
	cso = new CSO();

	// Create Local Hookup
	hookup = new LocalHookup();
	hookup.addPublisher(cso);
	
	// Initialize Model
	models = new Model[1];
	// getModel2 creates the model lazily through createModel2, so a subclass's factory runs during
	// this constructor, before the subclass's own fields are initialized.
	Model2 model = this.getModel2();
	if( model != null ) model.setHookup(hookup);
	models[0] = model;

	// Initialize View
	views = new ViewInterface[1];
	
	View2 view = this.getView2();
	if( view != null ) view.setHookup(hookup);
	views[0] = view;


	// A null view leaves the applet with no GUI and skips the view-init step below.
	if( views[0] != null )
	{
		add(views[0].getGUI());
	}

	View2 v =(View2)views[0];
	
	// The listener is attached only for this one event and removed at once, so the view gets its
	// initialization exactly once and later view-init events do not reach it.
	if( v != null && v instanceof ViewInitListener)
	{
		ViewInitListener lis = (ViewInitListener)v; 
		// This assumes the model is non-null whenever the view is a ViewInitListener.
		model.addViewInitListener(lis);			
		model.fireViewInitEvent();
		model.removeViewInitListener(lis);
	}
	
    displayWorkshops = false;

	// Register as a listener of viewer event
	hookup.subscribe( this, "com.lanvebex.catweb.base.event.WorkshopListener" );
    // Both subscriptions go to the local hookup; doCleanup must unsubscribe the same two topic
    // names.
    hookup.subscribe( this, "com.lanvebex.catweb.base2.event.ViewerListener" );
	
}
	
    public void doCleanup()
    {
	trace.println("CATlet2 is cleaned up");

	Hookup.getGlobalHookup().unsubscribe( this, "com.lanvebex.catweb.base.event.LogonListener" );
	Hookup.getGlobalHookup().unsubscribe( this, "com.lanvebex.catweb.base.event.CursorListener" );
	Hookup.getGlobalHookup().unsubscribe( this, "com.lanvebex.catweb.base.event.SettingChangeListener" );

	// Undoes the global publisher registration made on the first activation.
	Hookup.getGlobalHookup().removePublisher( this );

	hookup.unsubscribe( this, "com.lanvebex.catweb.base.event.WorkshopListener" );
    hookup.unsubscribe( this, "com.lanvebex.catweb.base2.event.ViewerListener" );
	
	// Workshops are cleaned up before the hookup and CSO are dropped; the cached ones are cleaned
	// once each below.
	cleanOldWorkshop();

	getCommandSelector().stop();
	
	// Cleanup all the workshops in the cache
	Workshop[] workshops = workshopCache.getAllWorkshopsFromCache();
	if( workshops != null )
	{
	    for( int i = 0; i < workshops.length; i++)
	    {
		workshops[i].doCleanup();
	    }
	}
	

	catletWorkshop = null;
	viewersWorkshop.removeAllElements();


	// Remove all the Publisher
	hookup.removePublisher(cso);
	
	// set CSO as null
	cso = null;
	// After this point getHookup and getCSO return null, so nothing may publish through this
	// applet anymore.
	hookup = null;

	// Cleanup this instance
	cleanup();

	// getView2 would call createView2 again if views[0] were already null, so a cleaned-up view
	// can be rebuilt here.
	View2 v = getView2();
	if( v != null )
	{
	    remove( v.getGUI() );
	    v.cleanup();
	}
	
	Model2 model = getModel2();
	if( model != null )
	    model.cleanup();
	
	// Clearing the slots lets a later getView2 or getModel2 create fresh instances.
	views[0] = null;
		models[0] = null;
    }

    public final void doActivate()
    {	
	trace.println("CATlet2 doActivate");

    // A second activation only requests focus; workshops and the command selector are set up once.
    if(isActivated)
    {
	return;
    } else {
	if( firstActivation )
	{
	    // Register as a publisher of the Global Hookup
	    Hookup.getGlobalHookup().addPublisher(this);

	    String workshopFileName = getWorkshopFilename();

	    // For CATlet2, add the CATLetWorkshop in the Catlet
	    if ( workshopFileName != null )
	    {
		// The cache is keyed by owner and filename, so a workshop created earlier is reused
		// instead of rebuilt.
		Workshop catletWS = workshopCache.getWorkshopFromCache(this, workshopFileName);
		if(catletWS == null)
		{
		    catletWS = Workshop.createCATletWorkshop(workshopFileName, this);
		    if(catletWS != null)
		    {
			workshopCache.addWorkshopInCache(this, catletWS);
		    }
		}

		catletWorkshop = catletWS;
		displayWorkshops = true;
	    }

			// Viewer workshops are built only when none exist yet, so a list filled by
			// viewerCreated before activation is kept as is.
			if(viewersWorkshop.size() == 0 && this.getView2() != null)
		    {
				trace.println("There are viewers workshops to construct");
				ViewInterface[] viewersI = this.getView2().getViewers();
				// hardcoded cast
				for (int i=0; i<viewersI.length; i++) {
					Viewer cVi = null;
					// Viewers that are not Viewer instances have no workshop filename and are
					// skipped.
					if ( viewersI[i] instanceof Viewer ) {
						cVi = (Viewer) viewersI[i];
						String viewWorkshopFileName = cVi.getWorkshopFilename();
						trace.println("Construct "+viewWorkshopFileName+" workshop");
						if ( viewWorkshopFileName != null )
						{
							Workshop vWs = workshopCache.getWorkshopFromCache( cVi, viewWorkshopFileName );
							if(vWs == null)
							{
								// Create the Workshop for the Viewer
								vWs = Workshop.createViewerWorkshop(viewWorkshopFileName, this, cVi);
							}
							// A failed creation is logged and skipped, so one bad viewer workshop
							// does not stop the others.
							if (vWs==null) {
								trace.println(viewWorkshopFileName + " creation failed");
								continue;
							}
							workshopCache.addWorkshopInCache(cVi, vWs);
							viewersWorkshop.addElement(vWs);
							displayWorkshops = true;
						}
					}
				}
		    } else {
			trace.println("No views workshop: " + viewersWorkshop.size() + " " + this.getView2());
		    }
	}

	// activate runs before the workshops are displayed, and the command selector starts only on
	// the first activation.
	activate();

	
	if( displayWorkshops )
	    {
		displayWorkshops();
	    }

	if(firstActivation)
	    {
		getCommandSelector().start();
	    }

	isActivated = true;
	firstActivation = false;
	
    }

    requestFocus();

}

/*
 * Creates the View2; to be implemented by each CATlet2
 * of the application.
 */
protected abstract View2 createView2();

    /**
     * Creates the Model2; to be implemented by each CATlet2
     * of the application
     */
    protected abstract Model2 createModel2();

    public View2 getView2()
    {
    	// Create the view lazily
     if (views[0] == null) views[0] = createView2();
	 
	 return (views[0] instanceof View2) 
		 ? (View2) views[0]
		 : null;
    }

    public Model2 getModel2()
    {
     // Create the model lazily
     if (models[0] == null) models[0] = createModel2();
	 
	 return (models[0] instanceof Model2) 
		 ? (Model2) models[0]
		 : null;
    }

    public CSO getCSO()
    {
	return cso;
    }

    public LocalHookup getHookup()
    {
	return hookup;
    }

    public void viewerSelect(ViewerEvent e)
    {
    }
	public void viewerEdit(ViewerEvent e)
	{
	}
    
    public void viewerCreated(ViewerEvent e)
    {
	// add / remove worksop behaivor is automatic. Meaning the programmer does not
	// need to override this method if he uses the Viewer concept since its
	// management is done internally in this CATlet.
	
	Viewer  viewer = e.getViewer();
	String viewerFileName = viewer.getWorkshopFilename();
	// A viewer without a workshop filename gets no workshop, and the display is not refreshed.
	if( viewerFileName == null ) return;

	Workshop viewerWS = workshopCache.getWorkshopFromCache(viewer, viewerFileName);
	if(viewerWS == null)
	{
	    viewerWS = Workshop.createViewerWorkshop(viewerFileName, this, viewer);
	}

	if(viewerWS == null)
	{
	    trace.println(viewerFileName + " creation failed");
	    return;
	}
	
	workshopCache.addWorkshopInCache(viewer, viewerWS);
	// The contains check keeps a viewer workshop from being listed twice when creation events
	// repeat.
	if( ! viewersWorkshop.contains(viewerWS))
	    viewersWorkshop.addElement(viewerWS);
	displayWorkshops();
    } //viewerCreated



    public void viewerDestroyed(ViewerEvent e)
    {
	// add / remove worksop behaivor is automatic. Meaning the programmer does not
	// need to override this method if he uses the Viewer concept since its
	// management is done internally in this CATlet.
	
	Viewer viewer = e.getViewer();
	String workshopFileName = viewer.getWorkshopFilename();

	if(workshopFileName == null)
	    return;

	Workshop viewerWS = workshopCache.getWorkshopFromCache(viewer, workshopFileName);
	if(viewerWS == null)
	    return;

	workshopCache.removeWorkshopFromCache(viewer, viewerWS);
	viewersWorkshop.removeElement(viewerWS);
	
	displayWorkshops();
    } //viewerDestroyed

    public void hideCATletWorkshop(WorkshopEvent e)
    {
	Workshop ws = null;
	
	// This will work since a CATletWorkshop is in the cache if it is the current catletWorkshop
	if(e.getSource() != this)
	    return;

	String workshopFileName = e.getFilename();
	if( workshopFileName == null )
	    return;

	ws = workshopCache.getWorkshopFromCache(this, workshopFileName);

	if( ws == null )
	    return;

	// Hiding a workshop that is not the current one changes nothing.
	if( catletWorkshop != ws )
	    return;
	
	catletWorkshop = null;

	// Without immediate display, the change is only flagged and shown on the next activation.
	if( e.isToDisplayImmediatly() )
	    displayWorkshops();
	else
	    displayWorkshops = true;
    }

    public void displayCATletWorkshop(WorkshopEvent e)
    {
	// This will work since a CATletWorkshop is in the cache if it is the current catletWorkshop
	if(e.getSource() != this)
	    return;

	String workshopFileName = e.getFilename();
	if( workshopFileName == null )
	    return;

	Workshop catletWS = workshopCache.getWorkshopFromCache(this, workshopFileName);

	if( catletWS == null )
	{
	    catletWS = Workshop.createCATletWorkshop(workshopFileName, this);
	}

	if( catletWS == null)
	{
	    trace.println(workshopFileName + " creation failed");
	    return;
	}

	// Adding again when the workshop came from the cache is assumed harmless to the cache.
	workshopCache.addWorkshopInCache(this, catletWS);
	
	catletWorkshop = catletWS;

	if( e.isToDisplayImmediatly() )
	    displayWorkshops();
	else
	    displayWorkshops = true;
    }

    public void hideViewerWorkshop(WorkshopEvent e)
    {
	Workshop ws = null;
	
	// Only events raised by a Viewer are handled; the viewer also serves as the cache key.
	if(! (e.getSource() instanceof Viewer))
	    return;
	
	Viewer viewer = (Viewer)e.getSource();
	String workshopFileName = e.getFilename();
	if( workshopFileName == null )
	    return;

	ws = workshopCache.getWorkshopFromCache(viewer, workshopFileName);

	if( ws == null )
	    return;

	// The workshop stays in the cache after it is hidden, so displaying it again reuses the same
	// instance.
	if( viewersWorkshop.contains(ws) )
	    viewersWorkshop.removeElement(ws);
	
	if( e.isToDisplayImmediatly() )
	    displayWorkshops();
	else
	    displayWorkshops = true;
    }

    public void displayViewerWorkshop(WorkshopEvent e)
    {
	if(! (e.getSource() instanceof Viewer))
	    return;
	
	Viewer viewer = (Viewer)e.getSource();
	String workshopFileName = e.getFilename();
	if( workshopFileName == null )
	    return;

	Workshop vw = workshopCache.getWorkshopFromCache(viewer, workshopFileName);

	if( vw == null )
	{
	    vw = Workshop.createViewerWorkshop(workshopFileName, this, viewer);
	}

	if( vw == null)
	{
	    trace.println(workshopFileName + " creation failed");
	    return;
	}

	workshopCache.addWorkshopInCache(viewer, vw);

	if( ! viewersWorkshop.contains(vw) )
	    viewersWorkshop.addElement(vw);
	if( e.isToDisplayImmediatly() )
	    displayWorkshops();
	else
	    displayWorkshops = true;
    }

}
