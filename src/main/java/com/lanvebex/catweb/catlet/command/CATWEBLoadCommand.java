/*
 * Loads documents for the CATWEB driver by turning a PortalURL into an event. addDocument builds a
 * path from the URL's data origin and extension. It then fires a CreateCWAEvent for "cwa" or a
 * ViewpointEvent for "vpt" to listeners kept in two Vectors. The constructor registers the command
 * as a Hookup publisher, and cleanup unregisters it before delegating to the superclass. Model and
 * view live in one-slot arrays filled by setModel and setView.
 */
package com.lanvebex.catweb.catlet.command;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.CreateCWAEvent;
import com.lanvebex.catweb.base.event.CreateCWAListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.ViewpointEvent;
import com.lanvebex.catweb.base.event.ViewpointListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.visu.util.Viewpoint;

import java.util.Vector;

public class CATWEBLoadCommand extends URLLoadCommand 
    {
    /**
     * Listeners for CreateCWAEvent, notified in the order they were added.
     */
    Vector CWAListeners=new Vector(0);
    /**
     * Listeners for ViewpointEvent, notified in the order they were added.
     */
    Vector ViewpointListeners=new Vector(0);

                                                                                                                                                     
                                                                                                                                                     
    public CATWEBLoadCommand()
    {
        models = new Model[ 1 ];
        views = new ViewInterface[ 1 ];
        // Registration with Hookup happens at construction, so cleanup must run to undo it.
        Hookup.addPublisher(this);
    }
                                                                                                                                                     
    public void initialize() 
    {
        super.initialize();
    }
    
    public void start() 
    {    
    }
                                                                                                                                                     
    public void cleanup() 
    {    
        Hookup.removePublisher(this);
        super.cleanup();
    }
                                                                                                                                                     
    public void setModel(Model m) 
    {
        models[ 0 ] =  m;
    }
                                                                                                                                                     
	public void setView( ViewInterface vi )
    {
 		views[ 0 ] = vi;
	}
                                                                                                                                                     
    public void runCommand()
    {    }
                                                                                                                                                     
    public void stop()
    { }
        
    /**
     * Returns true only when the extension is "cwa" or "vpt", compared without regard to case. For
     * example, origin "parts/engine" with extension "CWA" gives path "parts/engine.CWA", which
     * matches "cwa" and fires CreateCWAEvent. A null URL or null extension returns false without
     * firing.
     */
    public boolean addDocument(PortalURL url)
    {
	    String urlExtn;
	    String urlExtnLower;
		String pathToLoad;
					
		if(url==null)
		    return false;

		urlExtn = url.getDataExtension();
		if(urlExtn==null)	{
			System.out.println("*** CATWEBLoadCommand -> null extn from url, data Origin = " + url.getDataOrigin());
			return false;
		}
		urlExtnLower = urlExtn.toLowerCase();
		pathToLoad = new StringBuffer().append(url.getDataOrigin()).append(".").append(urlExtn).toString();
		System.out.println(new StringBuffer().append("*** CATWEBLoadCommand -> addDocument url path = ").append(pathToLoad).toString());

		// The path keeps the extension's original case; only the comparison uses the lowercased
		// form.
		if(urlExtnLower.compareTo("cwa")==0)	{
			CreateCWAEvent event;
			event = new CreateCWAEvent(this, pathToLoad);
			this.fireCreateCWAEvent(event);
			return true;
		} else if(urlExtnLower.compareTo("vpt")==0) {
			String vpt;
			// The Viewpoint argument is decoded, but the raw string, not the decode result, is
			// passed in the event together with the literal "ANY" and the master CATlet name.
			vpt = url.getValueOfArgument("Viewpoint");
			Viewpoint.decode(vpt);
			ViewpointEvent vptevent = new ViewpointEvent(this, vpt, "ANY", getMasterCATletName());
			this.fireViewpointEvent(vptevent);
			return true;
		} else {
			System.out.println(new StringBuffer().append("*** CATWEBLoadCommand -> addDocument not handling unknown extension, file = ").append(pathToLoad).toString());
			return false;
		}
    }
	
	public String getDriverName() { return "CATWEB"; }
	
	public void addCreateCWAListener(CreateCWAListener l)
	    { CWAListeners.addElement(l); }

	public void removeCreateCWAListener(CreateCWAListener l )
	    { if(CWAListeners!=null) CWAListeners.removeElement(l); }

	public void fireCreateCWAEvent( CreateCWAEvent e)
	    {
        // Iterating a clone lets a listener add or remove listeners during dispatch without
        // disturbing this loop.
        Vector cl=(Vector)CWAListeners.clone();

        for( int i = 0 ; i < cl.size() ; i++ )
            ( (CreateCWAListener)cl.elementAt(i) ).restoreAnnotations( e );
	    }

	public void addViewpointListener(ViewpointListener l)
	    { ViewpointListeners.addElement(l); }

	public void removeViewpointListener(ViewpointListener l )
	    { if(ViewpointListeners!=null) ViewpointListeners.removeElement(l); }

	public void fireViewpointEvent( ViewpointEvent e)
	    {
        // Same clone-before-dispatch pattern as fireCreateCWAEvent.
        Vector cl=(Vector)ViewpointListeners.clone();

        for( int i = 0 ; i < cl.size() ; i++ )
            ( (ViewpointListener)cl.elementAt(i) ).viewpointChanged( e );
	    }
                                                                                                                                                     
}
