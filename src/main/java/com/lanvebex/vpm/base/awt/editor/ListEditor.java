package com.lanvebex.vpm.base.awt.editor;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.awt.CATCell;
import com.lanvebex.vpm.base.awt.editorInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;

/**
 * Cell editor for list-valued cells: a scrollable list with add and delete buttons, shown as a
 * popup panel below or above the cell.
 */
public class ListEditor extends JPanel implements editorInterface, ActionListener {

    /**
     * Constructor.
     */

    public ListEditor() {

        super();

	/** Initialize */

	this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
	this.setBorder(BorderFactory.createEtchedBorder());
	myPanelButton = new JPanel();
	myPanelButton.setLayout(new BoxLayout(myPanelButton, BoxLayout.Y_AXIS));
	myPanelButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        myButtonAdd = new JButton(newImg);
        myButtonAdd.addActionListener(this);
        myButtonAdd.setAlignmentY(Component.TOP_ALIGNMENT);
        myButtonDelete = new JButton(cutImg);
        myButtonDelete.addActionListener(this);
        myPanelButton.add(myButtonAdd);
        myPanelButton.add(myButtonDelete);
	myPanelButton.setPreferredSize(new Dimension(18, 120));

    }


    /**
     *
     * Set column index of a cell which is specific for a list kind of cell.
     *
     */

    public void setColumnNumber(int _columnNb) {

	columnNb = _columnNb;

    }


    /**
     *
     * Set line index of a cell which is specific for a list kind of cell.
     *
     */

    public void setLineNumber(int _rowNb) {

	rowNb = _rowNb;

    }


    /**
     *
     * Returns column index of a cell which is specific for a list kind of cell.
     *
     */

    public int getColumnNumber() {

	return(columnNb);

    }


    /**
     *
     * Returns line index of a cell which is specific for a list kind of cell.
     *
     */

    public int getLineNumber() {

	return(rowNb);

    }


    /**
     *
     * Reset flag which define if is list as been modify or not
     *
     */

    public void resetModify() {

        modifyList = false;

    }


    /**
     *
     * Return flag which indicate if is list as been modify or not
     *
     */

    public boolean isModify() {

        return(modifyList);

    }


    /**
     *
     * Returns a list of all elements in the editor
     *
     */

    public Object[] getValues() {

        // Relies on the model always being a DefaultListModel, which setValues and showEditor
        // guarantee; throws NullPointerException if neither has run yet.
        return(((DefaultListModel) myList.getModel()).toArray());

    }


    /**
     *
     * Set the list of all elements in the editor
     *
     */

    public void setValues(Object[] _elements) {

	// A null array is treated as empty, so the list is cleared.
	int _nbElements = _elements != null ? _elements.length : 0;

	// The list may be created here before the first show; showEditor then reuses it instead of
	// making a new one.
	if( myList == null ) {
	    myList = new JList();
	    myList.setModel(new DefaultListModel());
        }
	else {
	    ((DefaultListModel) myList.getModel()).clear();
	}

	for( int i=0; i<_nbElements; i++ ) {
	    ((DefaultListModel) myList.getModel()).addElement(_elements[i]);
	}

    }


    /**
     *
     * Event on button (add/delete).
     *
     */

    public void actionPerformed( ActionEvent ae ) {

	if( ae.getSource() == myButtonAdd ) {
	    functionAdd();
	}
	else if( ae.getSource() == myButtonDelete) {
	    functionDelete();
	}

    }


    /**
     *
     * Add an new entry in the list
     *
     */

    protected void functionAdd() {

	// Cancel returns null and is ignored; input is trimmed, and a blank entry is not added and
	// does not mark the list modified.
	String	newValue = JOptionPane.showInputDialog( this, "New Value");
	if (newValue != null) {
	    String newEntry = newValue.trim();
	    if (!(newEntry.equals(""))) {
		((DefaultListModel) myList.getModel()).addElement(newEntry);
		this.invalidate();
		this.validate();
		this.repaint();
		modifyList = true;
	    }
	}

    }


    /**
     *
     * Delete an entry in the list
     *
     */

    protected void functionDelete() {

	// Without a selection the index is -1 and nothing is removed.
	int selectedItem = myList.getSelectedIndex();
	if (selectedItem != -1) {
	    ((DefaultListModel) myList.getModel()).remove(selectedItem);
	    this.invalidate();
	    this.validate();
	    this.repaint();
	    modifyList = true;
	}

    }


    /**
     *
     * Set text for a default Editor.
     *
     */

    public void setText(String _aString) { }


    /**
     *
     * Returns text for a default Editor.
     *
     */

    public String getText() {
        return("");
    }


    /**
     *
     * Returns bound for this ListEditor.
     *
     */

