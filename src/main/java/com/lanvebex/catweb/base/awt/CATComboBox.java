/*
 * A drop-down combo box built from AWT parts: a TextField the user can type in, an ArrowButton,
 * and a CATList shown in a separate popup window. The list and its ComboBoxPopup are created
 * lazily on first use and kept for the life of the box, while the popup window itself is rebuilt
 * on each show and disposed on each hide. Picking a list entry copies its text into the field,
 * closes the popup and re-fires the ItemEvent to this box's own listeners with the box as source.
 * While the popup is open, a mouse listener on every component under the box's top-level container
 * closes it on any press.
 */
package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.JavaVersion;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.peer.ComponentPeer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JWindow;

public class CATComboBox extends BorderPanel
implements ActionListener, ItemListener, ItemSelectable {

    private TextField         textfield;
    private TextComponentJava13Fix textFix;
    private ArrowButton       arrowButton;

    private ComboBoxPopup     comboBoxPopup;
    
    /**
     * Null until constructComboBoxPopup runs; it is always set together with comboBoxPopup, and
     * ComboBoxPopup reaches it through the enclosing instance.
     */
    CATList popupList;
    
    private Trace _trace = Trace.getInstance ("CATComboBox");

    public static final int FIT_CURRENT_CHOICE = 1;
    public static final int FIT_MAX_SIZE       = 2;

    /**
     * Only FIT_MAX_SIZE changes getPreferredSize; any other value keeps the layout's own preferred
     * size.
     */
    private int _fitMode = FIT_CURRENT_CHOICE;

    /**
     * The mode is set after the default constructor has built the layout, so construction does not
     * depend on it.
     */
    public CATComboBox(int fitMode ) {
	this();
	_fitMode = fitMode;
    }
                                 
    public CATComboBox() {
        GridBagLayout l = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints ();
        
        setLayout(l);
        
        textfield = new TextField ();
        textfield.setBackground(PortalColors.getColor("Textfield.Background"));
        textfield.setForeground(PortalColors.getColor("Textfield.Foreground"));
        // The helper registers itself as a component listener on the field, so later resizes
        // reapply the background while the field is read-only.
        textFix = new TextComponentJava13Fix((TextComponent)textfield,PortalColors.getColor("Textfield.Background"));

        textfield.addActionListener (this);        
        
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        // The field takes all extra width; the arrow button gets weight 0 so it keeps its
        // preferred width, and BOTH stretches it to the row height.
        c.weightx = 1.0;
        l.setConstraints(textfield, c);
        add(textfield);

        arrowButton = new ArrowButton ();
        arrowButton.addActionListener (this);

        c.gridx = 1;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 0.0;
        l.setConstraints(arrowButton, c);
        add(arrowButton);        
        
        validate ();
    }

    public void addItem (String _item) {
        // Every list accessor builds the popup first, so popupList is never null past this check.
        if (comboBoxPopup == null)
            constructComboBoxPopup ();
        
        popupList.addItem(_item);
    }
     
    public String getItem(int _index) {
        if (comboBoxPopup == null)
            constructComboBoxPopup ();

        return popupList.getItem(_index);        
    }

    public int getItemCount() {
        if (comboBoxPopup == null)
            constructComboBoxPopup ();

        return popupList.getItemCount();        
    }

    /**
     * Get the index of the selected item in the list, if one exist
     * this method should normaly not be used, but works allthow ...
     * @return the zero based index of the selected item in list, -1 if none
     */
    public int getSelectedIndex() {
        if (comboBoxPopup == null)
            constructComboBoxPopup ();
        return popupList.getSelectedIndex();
    }

    /**
     * Get the selected item from the popup list.
     * Use getEditedItem () if you need to access to the value that
     * the user entered as edited text even if it's not in the popup list.
     * @return the text of the list item
     * @see getEditedItem ()
     */
    public String getSelectedItem () {
        if (comboBoxPopup == null)
            constructComboBoxPopup ();
        return popupList.getSelectedItem();
    }

    /**
     * Get the text in the text of the textfield
     */
    public String getEditedItem () {
    	// Reads only the field, so it works before any item exists and returns typed text that may
    	// not be in the list.
    	return textfield.getText ();
    }

    /**
     * Get the textfield in which the user edits the text, e.g. to listen to its keys and focus
     */
    public TextField getEditor () {
    	return textfield;
    }

    /**
     * Get the selected items
     * this method should normaly not be used, but works allthow ...
     * @return the selected entries of the popup list
     */
    public Object [] getSelectedObjects() {
        if (comboBoxPopup == null)
            constructComboBoxPopup ();

        return popupList.getSelectedObjects();
    }
             
    /**
     * Add an item in list at the given location
     * @param _item a string with item to add
     * @param _index an int to choose its location in list
     */
    public void insert (String _item, int _index) {
        if (comboBoxPopup == null)
            constructComboBoxPopup ();
    
        popupList.addItem(_item, _index);
    } 

    /**
     * Removes the item at the specified position 
     * @param _index an int to choose its location in list
     */
    public void remove (int _index) {
        if (comboBoxPopup == null)
            constructComboBoxPopup ();
    
        popupList.remove(_index);
    }  

    public void remove (String _item) {
        if (comboBoxPopup == null)
            constructComboBoxPopup ();
         
        popupList.removeItem(_item);
    }  

    public void removeAll () {
        if (comboBoxPopup == null)
            constructComboBoxPopup ();
        
        popupList.removeAll ();
        // Clearing the list alone would leave stale text showing, so the field is emptied too.
        textfield.setText ("");
    }  

    /**
     * Selects the item at the specified position
     * @param _index an int to choose its location in list
     */
    public void select (int _index) {
        if (comboBoxPopup == null)
            constructComboBoxPopup ();
    
        popupList.select (_index);
    }

    /**
     * Select the item in the list if this item is in list.
     * Use setEditedItem () if you need the item string to
     * become the edited item even if it's not in the list.
     * @see setEditedItem ()
     */
    public void select (String _item) {
    	// Linear search using equals, selecting only the first match; if nothing matches, nothing
    	// changes. With a null argument and a non-empty list, _item.equals throws
    	// NullPointerException.
    	for (int i=0; i<getItemCount(); i++) {
    		if (_item.equals (getItem (i))) {
    			select (i);
    			break;
    		}
    	}
    }

    public void setEditedItem (String _item) {
		// Null is ignored and the old text stays; an empty string clears the field.
		if (_item != null) {
        	textfield.setText (_item);
		}
    }

    
	/** 
	 * Construct the ComboBox popup list and add item listener 
	 */
	private void constructComboBoxPopup   () {
		popupList = new CATList ();
		popupList.addItemListener (this);
		popupList.setHighlightFollowMouse (true);
		// The list must exist first because the popup wraps it; the popup starts hidden with no
		// window.
		comboBoxPopup = new ComboBoxPopup (this, popupList);
	}
	
		
	public void actionPerformed(ActionEvent ev) {
		// Both the arrow button and the text field (Enter key) send action events here, told apart
		// by source.
		if (ev.getSource () == arrowButton) {
			if (comboBoxPopup == null)
				constructComboBoxPopup ();			

            if (comboBoxPopup.isVisible ()) {
            	comboBoxPopup.setVisible (false);
            } else {
            	comboBoxPopup.setVisible (true);
            }
		} else if (ev.getSource () == textfield) {
            String _s = textfield.getText ();
 			// Tests popupList rather than comboBoxPopup; both are created together, so the checks
 			// are equivalent.
 			if (popupList == null)
				constructComboBoxPopup ();
            String[] sTab = popupList.getItems();
            boolean contains = false;
            int index = -1;
            
            // Exact, case-sensitive match; the first equal entry wins. Example: items [a, b] and
            // text b selects index 1; text c is inserted at the top and selected, giving [c, a,
            // b].
            for (int i=0; i < sTab.length; i++) {
                if (sTab[i].compareTo (_s) == 0){ 
                	contains = true;
                	index = i;
                	break;
                }
            }            
            
            if (!contains) {
            	popupList.addItem(_s,0);
            	popupList.select (0);
            } else {
            	popupList.select (index);
            }
		}
	}

	
	public void itemStateChanged (ItemEvent ev) {
		// if popup list has changed 
		// -> copy current selection in CATComboBox textfield
		if (ev.getSource () == popupList && ev.getStateChange () == ItemEvent.SELECTED) {
			String _item = popupList.getSelectedItem ();
			if (_item != null) {
				textfield.setText (_item);
			}
			// comboBoxPopup cannot be null here because popupList only exists alongside it.
			if (comboBoxPopup.isVisible ())
				comboBoxPopup.setVisible (false);
				
			// Listeners see this combo box as source, not the inner list; the item may be null if
			// the list reports no selection.
			fireItemEvent (new ItemEvent (this, ItemEvent.ITEM_STATE_CHANGED, _item, ItemEvent.SELECTED));
		
		} else if (ev.getSource () == popupList && ev.getStateChange () == ItemEvent.DESELECTED) {
			String _desItem = (String)ev.getItem ();
			fireItemEvent (new ItemEvent (this, ItemEvent.ITEM_STATE_CHANGED, _desItem, ItemEvent.DESELECTED));
		}
	}

	public void setEditable (boolean _editable) {
        textfield.setEditable (_editable);
        // Changing editability can reset the native field colour, so the background is pushed to
        // the peer again.
        textFix.setTextComponentPeerBackGround(PortalColors.getColor("Textfield.Background"));
	}

	public boolean isEditable () {
		return textfield.isEditable ();
	}
	
    public void setEnabled (boolean _enabled) {
        super.setEnabled (_enabled);
        textfield.setEnabled (_enabled);
        arrowButton.setEnabled (_enabled);
         
        // After enabling or disabling, the logon frame, if one exists, is packed so its layout is
        // recomputed.
        Frame _mainF = CommonSupport.getLogonFrame();
        
        if (_mainF != null) {
            _mainF.pack ();
        }
    }  
    
	/**
	 * ItemListener objects in registration order; adding one twice notifies it twice, and
	 * removeElement drops only the first copy.
	 */
	private Vector listeners = new Vector ();			
		
	public void addItemListener (ItemListener _act) {
		listeners.addElement (_act);
	}

    public void removeItemListener (ItemListener _act) {
		listeners.removeElement (_act);
	}
	
	private void fireItemEvent (ItemEvent _ev) {
		// clone vector to prevent concurrent Exception
		Vector _v = (Vector)listeners.clone ();
		for (int i=0; i<_v.size (); i++) {
			((ItemListener)_v.elementAt (i)).itemStateChanged (_ev);
		}	
	}

	public void setName (String _name) {
		super.setName (_name);
		// Child names derive from the box name, e.g. city gives TF_city and BUT_city.
		textfield.setName ("TF_" + _name);		
		arrowButton.setName ("BUT_" + _name);		
	}
	
	
	// 
	//	Fix for java 1.3 and later: reapply the peer background of a non-editable text component.
	class TextComponentJava13Fix implements ComponentListener {
		private TextComponent comp;
		private Color color;
		private Boolean fixNeeded;
		
		private boolean fixNeeded () {
		    // The version check runs once per instance and is cached in the Boolean; null means
		    // not yet computed.
		    if (null == fixNeeded) {
		    	if (1 == JavaVersion.IsGreaterOrEqualThan(1, 3, 0)) {
		    		fixNeeded = new Boolean (true);
		    	}
		    	else {
		    		fixNeeded = new Boolean	(false);
		    	}
		    }
		    return fixNeeded.booleanValue();
		}
		
		
		public TextComponentJava13Fix (TextComponent _comp, Color _color) {
			comp = _comp;
			color = _color;
			comp.addComponentListener (this);
		}
		
	    public void componentResized (ComponentEvent ev) {
			Component comp = ev.getComponent ();
			// Only resizes of the tracked component count, and only while it is read-only.
			if (comp != null && comp instanceof TextComponent && this.comp == comp) {
	    		// Java1.3 fix
				if (! this.comp.isEditable ()) {
					setTextComponentPeerBackGround (color);
				}
			}
		}
		
		public void setTextComponentPeerBackGround(Color _bg) {
			if (null != comp && null != _bg) {
	    		if (fixNeeded())
	    		{
					ComponentPeer peer = sun.awt.AWTAccessor.getComponentAccessor ().getPeer (comp);
					// A component not yet displayed has no peer, so nothing is set until one
					// exists.
					if (null != peer) {
						peer.setBackground (_bg);
					}
	    		}
			}
		}
		
	    public void componentMoved  (ComponentEvent ev) {}
	    public void componentShown  (ComponentEvent ev) {}
	    public void componentHidden (ComponentEvent ev) {}
	}    

	//
	//	Inner class: manage the popup list
	//
	class ComboBoxPopup implements MouseListener
	{
		CATComboBox cb; // parent ComboBox
		boolean isVisible;
		Window popupWindow;
		CATList theList;
		Scroller scroller;
		
		public ComboBoxPopup (CATComboBox _cb, CATList _theList)
		{
			cb = _cb;
			theList = _theList;
			isVisible = false;
			popupWindow = null;
		}
		
		public boolean isVisible () {
			return isVisible;
		}
		
		public void setVisible (boolean _isVisible) {
			// Repeated calls with the same state return early, so the window is not rebuilt and
			// grab listeners are not added twice.
			if (_isVisible == isVisible)
				return;
				
			if (_isVisible) {
				constructPopupWindow ();
				locatePopupWindow ();
				popupWindow.setVisible (true);

				// On the Windows OS ids, setAlwaysOnTop is found by name through reflection and
				// invoked with TRUE; if the runtime has no such method the loop finds nothing and
				// the window stays as shown. Other systems use toFront.
				if ((BrowserServices.get().getOSID() == BrowserServices.OS_WINDOWS_95)
					|| (BrowserServices.get().getOSID() == BrowserServices.OS_WINDOWS_NT)) {
					// call Window.setAlwaysOnTop (true) through reflection
					Class aClass = null;
					try {
						aClass = Class.forName("java.awt.Window");
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					if (null != aClass) {
						Method methods[] = aClass.getMethods();
						if (null != methods) {
							int len = methods.length;
							if (0 != len) {
								for (int i = 0; i < len; i++) {
									if(methods[i].getName().equals("setAlwaysOnTop")) {
										try {
											methods[i].invoke(popupWindow, Boolean.TRUE);
										} catch (IllegalArgumentException e) {
											e.printStackTrace();
										} catch (IllegalAccessException e) {
											e.printStackTrace();
										} catch (InvocationTargetException e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
					}
				}
				else {
					popupWindow.toFront ();
				}

				startGrabbing ();
			} else {
				// Grabbing stops before disposal; the list is then detached from the old Scroller
				// so the next show can add it to a fresh one.
				stopGrabbing ();
				popupWindow.setVisible (false);
				popupWindow.dispose ();
				popupWindow = null; 
				scroller.remove (theList);
				scroller = null;
			}

			// The flag changes only after the window work, so isVisible still reports the old
			// state during it.
			isVisible = _isVisible;
		}
		
		/**
		 * Looks for an owner in order: the main frame, the nearest Frame ancestor of the box, the
		 * logon frame, then a new Frame.
		 */
		private Frame getFatherFrame () {
			Frame result = CommonSupport.getMainFrame ();
			
			if (result == null) {
				// find the parent frame for this window, using traversal
				Container iTraverser = cb.getParent ();
				while (iTraverser != null) {
					if (iTraverser instanceof Frame) {
						result = (Frame)iTraverser;
						break;
					}
					iTraverser = iTraverser.getParent ();
				}
			}

			if (result == null) {
				result = CommonSupport.getLogonFrame ();
			}
			
			// still no frame found, create one
			if (result  == null) {
				result = new Frame ();
			}
			
			return result;
		}
		
		private int BORDER_WIDTH     = 1;
		private int MINIMUM_HEIGHT   = 80;

		private void constructPopupWindow ()
		{
			Frame _mainFrame = getFatherFrame ();
			// On Solaris a JWindow is made without the owner frame; elsewhere BrowserServices
			// creates a window owned by it.
			if (BrowserServices.get().getOSID() == BrowserServices.OS_SOLARIS) {
				popupWindow = new JWindow ();
			}
			else {
				popupWindow = BrowserServices.get().newWindow (_mainFrame);
			}
			// create Window Name
			popupWindow.setName ("PopupWin[" + cb.getName () + "]");			
			popupWindow.setLayout (new GridLayout ());
			{
				BorderPanel scrollPanel = new BorderPanel (1);
				scrollPanel.setBorderWidth (BORDER_WIDTH);
				scrollPanel.setLayout (new GridLayout ());
				popupWindow.add (scrollPanel);			
				scroller = new Scroller ();
				scrollPanel.add (scroller);
				scroller.add (theList);
			} 
		}

		private void locatePopupWindow ()
		{
			// The popup takes the full width of the combo box.
			Dimension textFieldSize = cb.getSize ();
			int popupWidth = textFieldSize.width;
			int popupHeight = MINIMUM_HEIGHT;			

			// Height shows at most 10 rows at average row height, at least MINIMUM_HEIGHT.
			// Example: 25 items with full height 500 gives 10*500/25 = 200; 3 items with full
			// height 60 give 60, so 80 is used.
			if (theList.getItemCount () > 0) {
				int nbItems = theList.getItemCount ();
				if (nbItems > 10)
					nbItems = 10;
				
				Dimension theListSize = theList.getFullSize ();
				int listHeight = nbItems * theListSize.height / theList.getItemCount ();
				if (listHeight > theListSize.height)
					listHeight = theListSize.height;

				if (listHeight > popupHeight)
					popupHeight = listHeight;
			}			
			
			Point screenLocation = cb.getLocationOnScreen ();
			// The popup opens directly below the box.
			screenLocation.y += textFieldSize.height;
			
			Toolkit tk = Toolkit.getDefaultToolkit ();
			Dimension screenSize =	tk.getScreenSize ();
			
			// Clipped at the screen bottom: screen height 768 and top 700 leave a 68-pixel popup.
			if (screenLocation.y + popupHeight > screenSize.height) {
				popupHeight = screenSize.height - screenLocation.y;
			}
			
			popupWindow.setBounds (screenLocation.x, screenLocation.y, popupWidth, popupHeight);
		}

		/**
		 * Without a Graphics or Font the result is width 0 and height 80; otherwise the full list
		 * size plus two borders, 16 more pixels of width, and height at least 80. Example: list
		 * 120x300 gives 138x302.
		 */
		public Dimension getFullListDimension(Graphics g ,Font f) {
			int width  = 0;
			int height = MINIMUM_HEIGHT;


			if (g != null && f != null) {
				Dimension dim = theList.getFullSize(g, f);
				height = Math.max(dim.height+(2*BORDER_WIDTH),height);
				width  = Math.max(dim.width+(2*BORDER_WIDTH)+16,width);
			}

			return new Dimension(width, height);
		}
		
		/* register to all components
		 * when one of them recieve a click, hide the popup
		 */
		public void startGrabbing () {
			_trace.println ("start grabbing clicks");

			// Walks up to the root container; a box with no parent uses itself.
			Container topMostParent = cb;
			while (topMostParent.getParent () != null) {
				topMostParent = topMostParent.getParent ();
			}
			_trace.println ("PopupWindow topmost parent is: " + topMostParent);
			
			if (topMostParent != null)
                addRecursiveListener (topMostParent);
		}

		private void stopGrabbing () {
			_trace.println ("stop grabbing clicks");
			Container topMostParent = cb;
			while (topMostParent.getParent () != null) {
				topMostParent = topMostParent.getParent ();
			}

			if (topMostParent != null)
				removeRecursiveListener (topMostParent);
		}
		
		private void addRecursiveListener (Component _c) {
			
            // The arrow button is skipped so its click reaches actionPerformed alone, which
            // toggles the popup shut; a grabbed press would hide it and the following action would
            // reopen it.
            if (_c != null && _c != popupWindow && _c !=  arrowButton) {
				_c.addMouseListener (this);

				if (_c instanceof Container) {
					Container _cp = (Container)_c;
					Component[] children = _cp.getComponents ();
					if (children == null) {
						return;
					}
					
					for (int i=0; i<children.length; i++) {
						addRecursiveListener (children[i]);
					}
				
				}
			}
		}
		
		private void removeRecursiveListener (Component _c) {
			// Uses the same exclusions as addRecursiveListener so exactly the grabbed set is
			// released; components added to the tree while open were never grabbed.
			if (_c != null && _c != popupWindow && _c != arrowButton) {
				_c.removeMouseListener (this);

				if (_c instanceof Container) {
					Container _cp = (Container)_c;
					Component[] children = _cp.getComponents ();
					if (children == null) {
						return;
					}
					
					for (int i=0; i<children.length; i++) {
						removeRecursiveListener (children[i]);
					}
				}
			}
		}
		
		public void mousePressed(MouseEvent e) {
			_trace.println ("received a mouse pressed");
			// Any grabbed press closes the popup; a press arriving while hidden comes from a
			// component left registered, which is then unhooked.
			if (isVisible ())
				setVisible (false);
			else {
				System.out.println ("Problem: a component has been forgotten while stopping grab by ComboBoxPopup: " + e.getSource ());
				if (e.getSource () instanceof Component)
					((Component)e.getSource ()).removeMouseListener (this);
			}
		}
		public void mouseReleased(MouseEvent e) {}
		public void mouseClicked(MouseEvent e) {}
		public void mouseEntered(MouseEvent e) {}
		public void mouseExited(MouseEvent e) {}		
	}

    /**
     * In FIT_MAX_SIZE the width grows to fit the widest entry; height stays the layout's. Example:
     * layout 100x24 and list width 150 give 168x24. Before display getGraphics may be null, giving
     * width 0, so the layout width is kept.
     */
    public Dimension getPreferredSize ( ) {

        Dimension _d = super.getPreferredSize();

        if (_fitMode == FIT_MAX_SIZE) {
            if (comboBoxPopup == null)
                constructComboBoxPopup ();
            Dimension _fs = comboBoxPopup.getFullListDimension( getGraphics () , getFont() ) ;
            _d = new Dimension (Math.max (_d.width, _fs.width), _d.height);            
        }


        return(_d);
    }    
}
