package com.lanvebex.catweb.portalDesktop.util;

import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.tools.awt.ActiveEventAdapter;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MenuComponent;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 *  This class manages "What's This" functionality and manage calls on "help" button.
 *  This a singleton
 */
public class HelpManager implements KeyListener {

	/**
	 * Lazily created by getInstance without synchronization, so the first call is expected on a
	 * single thread.
	 */
	private static HelpManager instance;

	//Keeps the track of all the parents windows which contain components
	private Vector containerList = new Vector();

	//Key grabbers, at the same index as their parent in containerList
	private Vector grabberList = new Vector();

	/** Trace */
	private Trace trace = Trace.getInstance("HelpManager");

	// What's this components
	private boolean isWhatsThis = false;
	/**
	 * Set once a short help window is shown; the next click then leaves "What's this" mode instead
	 * of looking up another help.
	 */
	private boolean nextClickDisableWhatsThis = false;

	private java.awt.Window shortHelpWindow;
	private java.awt.Window iconWindow;

	private Class jcomponentClass;
	/**
	 * Lookup argument types for JComponent.getClientProperty(Object), resolved through the shared
	 * static objectClass so java.lang.Object is loaded only once.
	 */
	private Class[] getClientPropertyArgsClass = {HelpManager.objectClass == null ? (HelpManager.objectClass = HelpManager.loadClass("java.lang.Object")) : HelpManager.objectClass};
	private Method getClientPropertyMethod;
	/**
	 * Key of the Swing client property read as short help text.
	 */
	private Object[] getClientPropertyArgs = {"shortHelp"};
	static Class objectClass;

	/** Constructor */
	private HelpManager() {

		// Create "What's this" icon window
		iconWindow = BrowserServices.get().newWindow(new Frame());

		// A 1x1 grid makes the icon panel fill the whole window, so the window size equals the
		// icon size.
		iconWindow.setLayout(new GridLayout(1, 1, 0, 0));

		IconPanel iconPanel = new IconPanel(this);
		iconWindow.add(iconPanel);
		iconWindow.setSize(iconPanel.getPreferredSize());

	}

	/** Gets the instance of the HelpManager object (Singleton)
	 *
	 *@return the instance of the HelpManager currently running in the Web page. It creates a new one if it doesn't exist.
	 *
	 */
	public static HelpManager getInstance () {
		// Not thread-safe: two threads racing here could each build a manager and its icon window.
		if (instance == null)
			instance = new HelpManager();
		return instance;
	}

	/**
	 *  First function to be called in order to subscribe to the HelpManager
	 *
	 *  @param  c       the component to register
	 */
	public void registerComponent(Component c) {
		trace.println("A component has registered: " + c.getClass().getName());

		// A container is used as the start of the walk itself; a plain component starts from its
		// parent.
		Container parent = null;
		if (c instanceof Container) {
			parent = (Container) c;
		} else {
			parent = c.getParent();
		}

		// Walk through parents Panel until we find a window or an applet
		while (!(parent == null || parent instanceof java.awt.Window || parent instanceof java.applet.Applet))
			parent = parent.getParent();

		// A component not yet added to a window or applet cannot be tracked; register it again
		// once it is attached.
		if (parent == null) {
			trace.println("Parent is null");
			return;
		}
		trace.println("Parent of this component is of class: " +
			parent.getClass().getName());

		//The parent of the component cannot be null or it has already been
		//registered
		if (parent != null && containerList.contains(parent)) {
			trace.println(
				"This component or a component in the same window has already been registered");
			return;
		}

		if (parent != null)
			containerList.addElement(parent);

		// The top container listens itself, and KeyGrabber then covers every child, including ones
		// added later.
		parent.addKeyListener(this);

		// The grabber is kept at the same index as its parent so it can be removed on unregister.
		grabberList.addElement(new KeyGrabber(parent, this));
	}

