/*
 * A default Viewer that is its own Swing component, with a grid layout and the portal background,
 * and that publishes viewer events to its registered listeners. Its lifecycle follows the hookup:
 * the first non-null hookup registers it as a publisher and fires a created event (id 3), and
 * cleanup fires a destroyed event (id 4) and then unregisters it. fireViewerEvent picks the
 * callback from the id: 1 select, 2 edit, 3 created, 4 destroyed. Update, reframe and the listener
 * callbacks do nothing here, and decode returns null.
 */
package com.lanvebex.catweb.base2.catlet.view;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base2.event.LocalHookup;
import com.lanvebex.catweb.base2.event.ViewInitEvent;
import com.lanvebex.catweb.base2.event.ViewerEvent;
import com.lanvebex.catweb.base2.event.ViewerListener;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JComponent;

public class BaseViewer extends JComponent implements Viewer
{
	private LocalHookup localHookup;
	/**
	 * Listeners are notified in the order they registered.
	 */
	private Vector viewerListeners = new Vector(0);

	public BaseViewer()
	{
		super();
		setBackground(PortalColors.getBackground());
		setLayout (new GridLayout());
	}
	


	/**
	 * @see Viewer#getGUI
	 */
	public Component getGUI()
	{
		return this;
	}



	/**
	 * @see Viewer#update(Transferable)
	 */
	public void update(Transferable data)
	{

	}
	
   public Object decode(Object o)
    {
    	return null;
    }


	

	
	/**
	 * Sets the hookup 
	 */
	public void setHookup(LocalHookup h)
	{
		// A null hookup is ignored, so it cannot be used to detach; cleanup is what drops the
		// hookup.
		if( h == null)
		{
			return;
		}
		// Only the first hookup fires the created event. Later calls just move the publisher
		// registration from the old hookup to the new one.
		if(localHookup == null)
		{
			localHookup = h;
			localHookup.addPublisher(this);
			// 3: viewer created
			fireViewerEvent(new ViewerEvent(this, 3));
		}else
		{
			localHookup.removePublisher(this);
			localHookup = h;
			localHookup.addPublisher(this);
		}
	}
	
	/**
	 * Returns the hookup for event registration
	 */
	public LocalHookup getHookup()
	{
		return localHookup;
	}

	/**
	 * @see Viewer#cleanup()
	 */
	public void cleanup ()
	{
		// 4: viewer destroyed
		fireViewerEvent(new ViewerEvent(this, 4));

		// The destroyed event goes out while the viewer is still registered, and only then does it
		// leave the hookup. After this, a new setHookup counts as first again and fires created
		// once more.
		if(getHookup() != null)
		{
			getHookup().removePublisher(this);
		}
		localHookup = null;
	}
	
	public String getWorkshopFilename ()
	{
		return new String();
	}
	
        public String getViewerName ()
        {
                return new String ("DefaultViewer");
        }

	public void reframe()
	{
	}

	// ---------------------------------------------------
	// Event Handling 
	// ---------------------------------------------------

	
	/**
	 * Adds the specified viewer listener to receive viewer events.
	 */
	public void addViewerListener (ViewerListener l)
	{
		viewerListeners.addElement(l);
	}

	/**
	 * Removes the specified viewer listener 
	 */
	public void removeViewerListener (ViewerListener l)
	{
		viewerListeners.removeElement(l);
	}

	/**
	 * Fires the specified viewer event.
	 */
	public void fireViewerEvent (ViewerEvent e)
	{
		Vector listeners;
		synchronized (this)
		{
			// The copy is taken under the viewer's lock, so a listener that removes itself during
			// dispatch does not shift the loop's indices.
			listeners = (Vector)viewerListeners.clone();
		}
		ViewerListener l;
		
		for (int i=0 ; i<listeners.size() ; i++)
		{
			// An id outside 1 to 4 matches no case and reaches no listener; for example, id 2
			// calls viewerEdit on every listener.
			switch(e.getId())
			{
				case(4) :
					l = (ViewerListener)listeners.elementAt(i);
					l.viewerDestroyed(e);
					break;
				case(3) :
					l = (ViewerListener)listeners.elementAt(i);
					l.viewerCreated(e);
					break;
				case(1) :
					l = (ViewerListener)listeners.elementAt(i);
					l.viewerSelect(e);
					break;
				case(2) :
					l = (ViewerListener)listeners.elementAt(i);
					l.viewerEdit(e);
					break;
			}
		}
	}
	
	public void viewInitialized(ViewInitEvent viewInitEvent)
	{
	}
	
	public void propertyChange(PropertyChangeEvent evt)
	{
	}
		

}
