package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.event.CursorEvent;
import com.lanvebex.catweb.base.event.CursorListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.settings.SettingException;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Dialog that keeps its children in an intermediate panel when running on JRE 1.1.6, follows the
 * visibility of linked components and restores its bounds by name from a setting repository.
 */
class CATletDialog1 extends BitmapDialog1 implements CursorListener
{
	//	Members
	private AttachedComponentListener	componentLinker	= new AttachedComponentListener(this);
	private WindowCloser				closer			= new WindowCloser(this);
	private ComponentListener			boundsSaver;
	private Trace						trace			= Trace.getInstance("CATletDialog");
	private Panel						fixPanel;
	private SettingRepository			dialogBoundsRepo;

	//	Constructors
	public CATletDialog1(Frame frame, String s){
		super(frame, s);

		System.out.println("After calling the superclass constructor in the constructor of CATletDialog1");
		addWindowListener(closer);

		System.out.println("Before hookup");
		// Subscribing makes the dialog receive the wait and default cursor events; dispose()
		// unsubscribes under the same listener name, so the two strings must stay equal.
		Hookup.subscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
		String version = null;
		try
		{	System.out.println("Just inside the try block");
		version = System.getProperty("java.version");
		System.out.println("Just before exiting the try block");
		}
		catch(Exception e)
		{	System.out.println("An exception has been thrown" + e.getMessage());
		}

		//	on JRE 1.1.6 the children are hosted by an intermediate panel
		if (version != null && version.indexOf("1.1.6") != -1)
		{
			System.out.println("Inside the if block");
			// This must run before any child is added, because every add, remove and setLayout
			// below is redirected to fixPanel once it is set.
			fixPanel = new Panel();
			fixPanel.setLayout(new BorderLayout());
			// super.add is needed here; this.add would try to route the panel into itself.
			super.add(fixPanel);
			System.out.println("Just before exiting the if block");
		}
		/////////////////////////////
		//	default name
		System.out.println("BEfore setName");
		// "NoName" is the marker that turns bound saving and restoring off, so a subclass must
		// call setName with another value for bounds to persist.
		setName("NoName");

		System.out.println("Before making boundsSaver");
		boundsSaver = new BoundsSaver(this);
		System.out.println("Before addComponentListener");
		// The listener is registered after setName so that moves made during construction are
		// written under "NoName" and therefore ignored.
		addComponentListener(boundsSaver);

		System.out.println("Before getting and setting repository");
		System.out.println("after getting and setting repository");
	}

		//  Methods
	public void dispose(){
		Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CursorListener");
		// The listener is removed before super.dispose() so that no bounds are written while the
		// window is torn down.
		removeComponentListener(boundsSaver);
		super.dispose();
	}

	/**
	 * Link a component to this dialog.
	 * When the master component is shown, the associated dialog is shown too.
	 * The dialog is set invisible when the master component is hidden.
	 */
	public void linkToComponent(Object comp){
		// Anything that is not an AWT Component, including null, is silently ignored.
		if (comp instanceof Component)
		{
			trace.println("Linked to :" + ((Component)comp).getName());
			((Component) comp).addComponentListener(componentLinker);
		}
	}

	/**
	 * Unlink a component from this dialog.
	 * When the master component is shown, the associated dialog is not shown.
	 */
	public void unlinkToComponent(Object comp){
		if (comp instanceof Component)
		{
			trace.println("Unlinked from :" + ((Component)comp).getName());
			((Component) comp).removeComponentListener(componentLinker);
		}
	}

	/**
	 * Remove the listener which hides the dialog when the window is closed.
	 */
	public void doNothingOnClose(){
		// After this call, closing the window from its frame no longer hides the dialog and no
		// longer runs closeDialog.
		removeWindowListener(closer);
	}

	/**
	 * This is where the close behaviour of the window is implemented.
	 * It simply sets the dialog invisible.
	 */
	protected void closeDialog(){
		setVisible(false);
	}