	/**
	 *  Unregister component from the helpManager
	 *
	 *@param  c  the component to unregister
	 */
	public void unregisterComponent(Component c) {
		trace.println("A component has unregistered");

		Container parent = null;
		if (c instanceof Container) {
			parent = (Container) c;
		} else if (c != null) {
			parent = c.getParent();
		}

		// Walk through parents Panel until we find a window or an applet
		while (!(parent == null || parent instanceof java.awt.Window || parent instanceof java.applet.Applet))
			parent = parent.getParent();

		// The top container's key listener is removed here, and the KeyGrabber removes the
		// listeners it put on children.
		if (parent != null && containerList.contains(parent)) {
			int index = containerList.indexOf(parent);
			KeyGrabber grabber = (KeyGrabber) grabberList.elementAt(index);
			grabberList.removeElementAt(index);
			containerList.removeElement(parent);
			parent.removeKeyListener(this);
			parent.removeContainerListener(grabber);
			grabber.removeRecursivelly(parent);
		}
	}

	/**
	 * Set the on/off state of the "What's this" mode
	 * @param enable boolean
	 */
	public void setWhatsThis(boolean enable) {
		trace.println("Set What's this : " + enable);

		// Repeating the current state is ignored, so enabling twice does not start a second event
		// loop.
		if (enable == isWhatsThis)
			return;

		isWhatsThis = enable;
		// Every mode change clears the pending "close on next click" state.
		nextClickDisableWhatsThis = false;

		// turn on "What's this"
		if (isWhatsThis) {

			// Enabling runs a nested event loop inside this call, and it only returns after the
			// mode is turned off again.
			EventQueue systemEventQueue = null;
			trace.println("Take control of the event loop via browser services");
			try {
				BrowserServices bs = BrowserServices.get();
				systemEventQueue = bs.getSystemEventQueue();
			} catch (Throwable t) {
				trace.println("Can't get access to the event queue");
			}

			// Without access to the system queue the mode stays flagged on, but no event
			// redirection happens.
			if (systemEventQueue == null) {
				return;
			}

			try {
				AWTEvent event;
				event = systemEventQueue.getNextEvent();
				Object source;
				// The loop ends once isWhatsThis turns false, for instance when Escape or the
				// closing click calls setWhatsThis(false) from inside this loop.
				while (event != null && isWhatsThis) {
					source = event.getSource();
					if (source instanceof Component) {
						//we redirect mouse event to the adequate intended target
						if (event instanceof MouseEvent) {
							// Mouse events are not passed to their targets, so clicks cannot
							// trigger normal actions while the mode is on; presses, releases and
							// drags are dropped.
							switch (((MouseEvent) event).getID()) {
								case MouseEvent.MOUSE_CLICKED :
									this.handleMouseClicked((MouseEvent) event);
									break;
								case MouseEvent.MOUSE_MOVED :
									this.handleMouseMoved((MouseEvent) event);
									break;
								case MouseEvent.MOUSE_ENTERED :
									this.handleMouseEntered((MouseEvent) event);
									break;
								case MouseEvent.MOUSE_EXITED :
									this.handleMouseExited((MouseEvent) event);
									break;
							}
						} else //we redirect other event to the source
							((Component) source).dispatchEvent(event);

					} else {
						// menu event
						if (source instanceof MenuComponent) {
							((MenuComponent) source).dispatchEvent(event);
						} else {
							// event from other applet or activeX
							if (ActiveEventAdapter.get().isInstanceOf(event)) {
								// Events whose source is neither an AWT component nor a menu are
								// handed to the ActiveX adapter only when it recognizes them,
								// otherwise they are dropped.
								ActiveEventAdapter.get().dispatch(event);
							}
						}
					}
					event = systemEventQueue.getNextEvent();
				}
			} catch (Throwable e) {
			}
			// Any exception from the loop is swallowed and simply ends the nested loop.
			trace.println("Release control of the event loop");
		} else {
			//Hide short help window and icon window
			if (shortHelpWindow != null && shortHelpWindow.isVisible()) {

		 		shortHelpWindow.setVisible(false);

		 		// Repainting every registered top container clears anything the short help window
		 		// left behind.
		 		for(int i=0; i<containerList.size(); i++)
					((Component)containerList.elementAt(i)).repaint();
			}

			if (iconWindow != null && iconWindow.isVisible()) {
				iconWindow.setVisible(false);
			}
		}
	}

	/**
	 * return the state of the "what's this" mode
	 *
	 * @return boolean
	 */
	public boolean isWhatsThis() {
		return isWhatsThis;
	}

