/*
 * Sub view that shows each image as a tab in a bottom-placed tab pane, each tab holding a
 * scrollable label. It follows model property changes to select a tab, add one, or rebuild all
 * tabs. A tab's title is its image's description, and that title is the key used both to find a
 * tab and to tell the model which image to remove. A popup menu on the tabs offers deletion, which
 * removes the image from the model and the tab, and hides the view once no tabs remain.
 * Serialization writes or reads the superclass state first and then the model's data.
 */
package com.lanvebex.vpm.product.catlet.view;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.model.ImageViewModel;

import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 *  Image viewer sub view .
 *
 */

public class ImageView extends vpmApplicationSubView implements ActionListener, Serializable
{
    /**
     * Excluded from default serialization; the constructor creates it, and the model's property
     * change events fill its tabs.
     */
    transient private JTabbedPane tabPane;

    /**
     * Create Image Viewer Sub View.
     * @param imageModel
     */
    public ImageView(ImageViewModel imageModel)
    {
	setSubModel(imageModel);
	setLayout(new GridLayout(1,1));
	tabPane = new JTabbedPane(JTabbedPane.BOTTOM);
	// Stays hidden while empty; addImage makes it visible when the first tab arrives.
	tabPane.setVisible(false);
	add(tabPane);
	setTitle(VpmLanguage.VPMProductEditorRB.getString("imageSubViewName.DialogTitle"));
	// creating the popup menu of the image tabs
	JPopupMenu imageMenu = new JPopupMenu(VpmLanguage.VPMProductEditorRB.getString("imageSubViewToolsTitle.MenuTitle"));	
	// Add menu item - Delete Image
	JMenuItem deleteImageMenuItem = new JMenuItem(VpmLanguage.VPMProductEditorRB.getString("imageSubViewToolsDrop.MenuItem"));
	// The view itself handles the delete item in actionPerformed.
	deleteImageMenuItem.addActionListener(this);
	imageMenu.add(deleteImageMenuItem);
	
	// Presses and releases on the tabs both go to PopupListener, because Swing reports the popup
	// trigger on either one depending on the platform.
	tabPane.addMouseListener(new PopupListener(this,imageMenu));
    }
    

    public  void writeObject(ObjectOutputStream os) throws IOException,ClassNotFoundException
    {
	// Superclass state is written before the model data, so readObject must read in the same
	// order.
	super.writeObject(os);
	((ImageViewModel)myModelInstance).saveDatas(os);
    }

    public  void readObject(ObjectInputStream is) throws IOException,ClassNotFoundException
    {
	super.readObject(is);
	((ImageViewModel)myModelInstance).loadDatas(is);
    }
   
    /*
     * VIEW notification about changes
     * @param e PropertyChangeEvent contains changing infromation.
     *
     */

    public void propertyChange(PropertyChangeEvent e)
    {
	// The new value is an ImageIcon; the first tab whose title equals its description is selected.
	// A null value changes nothing.
	if (e.getPropertyName().equals("currentImageChanged"))
	{
	    ImageIcon tabToRaise = (ImageIcon) e.getNewValue();
	
	    // Need not change the image tab if tabToRaise has no image
	    if(tabToRaise != null)
	    {
	        int count = tabPane.getTabCount();
		for (int i = 0; i < count; i++)
		{
			if( tabPane.getTitleAt(i).equals(tabToRaise.getDescription()))
			{
			    tabPane.setSelectedIndex(i);
			    // Returns at once, so the other property names are not checked after a match.
			    return;
			}
		}
	    }
	}
	if ( e.getPropertyName().equals("newImageInserted"))
	{
	    addImage((ImageIcon)e.getNewValue());
	}	
	if ( e.getPropertyName().equals("allImagesChanged"))
	{
	    // Clears and hides first, so an empty vector leaves the pane hidden; each addImage call
	    // makes it visible again.
	    tabPane.removeAll();
	    tabPane.setVisible(false);
	    Vector allImages = (Vector) e.getNewValue();
	    for(int i = 0; i < allImages.size(); i++)
	    {
		addImage((ImageIcon)allImages.elementAt(i));
	    }
	}
    }