	//	CursorListener
	public final void displayWaitingCursor(CursorEvent evt){
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public final void displayNonWaitingCursor(CursorEvent evt){
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	//	Container overloads redirecting to the fix panel when present
	public Container getContentPane(){
		// Callers that add through the content pane go to fixPanel when it exists, so they land in
		// the same container as the overridden add methods.
		if (fixPanel != null)
			return fixPanel;

		return this;
	}

	public Component add(Component component){
		// A class name containing "PanelPopup" is put at index 0, which places it in front of its
		// siblings in the z-order.
		if (component.getClass().getName().indexOf("PanelPopup") != -1)
		{
			//	Popup panels are inserted in front and, inside the fix panel,
			//	moved back by the offset of the fix panel.
			//
			component.repaint();
			Component returned		= null;
			if (fixPanel != null)
				returned = fixPanel.add(component, 0);
			else
				returned = super.add(component, 0);
			component.validate();

			if (fixPanel != null)
			{
				// The location is taken after the add, and inside fixPanel it is shifted by the
				// panel offset. For example, a popup at (100, 80) with fixPanel at (4, 23) becomes
				// (96, 57).
				Point			myloc	= component.getLocation();
				Point			fixloc	= fixPanel.getLocation();

				myloc.x -= fixloc.x;
				myloc.y -= fixloc.y;

				component.setLocation(myloc);
			}
			return returned;
		}

		if (fixPanel != null)
			return fixPanel.add(component);

		return super.add(component);
	}
	public Component add(Component component, int i){
		if (fixPanel != null)
			return fixPanel.add(component, i);

		return super.add(component, i);
	}
	public Component add(String name, Component component){
		if (fixPanel != null)
			return fixPanel.add(name, component);

		return super.add(name, component);
	}
	public void add(Component component, Object constraints){
		if (fixPanel != null)
			fixPanel.add(component, constraints);
		else
			super.add(component, constraints);
	}
	public void add(Component component, Object constraints, int i){
		if (fixPanel != null)
			fixPanel.add(component, constraints, i);
		else
			super.add(component, constraints, i);
	}
	public void remove(Component component){
		if (fixPanel != null)
			fixPanel.remove(component);
		else
			super.remove(component);
	}
	public void setLayout(LayoutManager lm){
		if (fixPanel != null)
			fixPanel.setLayout(lm);
		else
			super.setLayout(lm);
	}
	//
	/////////////////////////////
	//	Override setVisible to restore the size of this dialog
	//	and the position on the screen.
	//
	public void setVisible(boolean vis){
		trace.println("Set visible " + vis);
		if (vis)
		{
			//	register this dialog
			CommonSupport.registerToHelpManager(this);

			//	restore position and size from settings if they were written
			Rectangle prevBounds = readDialogBounds();
			// If nothing was saved, or the dialog is still called "NoName", it is placed a quarter
			// of the way into its parent and packed. With no parent it keeps its current bounds.
			if (prevBounds == null)
			{
				//	place it relative to its parent if no bounds were saved
				if (getParent() != null)
				{
					// With a 800x600 parent the dialog is placed at (200, 150).
					setLocation(getParent().getSize().width / 4, getParent().getSize().height / 4);
					pack();
				}
			}
			else
			{
				//	restore bounds previously saved
				setBounds(prevBounds);
			}
		}
		else
		{
			//  save the dialog bounds each time the dialog is hidden
			if (dialogBoundsRepo != null)
				dialogBoundsRepo.saveRepository();

			//	unregister myself
			CommonSupport.unregisterFromHelpManager(this);
		}

		// Moving or resizing happens before the dialog is shown, so BoundsSaver may record those
		// bounds again at once.
		super.setVisible(vis);
	}

	private Rectangle readDialogBounds(){
		String dname = getName();
		// Returns null unless the dialog has a real name, a repository exists and all four keys
		// read without error. One missing key discards the whole rectangle.
		if (dname != null && dname.compareTo("NoName")!= 0)
		{
			if (dialogBoundsRepo != null)
			{
				try
				{
					// Keys take the form "<name>.PosX", "<name>.PosY", "<name>.Width" and
					// "<name>.Height", and these must match writeDialogBounds.
					int	 x = dialogBoundsRepo.readInt(dname + ".PosX");
					int	 y = dialogBoundsRepo.readInt(dname + ".PosY");
					int	 w = dialogBoundsRepo.readInt(dname + ".Width");
					int	 h = dialogBoundsRepo.readInt(dname + ".Height");
					Rectangle bounds = new Rectangle(x, y, w, h);
					trace.println("Bounds for this dialog: " + bounds);
					return bounds;
				}
				catch (SettingException e)
				{
					//  doesn't exist yet or information has been removed
					trace.println("Cannot read previous dialog " + dname + " size: " + e.getMessage());
				}
			}

		}

		return null;
	}
	private void writeDialogBounds(Rectangle rect){
		String dname = getName();
		if (dname == null || dname.compareTo("NoName") == 0)
			return;

		if (dialogBoundsRepo != null)
		{
			try
			{
				dialogBoundsRepo.writeInt(dname + ".PosX", rect.x);
				dialogBoundsRepo.writeInt(dname + ".PosY", rect.y);
				dialogBoundsRepo.writeInt(dname + ".Width", rect.width);
				dialogBoundsRepo.writeInt(dname + ".Height", rect.height);
				// A failure on any of the writes skips the commit, and the error is only traced.
				dialogBoundsRepo.commit();
			}
			catch (SettingException e)
			{
				trace.println("Cannot save dialog " + dname + " size: " + e.getMessage());
				return ;
			}
		}
	}

	//	Inner Classes
	static class BoundsSaver extends ComponentAdapter
	{
		private final CATletDialog1		dialog;
		BoundsSaver(CATletDialog1 owner){
			dialog = owner;
		}
		public void componentMoved(ComponentEvent evt){
			dialog.writeDialogBounds(dialog.getBounds());
		}
		public void componentResized(ComponentEvent evt){
			dialog.writeDialogBounds(dialog.getBounds());
		}
	}

	/**
	 * Makes the dialog follow the visibility of the component it is linked to.
	 */
	static class AttachedComponentListener extends ComponentAdapter
	{
		private final CATletDialog1		dialog;
		AttachedComponentListener(CATletDialog1 owner){
			dialog = owner;
		}
		public void componentShown(ComponentEvent evt){
			dialog.setVisible(true);
		}
		public void componentHidden(ComponentEvent evt){
			dialog.setVisible(false);
		}
	}

	/**
	 * Sends the window-closing request to closeDialog, so subclasses can change what closing does.
	 */
	static class WindowCloser extends WindowAdapter
	{
		private final CATletDialog1		dialog;
		WindowCloser(CATletDialog1 owner){
			dialog = owner;
		}
		public void windowClosing(WindowEvent evt){
			dialog.closeDialog();
		}
	}
}