	/**
	 * Shows the webtop help when no CATlet is active, otherwise the active CATlet's help; does
	 * nothing when there is no ApplicationController.
	 */
	private void displayLongHelp() {
		// Get Active Catlet
		if(ApplicationController.getInstance()==null) {
				return;
		}

		ICATlet activeCATlet = ApplicationController.getInstance().getActiveCATlet();

		if (activeCATlet == null) {
			trace.println("Active CATlet is null. Display Frame's help");

			// Display Webtop's Help
			ApplicationController.getInstance().showWebtopHelp();

		} else {
			trace.println("Active CATlet is: " + activeCATlet.getCATletName());

			// Display CATlet's Help
			ApplicationController.getInstance().showCATletHelp();
		}
	}

	/**
	 *  When a click occured, display the short help following the What's This if
	 *  available.
	 *
	 *@param  e  mouse event
	 */
	public void handleMouseClicked(MouseEvent e) {
		//if not in What's This mode then just return
		if (!isWhatsThis) {
			return;
		}

		// The first click after a short help is shown only closes the mode.
		if (nextClickDisableWhatsThis) {
			setWhatsThis(false);
			return;
		}
		Component component = (Component) e.getSource();
		trace.println("Component where occured the mouse click: " + component.getClass().getName());

		// Event coordinates are relative to the source, so the search goes down from there to the
		// innermost child.
		if (component instanceof Container)
			component = getDeepestComponentAt((Container) component, e.getX(), e.getY());

		if (component == null) {
			trace.println("No component found");
		} else {
			trace.println("Component found is of class: " + component.getClass().getName());

			// search for a short help andor HelpHolderComponent into component parent components
			HelpHolderComponent helpHolderComponent = null; // HelpHolderComponent in the component hierarchy
			String shortHelp = null; // short help String in the component hierarchy

			// Search order: the clicked component as HelpHolderComponent, then its own client
			// property, then each ancestor, where the nearest HelpHolderComponent or client
			// property wins.
			if (component instanceof HelpHolderComponent) {
				// case 1
				helpHolderComponent = (HelpHolderComponent) component;
				trace.println("Component is directly a HelpHolderComponent");
			} else {
				// case 2 : Search for shortHelp Swing client property
				shortHelp = getShortHelpFromClientProperty(component);
				if (shortHelp == null) {
					Container parentComponent = component.getParent();
					while (parentComponent != null) {
						if (parentComponent instanceof HelpHolderComponent) {
							// case 2
							helpHolderComponent = (HelpHolderComponent) parentComponent;
							break;
						} else {
							shortHelp = getShortHelpFromClientProperty(parentComponent);
							if (shortHelp != null)
								break; // case 3
						}
						parentComponent = parentComponent.getParent();
					}
				}
			}

			// A client property text found first takes precedence over a holder's text.
			if (helpHolderComponent != null && shortHelp == null) {
				trace.println("Component holding the short help is: " +
					helpHolderComponent.getClass().getName());
				shortHelp = helpHolderComponent.getShortHelp();
			}

			// display the short help if any
			if (shortHelp != null) {
				Component comp = (Component) e.getSource();
				// Turns the click into coordinates relative to the enclosing Frame by adding each
				// container's location up the chain.
				int x = comp.getLocation().x + e.getX();
				int y = comp.getLocation().y + e.getY();
				Container parent = null;
				if (comp instanceof Container) {
				    parent = (Container) comp;
				} else {
				    parent = comp.getParent();
				    // Adds the immediate parent's offset here, since the loop below starts above
				    // that parent.
				    x += parent.getLocation().x;
				    y += parent.getLocation().y;
				}

				while (!(parent == null || parent instanceof Frame)) {
				    parent = parent.getParent();
				    if (parent != null) {
				        x += parent.getLocation().x;
				        y += parent.getLocation().y;
				    }
				}

				// Avoid to display nothing
				if (shortHelp != null && parent != null)
					createShortHelpWindow(shortHelp, new Point(x, y), (Frame) parent);
				else
					trace.println("This component has no short help");

			} else {
				trace.println("This component has no short help");
			}
		}
	}

