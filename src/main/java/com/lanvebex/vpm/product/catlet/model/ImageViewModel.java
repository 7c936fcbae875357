/*
 * Keeps an ordered list of images and the index of the current one. Registered property listeners
 * are told about additions, current-image changes and wholesale replacement. saveDatas writes the
 * list and then the index as two objects, and loadDatas must read them back in that order. The
 * change support is transient and created only in the constructor.
 */
package com.lanvebex.vpm.product.catlet.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.ImageIcon;

public class ImageViewModel implements vpmApplicationSubModel {

    private Vector theImages;
    /**
     * Index into theImages of the current image; -1 means none has been added.
     */
    private int            currentImage;
    private transient PropertyChangeSupport propSupport;


    public ImageViewModel () {
        theImages    = new Vector(0);
        currentImage = -1;
        propSupport = new PropertyChangeSupport(this);
    }

// Images Management.
// ******************

    public void addImage (ImageIcon anImage) {
        theImages.addElement(anImage);
        firePropertyChange("newImageInserted", null, anImage);
        // The old value is the previous current image, or null when there was none. The index
        // moves only after both events fire. Example: with two images and current 1, adding a
        // third fires with element 1 as the old value, then sets current to 2.
        if (currentImage == -1)
            firePropertyChange("currentImageChanged", null, anImage);
        else
            firePropertyChange("currentImageChanged", theImages.elementAt(currentImage), anImage);
        currentImage = theImages.size() - 1;
    }

    public void removeImage(String imageId){

        for (int i=0;i<theImages.size();i++)    {
            ImageIcon img = (ImageIcon) theImages.elementAt(i);
            // Matches on the icon description and removes only the first match. The current index
            // is decremented whichever position was removed.
            if (img.getDescription().equals(imageId))    {
                theImages.removeElementAt(i);
                currentImage--;
                break;
            }
        }
    }

    public ImageIcon[] getImages() {

        ImageIcon[] theArray = new    ImageIcon[theImages.size()];
        theImages.copyInto(theArray);
        return theArray;
    }

// Persistance Management.
// ***********************

    public void saveDatas(java.io.ObjectOutputStream aStream) throws IOException {

        aStream.writeObject(theImages);
        aStream.writeObject(new Integer(currentImage));
    }

    public void loadDatas(java.io.ObjectInputStream aStream) throws IOException, ClassNotFoundException {

        Vector      anImageList   = (Vector)  aStream.readObject();
        int         currImage     = ((Integer)aStream.readObject()).intValue();

        firePropertyChange("allImagesChanged", theImages, anImageList);
        try {
            // A saved index of -1 makes elementAt throw, and the throw is swallowed, so no
            // current-image event fires. Fields are replaced only after the events, so the old
            // list is still in place while listeners run.
            firePropertyChange("currentImageChanged", null, anImageList.elementAt(currImage));
        }
        catch (ArrayIndexOutOfBoundsException ex) {}
        currentImage = currImage;
        theImages    = anImageList;
    }

// Observers Management.
// *********************

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        propSupport.addPropertyChangeListener(listener);
    }
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        propSupport.removePropertyChangeListener(listener);
    }
    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        propSupport.firePropertyChange(name, oldValue, newValue) ;
    }
}