    /**
     * Add given image to the View.
     * @param img ImageIcon object represents given image.
     */

    private void addImage(ImageIcon img)
    {
	
	// Two images with the same description give two tabs with the same title, and the title lookup
	// in propertyChange then finds only the first.
	tabPane.addTab(img.getDescription(),
		       new JScrollPane(new JLabel(img)));
			
			if (!tabPane.isVisible())
				tabPane.setVisible(true);
		
			// Revalidate and repaint so that the new tab is laid out and drawn at once.
			tabPane.revalidate();
			tabPane.repaint();

    }
    
    // Delete the selected image
    public  void actionPerformed(ActionEvent e)
    {
		// The result is -1 when no tab is selected, for example on an empty pane, and nothing is
		// deleted then.
		int index = tabPane.getSelectedIndex();
		
		if (index != -1)
		{
			((ImageViewModel)myModelInstance).removeImage(tabPane.getTitleAt( index  ) );
			tabPane.removeTabAt( index );
			if (tabPane.getTabCount() <= 0) 
		    	setShowView( Boolean.FALSE);
		}
    }
    
 

    static class PopupListener extends MouseAdapter {
        private JPopupMenu popup;

	private final ImageView imageView;
	
	public PopupListener (ImageView imageView,JPopupMenu popup)
        {
	    this.imageView = imageView;
            this.popup = popup;
        }

        public void mousePressed(MouseEvent e)
        {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e)
        {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) 
        {
            if (e.isPopupTrigger())
            	popup.show(e.getComponent(),
            	   e.getX(), e.getY());
        }

    }

    /**
     * Draws an image centred without stretching it past its own size. Example: a 200x100 image on
     * a 300x80 panel gives width 200, height 80, x 50 and y max(0,-10)=0, so a 199x79 scaled copy
     * is drawn at (50,0).
     */
    static class ImagePanel extends JComponent
    {
		ImageIcon img = null;
		int img_width;
		int img_height;
		int width;
		int height;
		int x, y;
		
		private final ImageView imageView;
		public ImagePanel(ImageView imageView,ImageIcon image)
		{
		    this.imageView = imageView;
			img = image;
			img_width = img.getImage().getWidth(this);
			img_height = img.getImage().getHeight(this);
		}
		
		public void paint(Graphics g) 
		{
			if (img == null)
	    	{
				g.setColor(getBackground());
				g.fillRect(0,0,getWidth(),getHeight());
	    	}
		    else 
		    {
		    	width = Math.min(img_width, getWidth());
		    	height = Math.min(img_height, getHeight());
		   	    x = Math.max(0,(getWidth() - img_width)/2);
		    
		    	y = Math.max(0,(getHeight() - img_height)/2);
				
				// Scale the image to the current size of the panel, one pixel smaller in each direction
				g.drawImage(img.getImage().getScaledInstance((width-1), (height-1), Image.SCALE_FAST), x, y, this);
		    }
	    
		}
		
	}
    

    /**
     * Get Visible property.
     *
     * @return Boolean as visibility of the View.
     */
    public Boolean getShowView()
    {
        // Wraps isVisible in a Boolean.
        return new Boolean(isVisible());
    }
    /**
     * Set Visible property.
     *
     * @param visible Visibility value of the View.
     */
    public void setShowView(Boolean visible)
    {
		// A show request is turned into a hide while there are no tabs; hide requests pass through
		// unchanged.
		if (visible.equals(Boolean.TRUE)) {
		    // if there are no images ignore the show request
		    if (tabPane.getTabCount() <= 0 )
		    	visible = Boolean.FALSE;
		}
		setVisible(visible);
    }    
}