	/**
	 * Returns null for non-Swing components, when the property is not a String, or when reflection
	 * fails.
	 */
	private String getShortHelpFromClientProperty(Component component) {
		// Short help can be found in the "shortHelp" client property for Swing components.
		// JComponent is accessed through reflection so that no Swing dependency is required.

		// Verify if the component is a Swing JComponent
		try {
			// The JComponent class and method are resolved on the first call, then cached.
			if (jcomponentClass == null) {
				jcomponentClass = ClassFactory.createClassForName("javax.swing.JComponent");
				getClientPropertyMethod = jcomponentClass.getMethod("getClientProperty", getClientPropertyArgsClass);
			}

			if (!jcomponentClass.isAssignableFrom(component.getClass()))
				return null;

			trace.println("Component is a Swing component. Try to get its shortHelp client property");

			// Try to get it's shortHelp client property value
			Object object = getClientPropertyMethod.invoke(component, getClientPropertyArgs);
			if (object instanceof String && object != null) {
				trace.println("Component holding the short help is: " + component.getClass().getName());
				return (String) object;
			}
		} catch (Exception e) {
			if (trace.getActive())
				e.printStackTrace();
		}

		return null;
	}

	/**
	 *  A mouse has entered over a component
	 *
	 *@param  e  the mouse event
	 */
	public void handleMouseEntered(MouseEvent e) {
		if (isWhatsThis && !nextClickDisableWhatsThis) {
			// Display the what's this display
			iconWindow.setVisible(true);
			iconWindow.toFront();
			Point p = new Point(e.getX(), e.getY());
			convertPointToScreen(p, (Component) e.getSource());
			// The icon is drawn 10 pixels right of and below the pointer.
			iconWindow.setLocation(p.x + 10, p.y + 10);
		}
	}

	/**
	 *  A mouse has exited
	 *
	 *@param  e  the mouse event
	 */
	public void handleMouseExited(MouseEvent e) {
		if (isWhatsThis && !nextClickDisableWhatsThis) {
			// Hide the what's this icon
			iconWindow.setVisible(false);
		}
	}

	/**
	 *  A mouse has moved
	 *
	 *@param  e  the mouse event
	 */
	public void handleMouseMoved(MouseEvent e) {
		if (isWhatsThis && !nextClickDisableWhatsThis) {
			// Display the what's this display
			if (!iconWindow.isVisible()) {
				iconWindow.setVisible(true);
				iconWindow.toFront();
			}
			Point p = new Point(e.getX(), e.getY());
			convertPointToScreen(p, (Component) e.getSource());
			iconWindow.setLocation(p.x + 10, p.y + 10);
		}
	}

	/**
	 *  Get the key code
	 *
	 *@param  event  key event send by component
	 */
	public void keyReleased(KeyEvent event) {
		int keyCode = event.getKeyCode();

		trace.println("Key code: " + keyCode);

		// F1 Key is pressed
		if (keyCode == KeyEvent.VK_F1) {
			// Shift+F1 enters "What's this" mode; F1 alone or the Help key shows long help; Escape
			// leaves the mode.
			if ((event.getModifiers() & InputEvent.SHIFT_MASK) ==
				InputEvent.SHIFT_MASK) {
				// Support WHAT'S THIS. Get short help
				trace.println("F1 + Shift pressed");

				trace.println("Component sending the event: " +
					event.getSource().getClass().getName());

				// This call blocks in the nested event loop until the mode ends, so the consume
				// below runs only afterwards.
				setWhatsThis(true);
				event.consume();
			} else {
				// Display Long Help
				trace.println("F1 key pressed");
				displayLongHelp();
				event.consume();
			}
		} else if (keyCode == KeyEvent.VK_HELP) {
			// Display Long Help
			trace.println("Help key pressed");
			displayLongHelp();
			event.consume();
		} else if (keyCode == KeyEvent.VK_ESCAPE) {
			trace.println("Escape key pressed");
			setWhatsThis(false);
			event.consume();
		}
	}

	/**
	 *  Currently not used
	 *
	 *@param  event  the key event send by component
	 */
	public void keyPressed(KeyEvent event) {
	}

	/**
	 *  Currently not used
	 *
	 *@param  event  the key event send by component
	 */
	public void keyTyped(KeyEvent event) {
	}

