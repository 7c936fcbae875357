package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.MatrixPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class VpmApplicationView implements ViewInterface {
    private transient JPanel BackPanel;
    JComponent subViewsPanel;
    
    private transient EventListenerList listenerList = new EventListenerList();

    private Vector vectorOfLeftSubviews = new Vector(0);
    private Vector vectorOfRightSubviews = new Vector(0);
    private Vector vectorOfCenterSubviews = new Vector(0);
    
    
    public static final transient int LEFT_SUBPANEL = 	1;
    public static final transient int CENTER_SUBPANEL = 2;
    public static final transient int RIGHT_SUBPANEL =	4;

    private MatrixPanel matrixPanel=null;
    private int SeparatorSize = 8;
    
    /**
     * Constructor of the VpmApplicationView.
     * Creates the background panel that holds the subviews.
     */
    public VpmApplicationView(){
        // subViewsPanel stays as the only child until the first updateLayout replaces the children
        // with the matrix panel.
        subViewsPanel = new JPanel();
        
//      This background panel represents the blackboard of the application.
        BackPanel = new JPanel();
        BackPanel.setOpaque(true);
        BackPanel.setLayout(new BoxLayout(BackPanel, BoxLayout.Y_AXIS));
        // The border takes the foreground color at construction time and does not follow later
        // changes.
        BackPanel.setBorder(BorderFactory.createLineBorder(BackPanel.getForeground()));
        BackPanel.add(subViewsPanel);
		// The requested starting size is 800 by 450 pixels.
		BackPanel.setPreferredSize(new Dimension(800,450));
    }
    
    /** gets the GUI to display */
    public Component getGUI(){
        return BackPanel;
    }

    /** disposes the VpmApplicationView */
    public void disposeVpmApplicationView(){
    	// Cleared subviews are no longer laid out, saved or searched for focus until they are
    	// added again.
    	vectorOfLeftSubviews.removeAllElements();
        vectorOfRightSubviews.removeAllElements();
        vectorOfCenterSubviews.removeAllElements();
        subViewsPanel.removeAll();
        BackPanel.removeAll();
        // matrixPanel stays null until the first updateLayout, so it may not exist yet.
        if (matrixPanel!=null) matrixPanel.cleanObject();
    }

    /**
     * Looks through the left, right and center subviews for the one having the focus.
     * @return the subview having the focus, or null if none has it
     */
    public vpmApplicationSubView getActifView(){
    	// Groups are searched left, right, then center, and the first focused subview found wins.
    	int size = vectorOfLeftSubviews.size();
    	for (int i= 0; i < size; i++) {
			if (((vpmApplicationSubView) vectorOfLeftSubviews.elementAt(i)).hasFocus()) return (vpmApplicationSubView) vectorOfLeftSubviews.elementAt(i); 
		}
    	size = vectorOfRightSubviews.size();
    	for (int i= 0; i < size; i++) {
			if (((vpmApplicationSubView) vectorOfRightSubviews.elementAt(i)).hasFocus()) return (vpmApplicationSubView) vectorOfRightSubviews.elementAt(i); 
		}
    	size = vectorOfCenterSubviews.size();
    	for (int i= 0; i < size; i++) {
			if (((vpmApplicationSubView) vectorOfCenterSubviews.elementAt(i)).hasFocus()) return (vpmApplicationSubView) vectorOfCenterSubviews.elementAt(i); 
		}
    	return null;
    }
    
    /**
     * VpmApplicationView. The view can be assembled only from pieces derived from a vpmApplicationSubView
     * So to add a subview, it is composed of a Panel, which can be LEFT_SUBPANEL, CENTER_SUBPANEL or
     * RIGHT_SUBPANEL)
     * @param panel the subpanel 
     * @param view the view to add to it.
     */
    public void addSubView(int panel, vpmApplicationSubView view){
    	// Only the constants 1, 2 and 4 are accepted. Any other value drops the view without
    	// notice.
    	switch (panel) {
		case LEFT_SUBPANEL	: vectorOfLeftSubviews.addElement(view); break;
		case CENTER_SUBPANEL: vectorOfCenterSubviews.addElement(view);break;
		case RIGHT_SUBPANEL	: vectorOfRightSubviews.addElement(view);break;
		default:
			break;
		}
    }

    /**
     * Does nothing
     * @param event the property change event
     */
    public void propertyChange(PropertyChangeEvent event) {
	}

    /*
     * Redirect actionEvents to the Application Listeners
     */
	public void addActionListener(ActionListener position) {
		// The Class object is looked up once through loadClass and cached in actionListenerClass.
		// Add, remove and fire must use the same key for the listener pairs to match.
		listenerList.add((actionListenerClass == null ? (actionListenerClass = loadClass("java.awt.event.ActionListener")) : actionListenerClass), position);
	}

	public void removeActionListener(ActionListener position) {
		listenerList.remove((actionListenerClass == null ? (actionListenerClass = loadClass("java.awt.event.ActionListener")) : actionListenerClass), position);
	}

    protected void fireActionPerformed(ActionEvent anActionEvent) {
        // Notify listeners of action
        Object[] listeners = listenerList.getListenerList();
        // EventListenerList stores pairs of class and listener in one flat array, so the step is 2
        // and listeners[i+1] is the listener itself. Walking from the end notifies the last
        // registered listener first.
        for (int i = listeners.length - 2; i >= 0; i-=2){
            if (listeners[i] == (actionListenerClass == null ? (actionListenerClass = loadClass("java.awt.event.ActionListener")) : actionListenerClass)){
                ((ActionListener)listeners[i+1]).actionPerformed(anActionEvent);
            }
        }
    }


	/**
	 * The layout of the subpanels
	 */
	public void updateLayout() {
		updateLayout(false);
	}

	/**
	 * Rebuilds the matrix panel with one column for each of the left, center and right
	 * groups that holds a visible subview. A group without visible subview gets no column.
	 * @param keepLayout true to restore the previous sizes when they fit the new layout
	 */
	public void updateLayout(boolean keepLayout) {
		// The previous sizes are saved from the old matrix panel before it is replaced, because
		// the new panel starts with no sizes. The separator size is also copied from the old
		// panel, so a rebuild keeps the current spacing.
		Rectangle[] positions = null;
		Vector columns = new Vector(3);
		if (matrixPanel!=null) {
			int size = matrixPanel.getSeparatorSize();
			if (keepLayout) positions = matrixPanel.saveSizes();
			matrixPanel = new MatrixPanel();
			matrixPanel.setSeparatorSize(size);
		} else {
			matrixPanel = new MatrixPanel();
		}
		int columnCount= 0;
		// Columns are numbered by how many have been created so far, not by group. A group with no
		// visible subview adds no column and shifts the next groups left: if the left group is all
		// hidden, the center group becomes column 0 and the right group column 1.
		if (generateOneColumn(vectorOfLeftSubviews, matrixPanel, columnCount)) columnCount++;
		if (generateOneColumn(vectorOfCenterSubviews, matrixPanel, columnCount)) columnCount++;
		if (generateOneColumn(vectorOfRightSubviews, matrixPanel, columnCount)) columnCount++;
		
		BackPanel.removeAll();
		// Sizes can only be restored after createPanel has built the new panel, so this order must
		// stay.
		BackPanel.add(matrixPanel.createPanel());
		if (positions!=null) {
			try {
				// The saved rectangles may not match the new column layout, for example after a
				// subview was hidden. In that case the default sizes are kept instead of failing
				// the rebuild.
				matrixPanel.restoreSizes(positions);
			} catch (IllegalArgumentException iae) {
				//The saved sizes may not fit the new layout
			}
		}
		
		BackPanel.validate();
	}

	 /**
     * 
     * @param vector the vector to add
     * @param matrixPanel the matrix
     * @param numColumn the number of the column to which add the vector
     * @return true if a column was added
     */
    private boolean generateOneColumn(Vector vector, MatrixPanel matrixPanel, int numColumn){
		// The column is created lazily, on the first visible subview only. The flag then flips to
		// false, so a return of true means at least one subview was added.
		boolean createColumn= true;
		for (int i = 0; i < vector.size(); i++) {
			if (((vpmApplicationSubView) vector.elementAt(i)).isVisible()) {
				if (createColumn) {
					matrixPanel.addColumn();
					createColumn= !createColumn;
				}
				matrixPanel.addComponentToColumn(numColumn, (vpmApplicationSubView) vector.elementAt(i));				
			}
		}
		return !createColumn;
    }

	/**
	 * @return the separator size
	 */
	public int getSeparatorSize() {
		return SeparatorSize;
	}

	/**
	 * sets the Separator size of the MatrixPanel, or store it in order to set it during the layout update 
	 * @param separatorSize
	 */
	public void setSeparatorSize(int separatorSize) {
		// With no matrix panel yet, the value is only kept in the field.
		if (matrixPanel!=null) matrixPanel.setSeparatorSize(separatorSize);
		SeparatorSize = separatorSize;
	}
	
	/**
	 * Specific implementation of saveContext for Application View. The order of the writeobject is very important since
	 * we will have to read object in the same order. This fields are necessary in order to perform the layout information.
	 * stored fields order:
	 * the separator Size as an Integer that should be read first of all.
	 * All subviews stores themselves all their data
	 * the rectangle defining their position in the Matrix Panel.
	 * @param oos the stream where data will be written
	 */
	public void saveContext(ObjectOutputStream oos) {
		try {
			// The write order must match loadContext exactly: separator size, then the left, right
			// and center subviews, then the sizes Vector. The layout uses left, center, right
			// instead, so do not align one order with the other.
			oos.writeObject(new Integer(getSeparatorSize()));

			for (int i = 0; i < this.vectorOfLeftSubviews.size(); i++) {
				((vpmApplicationSubView) vectorOfLeftSubviews.elementAt(i)).writeObject(oos);
			}
			for (int i = 0; i < this.vectorOfRightSubviews.size(); i++) {
				((vpmApplicationSubView) vectorOfRightSubviews.elementAt(i)).writeObject(oos);
			}
			for (int i = 0; i < this.vectorOfCenterSubviews.size(); i++) {
				((vpmApplicationSubView) vectorOfCenterSubviews.elementAt(i)).writeObject(oos);
			}
			
			// matrixPanel exists only after updateLayout has run at least once. This call needs
			// it, and a NullPointerException here is not among the caught exceptions.
			Rectangle[] positions = matrixPanel.saveSizes();
			// The rectangles are wrapped in a Vector before writing, and loadContext casts what it
			// reads back to a Vector.
			Vector vector = new Vector(positions.length);
			for (int i = 0; i < positions.length; i++) {
				vector.addElement(positions[i]);
			}
			oos.writeObject(vector);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Reads back, in the same order, what saveContext wrote: the separator size,
	 * the data of each subview and the sizes in the Matrix Panel.
	 * @param ois the stream doing the reading job
	 */
	public void loadContext(ObjectInputStream ois) {
		try {
			// The stream must be read against the same subviews, in the same groups and numbers,
			// as when it was saved. Otherwise each readObject consumes another subview's data.
			this.setSeparatorSize(((Integer) ois.readObject()).intValue());
			for (int i = 0; i < this.vectorOfLeftSubviews.size(); i++) {
				((vpmApplicationSubView) vectorOfLeftSubviews.elementAt(i)).readObject(ois);
			}
			for (int i = 0; i < this.vectorOfRightSubviews.size(); i++) {
				((vpmApplicationSubView) vectorOfRightSubviews.elementAt(i)).readObject(ois);
			}
			for (int i = 0; i < this.vectorOfCenterSubviews.size(); i++) {
				((vpmApplicationSubView) vectorOfCenterSubviews.elementAt(i)).readObject(ois);
			}
			
			// The layout is rebuilt from the loaded subview state before the saved sizes are read
			// and applied.
			updateLayout();
			
			Vector vector = (Vector) ois.readObject();
			Rectangle[] positions = new Rectangle[vector.size()];
			vector.copyInto(positions);
			updateLayout();
			// Unlike updateLayout(true), an IllegalArgumentException from restoreSizes is not
			// caught here.
			matrixPanel.restoreSizes(positions);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Concatenates to a vector the layout information for each subview, in this order:
	 * the minimum size, the preferred size, the size and the visibility.
	 * @return a Vector containing the Dimension set of the view.
	 */
	public Vector getLayoutInformation() {
		// Each subview adds 4 entries, in left, right, center order: minimum size, preferred size,
		// size and visibility. Three subviews give 12 entries.
		Vector vector = new Vector(10);
		vpmApplicationSubView view;
		for (int i = 0; i < this.vectorOfLeftSubviews.size(); i++) {
			view = ((vpmApplicationSubView) vectorOfLeftSubviews.elementAt(i));
			vector.addElement(view.getMinimumSize());
			vector.addElement(view.getPreferredSize());
			vector.addElement(view.getSize());
			vector.addElement(new Boolean(view.isVisible()));
		}
		for (int i = 0; i < this.vectorOfRightSubviews.size(); i++) {
			view = ((vpmApplicationSubView) vectorOfRightSubviews.elementAt(i));
			vector.addElement(view.getMinimumSize());
			vector.addElement(view.getPreferredSize());
			vector.addElement(view.getSize());
			vector.addElement(new Boolean(view.isVisible()));
		}
		for (int i = 0; i < this.vectorOfCenterSubviews.size(); i++) {
			view = ((vpmApplicationSubView) vectorOfCenterSubviews.elementAt(i));
			vector.addElement(view.getMinimumSize());
			vector.addElement(view.getPreferredSize());
			vector.addElement(view.getSize());
			vector.addElement(new Boolean(view.isVisible()));
		}
		return vector;
	}

	/**
	 * Sets subview the layout information as retrieved with getLayoutInformation.
	 * this method can be used to overwrite the current layout
	 */
	public void setLayoutInformation(Vector vector) {
		vpmApplicationSubView view;
		// k walks the Vector 4 entries per subview, in the same left, right, center order as
		// getLayoutInformation. The Vector must hold at least 4 entries for each current subview.
		int k= 0;
		for (int i = 0; i < this.vectorOfLeftSubviews.size(); i++) {
			view = ((vpmApplicationSubView) vectorOfLeftSubviews.elementAt(i));
			view.setMinimumSize((Dimension) vector.elementAt(k++));
			view.setPreferredSize((Dimension) vector.elementAt(k++));
			view.setSize((Dimension) vector.elementAt(k++));
			view.setVisible(((Boolean) vector.elementAt(k++)).booleanValue());
			// The preferred size read from the Vector is replaced by the current size, so the
			// rebuilt layout starts from the size the subview actually had.
			view.setPreferredSize(view.getSize());
		}
		for (int i = 0; i < this.vectorOfRightSubviews.size(); i++) {
			view = ((vpmApplicationSubView) vectorOfRightSubviews.elementAt(i));
			view.setMinimumSize((Dimension) vector.elementAt(k++));
			view.setPreferredSize((Dimension) vector.elementAt(k++));
			view.setSize((Dimension) vector.elementAt(k++));
			view.setVisible(((Boolean) vector.elementAt(k++)).booleanValue());
			view.setPreferredSize(view.getSize());
		}
		for (int i = 0; i < this.vectorOfCenterSubviews.size(); i++) {
			view = ((vpmApplicationSubView) vectorOfCenterSubviews.elementAt(i));
			view.setMinimumSize((Dimension) vector.elementAt(k++));
			view.setPreferredSize((Dimension) vector.elementAt(k++));
			view.setSize((Dimension) vector.elementAt(k++));
			view.setVisible(((Boolean) vector.elementAt(k++)).booleanValue());
			view.setPreferredSize(view.getSize());
		}		
		updateLayout();
	}

    // Internal class
    protected static class BackgroundPanel extends JPanel
    {
        Vector treeComponents;
        private final VpmApplicationView owner;

        public BackgroundPanel(VpmApplicationView owner)
        {
            this.owner = owner;
        }

        // Propagate font to child components
        public synchronized void setFont(Font font)
        {
            // The list is rebuilt on each call, so children added since the last call are
            // included.
            treeComponents = new Vector(0);
            super.setFont(font);
            getAllChildren(this);
            for (int i = 0; i < treeComponents.size(); i++)
                ((Component) treeComponents.elementAt(i)).setFont(font);
        }

        // Propagate foreground color to child components
        public void setForeground(Color color)
        {
            treeComponents = new Vector(0);
            super.setForeground(color);
            getAllChildren(this);
            for (int i = 0; i < treeComponents.size(); i++)
                ((Component) treeComponents.elementAt(i)).setForeground(color);			
        }

        // Propagate background color to child components
        public void setBackground(Color color)
        {
            treeComponents = new Vector(0);
            super.setBackground(color);
            getAllChildren(this);
            for (int i = 0; i < treeComponents.size(); i++)
                ((Component) treeComponents.elementAt(i)).setBackground(color);			
        }

        /**
         * Collects every descendant depth first, each parent before its own children.
         */
        private void getAllChildren(Container parent)
        {
            if (parent.getComponents() == null)
                return;

            for (int i = 0; i < parent.getComponents().length; i++)
            {
                treeComponents.addElement(parent.getComponents()[i]);
                if (parent.getComponents()[i] instanceof Container)
                    getAllChildren((Container) parent.getComponents()[i]);
            }
        }
    }

    /**
     * replacement for .class syntax: returns the class specified by given String.
     * @param paramName  the name of the class
     * @return the class if it is defined
     */
    static Class loadClass(String paramName) {
        // An unknown class name becomes a NoClassDefFoundError, so callers need no checked
        // exception handling.
        try {
            return Class.forName(paramName);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    } 
    static Class actionListenerClass;
}