    public Rectangle getBounds() {

        // Before the first show this returns an empty rectangle, not the component's Swing bounds.
        if(myBounds == null){
            myBounds = new Rectangle(0,0,0,0);
        }

        return myBounds;

    }


    /**
     *
     * Display ListEditor.
     *
     */

    public void showEditor( Rectangle aRectangle, JComponent aParent, Graphics aGraphic ) {

        // The scroll pane and buttons are added only once, because this panel is reused across
        // shows and is not rebuilt.
        if( first ) {

            if( myList == null ) {
                myList = new JList();
                myList.setModel(new DefaultListModel());
            }

            add(new JScrollPane(myList));
            add(myPanelButton);

            first = false;

        }

        {
            // Buttons follow the parent cell's editable state on every show; a parent cell must be
            // set before the first show or this throws NullPointerException.
            myButtonAdd.setEnabled(parent.isEditable());
            myButtonDelete.setEnabled(parent.isEditable());
        }

        // A fresh popup wrapper is made on each show; hideEditor empties and removes it.
        popup = new JPanel();
        popup.setLayout(new BorderLayout());
        popup.add("Center", this);
        aParent.add(popup);

        int x , y ;
        int width , height ;

        Rectangle vRect = aParent.getVisibleRect();

	y =  aRectangle.y + aRectangle.height;
	x = aRectangle.x;
	// If a 120 pixel high popup below the cell would run past the bottom of the visible area, it
	// opens above the cell. Example: cell y=300, height=20, visible bottom 400: 320+120>400, so
	// y=180.
	if ((vRect.y + vRect.height)< (y + 120)) {
	    y = aRectangle.y - 120;
	}

	if(myBounds == null){
            myBounds = new Rectangle(aRectangle.x, y, 180, 120);
	} else {
            myBounds.x = aRectangle.x;
            myBounds.y = y;
            myBounds.width = 180;
            myBounds.height = 120;
        }

        // The clip is the overlap of the popup bounds and the visible rectangle. Example: visible
        // x 0..150, popup x 100..280 gives x=100 and width 50.
        x = (vRect.x > myBounds.x) ? vRect.x : myBounds.x;
        y = (vRect.y > myBounds.y) ? vRect.y : myBounds.y;
        width = ((vRect.x + vRect.width) <  (myBounds.x + myBounds.width)) ? (vRect.x + vRect.width) - x : (myBounds.x + myBounds.width) - x;
        height = ((vRect.y + vRect.height) <  (myBounds.y + myBounds.height)) ? (vRect.y + vRect.height) - y : (myBounds.y + myBounds.height) - y;

        aGraphic.setClip(x, y, width, height);

        popup.setBounds(myBounds);
        popup.setVisible(true);
        popup.validate();
        popup.paint(aGraphic);

    }


    /**
     *
     * Hide CATEditor.
     *
     */

    public void hideEditor(JComponent aParent){

        popup.setVisible(false);
        popup.setSize(0,0);
        popup.removeAll();

        // The bounds are zeroed in place rather than replaced, since getBounds returns this same
        // object.
        myBounds.x = 0;
        myBounds.y = 0;
        myBounds.width = 0;
        myBounds.height = 0;

        aParent.remove(popup);

    }


    /**
     * Removes the button listeners so this editor no longer handles their clicks.
     */
    public void disposeEditor() {

        myButtonAdd.removeActionListener(this);
        myButtonDelete.removeActionListener(this);

    }



    /**
     *
     * Set cell property.
     *
     */

    public void setType(int _type) { }
    public void setType(int _type,int _typeOfCell) { }


    /**
     *
     * Set parent cell of this CATEditor.
     *
     */

    public void setCellParent(CATCell aCell) {

        parent = aCell;

    }


    /**
     *
     * Returns parent cell of this CATEditor.
     *
     */

    public CATCell getCellParent() {

        return parent;

    }


    /** Variables */

    private CATCell parent = null;
    private boolean visibleCell;
    private JList myList = null;
    private JPanel myPanelButton = null;
    private JPanel popup = null;
    private Rectangle myBounds;
    private JButton myButtonAdd;
    private JButton myButtonDelete;
    private boolean first = true;
    private boolean modifyList = false;
    private int columnNb;
    private int rowNb;


    /** Image */

    private transient static ImageIcon cutImg = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/cut.gif"));
    private transient static ImageIcon newImg = new ImageIcon(ImageLoader.loadImagefromClassRoot("Resources/new.gif"));


    /**
     *
     * Returns an Frame Cell's container.
     *
     */

    private Frame getFrame(JComponent _anObject) {

            Component comp = _anObject;
            do {
                // Walks up the parent chain and returns the nearest Frame, or null when there is
                // none.
                if ( comp instanceof Frame)
            return (Frame)comp;
            } while ((comp = comp.getParent()) != null);
            return null;
    }
}