	/**
	 *  Tries to find the component at position x,y in container. It returns the container
	 *  if there is no child component found. Else it returns a child component.
	 *
	 *@param  container  the parent component (container)
	 *@param  x          x coord
	 *@param  y          y coord
	 *@return            either a component or the container
	 */
	private Component getDeepestComponentAt(Container container, int x, int y) {
		// Recurses down one level at a time, turning coordinates into child space: a child at
		// (20,5) with a click at (30,10) is searched at (10,5).
		Component theComp = container.getComponentAt(x, y);
		if ((theComp == null) || (theComp == container)) {
			theComp = container;
		} else {
			if (theComp instanceof Container) {
				Point p = theComp.getLocation();
				theComp = getDeepestComponentAt((Container) theComp, x - p.x, y - p.y);
			}
		}
		return theComp;
	}

	/**
	 *  Create a short help window with the short help text and show it under
	 *  the mouse position.
	 *
	 *@param  helpText  short help associated to the component
	 *@param  point     mouse position in the frame
	 *@param  frame     the frame owning the short help window
	 */
	private void createShortHelpWindow(String helpText, Point point, Frame frame) {
		trace.println("Create a short help window: " + point);

		//Allocate a short help for navigation purpose
		if (shortHelpWindow != null) {
			// Only one short help window exists at a time; the previous one is disposed first.
			shortHelpWindow.dispose();
			shortHelpWindow = null;
		}

		ShortHelpPanel shortHelpPanel = new ShortHelpPanel();
		shortHelpWindow = BrowserServices.get().newWindow(frame);

		shortHelpWindow.setLayout(new GridLayout(1, 1, 0, 0));
		shortHelpWindow.add(shortHelpPanel);
		// pack creates the peers, so the font metrics used by setHelpText are available.
		shortHelpWindow.pack();

		shortHelpPanel.setHelpText(helpText);

		// Set the size manually
		int w = shortHelpPanel.getSize().width, h = shortHelpPanel.getSize().height;
		trace.println("help window size: "+w + " "+ h);
	    // The window takes the panel's forced size that setHelpText computed.
	    shortHelpWindow.setSize(w, h);

		// Evaluate best vertical position (on the top)
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

		// Placed 10 pixels above the pointer; if it would come within 10 pixels of the screen
		// bottom, it is moved a full height higher.
		int y = point.y - 10; // place on the top
		if ((y + h) > d.height - 10)
			// on the bottom if doesn't fit on the top
			y = point.y - 10 - h;

		// Evaluate best horizontal position
		// Select horizontal position under the mouse position
		// if not fit right justify to fit
		int x = point.x;
		// Kept at least 10 pixels from the left screen edge, and moved left when it would cross
		// within 10 pixels of the right edge.
		if (x < 10)
			x = 10;
		if ((x + w) > d.width - 10)
			x = d.width - 10 - w;

		trace.println("Short help window best location: "+x + " "+ y);

		shortHelpWindow.setLocation(x, y);

	    shortHelpWindow.setVisible(true);

		// From here the next click closes the mode and the icon stays hidden.
		nextClickDisableWhatsThis = true;

		// Hide the help mode icon
		iconWindow.setVisible(false);
	}

	/**
	 *  Convert position x,y in Frame from position in parent.
	 *
	 *@param  point      x,y coordinates of the point to convert
	 *@param  component  the relative component to source point
	 *@return            the Frame component which contains the relative component
	 */
	private Frame convertPointToScreen(Point point, Component component) {
		// Despite its name this gives coordinates relative to the enclosing Frame, adding
		// locations the same way handleMouseClicked does.
		int x = component.getLocation().x + point.x;
		int y = component.getLocation().y + point.y;
		Container parent = null;
		if (component instanceof Container) {
		    parent = (Container) component;
		} else {
		    parent = component.getParent();
		    x += parent.getLocation().x;
		    y += parent.getLocation().y;
		}

		while (!(parent == null || parent instanceof Frame)) {
			parent = parent.getParent();
			if (parent != null) {
				x += parent.getLocation().x;
				y += parent.getLocation().y;
			}
		}

		point.x = x;
		point.y = y;

		// Null when the component has no Frame ancestor.
		return (Frame) parent;
	}

