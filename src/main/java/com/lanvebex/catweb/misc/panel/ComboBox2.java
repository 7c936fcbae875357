/*
 * Builds a combo box from AWT parts: a Label2 shows the current value, a TextField hidden behind
 * it takes over for editing when the label is pressed, and a LittleDownArrow2 opens a
 * ScrollPopupMenu of the ComboElement items. One ComboListener2, created in GUI(), is registered
 * on all these parts and on each added item, and it calls dropDownTheList, killWindow,
 * showTextField, hideTextField and fireItemEvent. Children are placed by hand in resize(), which
 * runs on every setBounds. The static droper remembers the box that last opened its list, so that
 * list is closed when another box opens its own.
 */
package com.lanvebex.catweb.misc.panel;

import com.lanvebex.catweb.base.awt.PortalColors;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

public class
ComboBox2 extends Container implements ItemSelectable
{

	// Drop Down List de la Combo Box
	static ComboBox2 droper;
	Frame fr;
	public TextField textField;
	public Label2 label;
	LittleDownArrow2 lda;
	Panel comboboxpanel;
	public Vector dropDownList;
	Window dropDownWindow;
	PopupMenu dropDown;
	/**
	 * Shared by the arrow, label, text field and every item added through addItem; GUI() creates
	 * it before any item can be added.
	 */
	ComboListener2 cbl = null;
	static final byte bytes[]={0x1f};
	ScrollPane sp;
	BorderPanel bp;
	boolean textfieldshow=false;
	/**
	 * Label area computed by resize(); showTextField and hideTextField reuse it to size the field
	 * and to put the label back.
	 */
	public Rectangle thesize=new Rectangle(0,0,0,0);
	boolean editable=true;
	Vector listener=new Vector(0);
	boolean treein=false;
	boolean enabled=true;
	FramePopupMenu popupFrame = new FramePopupMenu();
	ScrollPopupMenu comboPopup;
	

	public ComboBox2()
	{
		super();
		GUI();
		dropDownList=new Vector();
	}

	public ComboBox2(String s)
	{
		super();
		GUI();
		label.setText(s);
		textField.setText(s);
		dropDownList = new Vector();
	}

	public ComboBox2(String s, int n)
	{
		super();
		GUI();
		label.setText(s);
		textField.setText(s);
		dropDownList = new Vector(n);
	}

	public ComboBox2(int n)
	{
		super();
		GUI();
		textField.setColumns(n);
		dropDownList = new Vector();
	}

	public ComboBox2(int n, int x)
	{
		super();
		GUI();
		textField.setColumns(n);
		dropDownList = new Vector(x);
	}

	public void setEnabled(boolean value)
	{
		// The early return keeps cbl from being registered twice, because AWT accepts duplicate
		// listeners and delivers one event per registration. Disabling removes cbl from the arrow,
		// label and text field, but items keep their own registration.
		if (enabled == value) return;
		enabled = value;
		label.setEnabled(value);
		textField.setEnabled(value);
		lda.setEnabled(value);
		if (!value)
		{
			removeCBListeners();

		}
		else
		{
			addCBListeners();
		};
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEditable(boolean flag)
	{
		editable = flag;
	}

	public boolean isEditable()
	{
		return editable;
	}

	public void addSeparator()
	{
		// The separator gets no cbl, so it shows in the list but pressing it selects nothing.
		dropDownList.addElement(new ComboElement("_________"));
	}

	public void addItem(String s)
	{
		ComboElement ce = new ComboElement(s);
		dropDownList.addElement(ce);
		ce.addActionListener(cbl);
	}

	public void addItem(String s, Image image)
	{
		ComboElement ce = new ComboElement(s, image);
		dropDownList.addElement(ce);
		ce.addActionListener(cbl);
	}

	public void addItem(Button button)
	{
		// A button counts toward getMaxSize and the popup height, but defineListPanel puts only
		// ComboElement entries into the popup.
		dropDownList.addElement(button);
		button.addActionListener(cbl);
	}

	public void removeAll()
	{
		// Overrides Container.removeAll, so the label, text field and arrow stay; only the items
		// and the shown text are cleared, after any open popup is closed.
		killWindow();
		dropDownList.removeAllElements();
		textField.setText("");
		label.setText("");
		this.repaint();
	}

	int getMaxSize()
	{
		// Takes the larger of the label plus 25 and each item plus 10: a label of 60 and items of
		// 50 and 100 give max(85, 60, 110) = 110.
		int size = label.getPreferredSize().width + 25;
		for (int n = 0; n < dropDownList.size(); n++)
		{
			Component c=(Component)dropDownList.elementAt(n);
			size = Math.max(c.getPreferredSize().width + 10,size);
		}
		return size;
	}

	/**
	 * Width is the larger of the text field's preferred width plus 30 and getMaxSize plus 25, or
	 * plus nothing when treein; 100 and 110 give max(130, 135) = 135.
	 */
	public Dimension getMinimumSize()
	{
		//4=1 de bordure juste + 1 de bordure gris + 2 de textfield => 1 de marge
		if (!treein)
			return new Dimension(
				Math.max(textField.getPreferredSize().width+30, getMaxSize()+25),
				textField.getMinimumSize().height+4);
		else
			return new Dimension(Math.max(textField.getPreferredSize().width+30, getMaxSize()),
				textField.getMinimumSize().height+4);
	}

	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}

	void GUI()
	{
		cbl = new ComboListener2(this);
		setBackground(PortalColors.getColor("Button.Background"));
		setForeground(PortalColors.getColor("Text"));
		textField = new TextField();
		textField.setBackground(Color.white);
		textField.setForeground(Color.black);
		textField.setFont(getFont());
		textField.setVisible(false);
		label = new Label2();
		label.setBackground(Color.white);
		label.setForeground(Color.black);
		lda = new LittleDownArrow2(this);
		setLayout(null);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.gridwidth = -1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.gridwidth = 0;
		add(textField);
		add(label);
		add(lda);
		resize();
		// Showing and then hiding the field copies the label text into it and back. It leaves the
		// field visible but zero-sized behind the label, so a later showTextField only has to
		// resize it.
		showTextField();
		hideTextField();
		invalidate();
		validate();
		textField.setBounds(0, 0, 0, 0);
        addCBListeners();
	}

	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x , y , width, height);
        resize();
	}

	public void setBounds(Rectangle r)
	{
		super.setBounds(r);
        resize();
	}

	/**
	 * The two sunken frames, light gray outside and gray one pixel in, fill the 2-pixel margin
	 * that resize() leaves around the children; super.paint then draws the lightweight children on
	 * top.
	 */
	public void paint(Graphics g)
	{
		g.setColor(getBackground());
		Dimension  size = getSize();
		g.fillRect(0, 0, size.width - 1, size.height - 1);
		g.setColor(Color.lightGray);
		g.draw3DRect(0, 0, size.width - 1, size.height - 1, false);

		g.setColor(Color.gray);
		g.draw3DRect(1, 1, size.width - 3, size.height - 3, false);
		super.paint(g);
	}


	public void resize()
	{
		if (dropDownWindow != null)
			killWindow();
		// The arrow is the inner height capped at 30, and its width is 70% of that. For a 120x24
		// box the arrow is 14x20 at x=104, and the label gets (2, 2, 102, 20).
		int tailleFleche=Math.min(getSize().height-4, 30); // 4=bordure + 1
		int tailleLabel=(int) (0.7*tailleFleche);
		thesize=new Rectangle(2, 2, getSize().width-tailleLabel-4, getSize().height-4);

		label.setBounds(thesize);
		textField.setSize(0, 0);
		lda.setBounds(getSize().width-tailleLabel-2, 2, tailleLabel, tailleFleche);
		validate();
	}

	void addCBListeners()
	{
		lda.addActionListener(cbl);
		lda.addFocusListener(cbl);
		lda.addMouseListener(cbl);
		lda.addKeyListener(cbl);
		label.addMouseListener(cbl);
		label.addFocusListener(cbl);
		textField.addFocusListener(cbl);
		textField.addActionListener(cbl);
	}

    void removeCBListeners()
    {
        lda.removeActionListener(cbl);
        lda.removeFocusListener(cbl);
        lda.removeMouseListener(cbl);
        lda.removeKeyListener(cbl);
        label.removeMouseListener(cbl);
        label.removeFocusListener(cbl);
        textField.removeFocusListener(cbl);
        textField.removeActionListener(cbl);
    }

    public String getText()
    {
        return  textField.getText();
    }

    public void setText(String value)
    {
        textField.setText(value);
        label.setText(value);
        this.repaint();
    }

	public void requestFocus()
	{
		if (dropDownWindow == null)
		{
			label.requestFocus();
		}
		else
		{
			dropDownWindow.requestFocus();
		};
	}

	public void showTextField()
	{
		if (textfieldshow || !editable)
			return;
		textField.setBounds(0, 0, thesize.width+2, thesize.height+4);
		label.setSize(0, 0);
		this.validate();
		textField.setVisible(true);
		textField.setText(label.getText());
		textfieldshow=true;
		// The field needs focus so that losing it later makes ComboListener2 call hideTextField
		// and end the edit.
		textField.requestFocus();
	}

	public void hideTextField()
	{
		if (!textfieldshow)
			return;
		label.setText(textField.getText());
		label.setBounds(thesize);
		textField.setSize(0, 0);
		this.validate();
		textfieldshow=false;
	}

	// Les elements qui s'affichent dans la drop down list
	void defineListPanel()
	{
		Component co;
		for (int n = 0; n < dropDownList.size(); n++)
		{
			co = (Component)dropDownList.elementAt(n);
			if (co instanceof ComboElement)
			{
				comboPopup.add((ComboElement) co);
			}
		};
	}

	// Affichage de la drop down box
	void dropDownTheList()
	{
		//On enleve la premier dropDown box visible
		if (droper != null)
			droper.killWindow();
		// Closing the previous box's popup before recording this box stops two lists from staying
		// open at once.
		droper = this;
		// With this registration, moving, resizing, showing or hiding the box closes the popup
		// through ComboListener2.
		addComponentListener(cbl);
		lda.inFocus = true;
		lda.repaint();
		int n;
		if ((n = dropDownList.size()) == 0)
			return;

		comboPopup=new ScrollPopupMenu(popupFrame.getGraphicsConfiguration());
		comboPopup.setFont(this.getFont());
		defineListPanel();
		textField.getLocationOnScreen();
		Dimension size = getSize();
		if (n>0 && size.height >0)
		{
			// The popup gets one box height per item: a 24-pixel box with 5 items gets a list 120
			// pixels high and as wide as the box.
			comboPopup.setPopupSize(size.width, size.height*n);
		};
		comboPopup.show(textField,0, size.height);
	}

	// Effacer la dropDown Box
	void killWindow()
	{
		// Does nothing when no popup is open. Clearing comboPopup lets the arrow's next action
		// open the list instead of closing it.
		if (comboPopup!=null)
		{
			comboPopup.setVisible(false);
			comboPopup=null;
			label.requestFocus();
			lda.inFocus = false;
			lda.repaint();
		};
	}

	public void addItemListener(ItemListener il)
	{
		listener.addElement(il);
	}

	public void removeItemListener(ItemListener il)
	{
		listener.removeElement(il);
	}

	public Object[] getSelectedObjects()
	{
		Object ret[]=new Object[1];
		ret[0]=label.getText();
		return ret;
	}

	protected void fireItemEvent(Object obj)
	{
		Vector v;
		synchronized (this)
		{
			// Listeners are called from a copy taken under the lock, so a listener may add or
			// remove listeners while it is being notified.
			v = (Vector) listener.clone();
		};
		ItemEvent ie=new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, obj, ItemEvent.SELECTED);
		for (int i=0; i<v.size(); i++)
		{
			((ItemListener) (v.elementAt(i))).itemStateChanged(ie);
		};
	}
	
	   final static Frame getFrame(Component component) {
	        // Returns the component itself if it is a Frame, otherwise the nearest Frame among its
	        // ancestors, or null when there is none.
	        Component root = component;
	        if (root instanceof Frame)
	            return (Frame) root;
	        while ((root = root.getParent()) != null) {
	            if (root instanceof Frame)
	                return (Frame) root;
	        };
	        return null;
	    }
}
