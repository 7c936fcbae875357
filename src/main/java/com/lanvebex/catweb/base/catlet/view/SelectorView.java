package com.lanvebex.catweb.base.catlet.view;

import com.lanvebex.catweb.base.awt.BitmapPanel;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.ImageButtonGroup;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.FilePropertiesElement;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

/**
 * This class is used to display a tool bar in the ENOVIA Portal.
 * To use it, extend this class and implement the "createWidgets()" method.
 * In this method, take care to initialize all Component elements including
 * ImageButtons.
 */
public abstract class SelectorView
                    implements ViewInterface, ActionListener, ItemSelectable {
    protected Container mainPanel;
    protected Vector imagesList;

    /**
     * groupsList is this future tool bar complete group list of ImageButtonGroup
     */
    protected ImageButtonGroup[] groupsList;

    /**
     * buttonsList is this future tool bar complete button list
     */
    protected ImageButton[] buttonsList;

    /**
     * elementsList is this future tool bar complete icon list.
     */
    protected FilePropertiesElement[] elementsList;

    /**
     * numberOfGroups = this Tool bar number of group
     */
    protected int numberOfGroups = 0;
    protected Vector itemListeners = new Vector(3,2);

    private LightTrace trace = LightTrace.getInstance("SelectorView");

    /**
     * Constructor
     */
    public SelectorView() {
        mainPanel = new BitmapPanel();
    }


    /**
     * Removes the buttons, unselects the groups and releases the lists.
     */
    public void cleanup() {
        // Listeners are taken off before the lists are set to null, so the next "elementsList"
        // event builds the buttons fresh.
        if (buttonsList != null) {
            for (int i = 0; i < buttonsList.length; i++) {
                mainPanel.remove(buttonsList[i]);
                buttonsList[i].removeActionListener(this);
            }
        }
        if (groupsList != null) {
            for (int i = 0; i < groupsList.length; i++) {
                groupsList[i].unselectAll();
            }
        }
        elementsList = null;
        if (imagesList!=null) {
            imagesList.removeAllElements();
        }
        imagesList = null;
        buttonsList = null;
        groupsList = null;

    }


    /**
     * Builds the image list from the icons of each element.
     * An element with a single icon adds that Image, otherwise the Image array is added.
     */
    protected void fillImagesList() {
        imagesList = new Vector(3,2);
        Image[] imgArray = null;

        for (int i = 0; i < elementsList.length; i++) {
            imgArray = elementsList[i].getIcons() ;

            // A single icon is stored as an Image. Zero or several icons, or null, are stored as
            // the array itself, so users of imagesList must check the type.
            if (imgArray != null && imgArray.length == 1) {
                imagesList.addElement(imgArray[0]);
            } else {
                imagesList.addElement((Object) imgArray);
            }
        }
    }


    /**
     * call from the derivate class for create group list
     * @param nbrGroups the number of group
     */
    protected void createGroups(int nbrGroups) {
        groupsList = new ImageButtonGroup[nbrGroups];
        for (int i = 0; i < groupsList.length; i++) {
            groupsList[i] = new ImageButtonGroup();
        }
    }


    /**
     * Creates the widgets, including the buttons list
     */
    protected abstract void createWidgets();


    /**
     * Updates this toolbar from the model's elements list
     * @param event the property change event
     */
   public void propertyChange(PropertyChangeEvent event) {
        // Check for icons array
        // ---------------------
        if (event.getPropertyName().compareTo("elementsList") == 0 && event.getSource() instanceof Model) {
            // The event value must be a Vector of FilePropertiesElement. Any other value fails the
            // cast or copyInto.
            Vector elements = (Vector)event.getNewValue();
            elementsList = new FilePropertiesElement[elements.size()];
            elements.copyInto(elementsList);

            if (elementsList.length > 0) {
                // The group count comes from the last element's group number plus one. This
                // assumes the elements are sorted by group, e.g. a last group of 2 gives 3 groups.
                numberOfGroups = 1 + elementsList[elementsList.length-1].getGroupNumber();
            } else {
                numberOfGroups = 0;
            }

            // The lists are built only while null. A later event keeps the old images, groups and
            // buttons and only refreshes the enabled state, so cleanup must run first if the
            // element count changes.
            if (imagesList == null) {
                fillImagesList();
            }
            if (groupsList == null) {
                createGroups(numberOfGroups);
            }
            if (buttonsList == null) {
                createWidgets();
                // createWidgets must fill buttonsList with one button per element. Here every
                // button gets the listener, and the loop below indexes the buttons by element
                // position.
                for (int i = 0; i < buttonsList.length; i++) {
                    buttonsList[i].addActionListener(this);
                }
            }
            for (int i = 0; i < elementsList.length; i++) {
                // If the element is invalid, set disabled
                if (elementsList[i].isInvalid()) {
                    buttonsList[i].setEnabled(false);
                } else {
                    buttonsList[i].setEnabled(true);
                }
            }
        }
    }

    /**
     * references from ActionListener.
     * @param evt the action event
     */
    public void actionPerformed(ActionEvent evt) {
        for (int i=0; i < buttonsList.length; i++) {
            // The button's index picks the matching element, which is sent as a SELECTED item
            // event.
            if (buttonsList[i] == (ImageButton)evt.getSource()) {
                processItemEvent(new ItemEvent(this,ItemEvent.ITEM_FIRST,elementsList[i],ItemEvent.SELECTED));
                break;
            }
        }
    }


    public Object[] getSelectedObjects() {
        return null;
    }


    public Component getGUI() {
        return mainPanel;
    }


    // ---- ItemListener ----
    private ItemListener itemListener = null;

    public void addItemListener(ItemListener l) {
        itemListener = AWTEventMulticaster.add(itemListener, l);
    }

    public void removeItemListener(ItemListener l) {
        itemListener = AWTEventMulticaster.remove(itemListener, l);
    }

    public void processItemEvent(ItemEvent e) {
        if (itemListener != null) {
            itemListener.itemStateChanged(e);
        }
    }
    // ---- ItemListener ----end
}