	/////////////////////////////
	// LOCAL PRIVILEGED CLASSE //
	/////////////////////////////

	/**
	 *  Private class associated to "What's this" mode.
	 *  It displays an icon under mouse cursor to let the user know that the What's
	 *  this mode is enabled.
	 *
	 */
	static class IconPanel extends Panel {
		private Image qmarkIcon;
		private int imgWidth, imgHeight;
		private final HelpManager owner;

		/** Constructor */
		IconPanel(HelpManager manager) {
			this.owner = manager;
			qmarkIcon = ImageLoader.loadImagefromClassRoot("Resources/I_QMark.gif");
			ImageLoader.waitForImage(qmarkIcon);

			// waitForImage comes first so the width and height are known here rather than -1.
			imgWidth = qmarkIcon.getWidth(this);
			imgHeight = qmarkIcon.getHeight(this);
			setSize(imgWidth, imgHeight);
		}

		/**
		 *  Gets the preferred size of the Icon
		 *
		 *@return    the size
		 */
		public Dimension getPreferredSize() {
			return new Dimension(imgWidth, imgHeight);
		}

		/**
		 *  Paint the icon without clearing the background
		 *
		 *@param  g  graphics context
		 */
		public void update(Graphics g) {
			paint(g);
		}

		/**
		 * Paint the help icon
		 *
		 * @param g graphic context
		 */
		public void paint(Graphics g) {
			g.drawImage(qmarkIcon, 0, 0, this);
		}
	}

	/**
	 *  Private class which grab keyEvent for this container and all subcontainers
	 *  in order to get Webtop help event.
	 *
	 *
	 */
	class KeyGrabber implements ContainerListener {
		private KeyListener keyListener;

		KeyGrabber(Container container, KeyListener keyListener) {
			super();
			this.keyListener = keyListener;
			container.addContainerListener(KeyGrabber.this);
			addRecursivelly(container);
		}

		private void addRecursivelly(Container container) {
			Component[] comp = container.getComponents();
			if (comp == null)
				return;
			for (int i = 0; i < comp.length; i++) {
				// Subtrees inside ICE embedded object containers are skipped entirely and get no
				// key listener.
				if (!ICEServices.getInstance().isAnICEEmbeddedObjectContainer(comp[i])) {
					comp[i].addKeyListener(keyListener);
					trace.println("Add key listener on: " + comp[i].getClass().getName(), 2);
					if (comp[i] instanceof Container) {
						((Container) comp[i]).addContainerListener(KeyGrabber.this);
						addRecursivelly((Container) comp[i]);
					}
				}
			}
		}

		private void removeRecursivelly(Container container) {
			Component[] comp = container.getComponents();
			if (comp == null)
				return;
			for (int i = 0; i < comp.length; i++) {
				comp[i].removeKeyListener(keyListener);
				trace.println("Remove key listener on: " + comp[i].getClass().getName(), 2);
				if (comp[i] instanceof Container) {
					((Container) comp[i]).removeContainerListener(KeyGrabber.this);
					removeRecursivelly((Container) comp[i]);
				}
			}
		}

		/** Indicates that a component has been added
		 * @param t ContainerEvent
		 */
		public void componentAdded(ContainerEvent t) {
			// Here an added ICE container itself still gets the key listener; only its children
			// are skipped.
			Component c = t.getChild();
			c.addKeyListener(keyListener);
			trace.println("Add key listener on: " + t.getChild().getClass().getName(), 2);

			//If c is an ICEContainer do not recurse and do not consider this
			//container has already registered
			if (c instanceof Container) {
				if (!ICEServices.getInstance().isAnICEEmbeddedObjectContainer(c))	{
					((Container) c).addContainerListener(KeyGrabber.this);
					addRecursivelly((Container) c);
				}
			}
		}

		/** Indicates that a component has been removed
		 *
		 * @param t ContainerEvent
		 */
		public void componentRemoved(ContainerEvent t) {
			Component c = t.getChild();
			c.removeKeyListener(keyListener);
			trace.println("Remove key listener on: " + c.getClass().getName(), 2);
			if (c instanceof Container) {
				((Container) c).removeContainerListener(KeyGrabber.this);
				removeRecursivelly((Container) c);
			}
		}
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
