/*
 * Lets the user pick one or more JPEG or GIF files and adds each as an icon to the CATlet's image
 * model. It then shows the image view and refreshes the layout. The chooser is built once in the
 * constructor, with a thumbnail previewer attached. initialize must run before start, because
 * start reads the view and model that initialize stores. Every path out of start fires UNSELECTED.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.ExampleFileFilter;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ImageViewModel;
import com.lanvebex.vpm.product.catlet.view.ImageView;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * The <code>AddImageCommand</code> class add an image to the ImageViewModel.
 *
 * @see com.lanvebex.vpm.product.catlet.model.ImageViewModel
 *
 */
public class AddImageCommand extends Command {

	JFileChooser chooser;
	ImageViewModel theSubModel;


    public AddImageCommand() {
	views = new ViewInterface[1];

	// One chooser is reused across runs, so its filter and previewer are set up only once.
	chooser = new JFileChooser();

	ExampleFileFilter filter = new ExampleFileFilter(
								new String[] {"jpg","gif"}, "JPEG and GIF Image Files");

	chooser.addChoosableFileFilter(filter);

	chooser.setFileFilter(filter);

	// The previewer registers itself on the chooser, so it hears each change of the highlighted
	// file.
	FilePreviewer previewer = new FilePreviewer(this, chooser);

	chooser.setAccessory(previewer);

	chooser.setMultiSelectionEnabled(true);
    }


    /**
     * The <code>initialize</code> method gets the <code>ImageViewModel</code> from
     * the master <code>Catlet</code> <code>Model</code>.
     *
     * @see com.lanvebex.vpm.product.catlet.model.ImageViewModel
     */
    public void initialize() {
	views[0] = getMasterCATlet().getView();
	theSubModel = (ImageViewModel)((VpmApplicationCATlet)getMasterCATlet()).getSubModel(ImageViewModel.class);

    }


    /**
     * The <code>start</code> method opens the File Chooser dialog, lets the
     * user choose an image file and, eventually, adds such an image to the
     * <code>ImageViewModel</code>.
     *
     * @see com.lanvebex.vpm.product.catlet.model.ImageViewModel
     */
	public void start() {
		VpmApplicationView myView = (VpmApplicationView) views[0];

		// Cancelling or closing the chooser skips straight to the final UNSELECTED event.
		int returnVal = chooser.showOpenDialog(myView.getGUI());
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File[] theImageFiles = chooser.getSelectedFiles();

			if (theImageFiles == null) {
				theImageFiles = new File[0];
			}

			if ( theImageFiles.length > 0) {

				// Only a single chosen file is checked for existence. A missing file shows a
				// message and ends the command before the model is touched.
				if (theImageFiles.length == 1) {
					if (!theImageFiles[0].exists()) {
						CommonSupport.sendNonAckMessage(2,
								VpmLanguage.VPMProductEditorRB
										.getString("fileNotExistentMessage"));
						fireCommandEvent(new CommandEvent(this, this,
								CommandEvent.UNSELECTED));
						return;
					}

					theSubModel.addImage(new ImageIcon(theImageFiles[0]
							.getPath()));
				} else {
					// With several files, each is added in selection order without an existence
					// check.
					for (int i = 0; i < theImageFiles.length; i++) {

						theSubModel.addImage(new ImageIcon(theImageFiles[i]
								.getPath()));

					}
				}

				((VpmApplicationCATlet) getMasterCATlet())
						.getSubView(ImageView.class).getGUI().setVisible(true);
				// Once images are added, the image view is made visible, the layout is updated,
				// and the CATlet is notified of the change.
				myView.updateLayout();
				((VpmApplicationCATlet) getMasterCATlet()).notifyChange();
			}
		}
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}



    public void stop()
    {
    }

    public void cleanup() {
    }

    public void suspend() {
    }

    public void resume() {
    }



    /**
     * Draws a thumbnail of the file highlighted in the chooser, inside a 100 by 50 preferred area.
     */
    static class FilePreviewer extends JComponent implements PropertyChangeListener {

	ImageIcon thumbnail;
	File file;
	private final AddImageCommand command;

	public FilePreviewer(AddImageCommand command, JFileChooser fc) {
		this.command = command;
	    thumbnail = null;
	    file = null;
	    setPreferredSize(new Dimension(100, 50));
	    fc.addPropertyChangeListener(this);
	}

	public void loadImage() {
	    if( file != null ) {
		ImageIcon tmpIcon = new ImageIcon(file.getPath());
		// An image wider than 90 pixels is scaled to 90 wide, and the -1 height keeps its aspect
		// ratio. Narrower images are used unscaled.
		if (tmpIcon.getIconWidth() > 90) {
			thumbnail = new ImageIcon(tmpIcon.getImage().
						  getScaledInstance(90, -1,
								    Image.SCALE_DEFAULT));
		} else { //no need to miniaturize
			thumbnail = tmpIcon;
		}
	    }
	}

	public void propertyChange(PropertyChangeEvent e) {
	    String prop = e.getPropertyName();
	    if(prop == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) {
		file = (File)e.getNewValue();
		// The image is loaded at once only while the previewer is on screen.
		if(isShowing()) {
		    loadImage();
		    repaint();
		}
	    }
	}

	public void paint(Graphics g) {
	    // paint loads the image lazily when no thumbnail exists yet.
	    if(thumbnail == null) {
		loadImage();
	    }
	    if(thumbnail != null) {
		// The thumbnail is centred, then clamped. For example, in a 100 by 50 area a 40 by 60 icon
		// gets x = 50 - 20 = 30 and y = 25 - 30 = -5, which is raised to 0. x never drops below 5.
		int x = getWidth()/2 - thumbnail.getIconWidth()/2;
		int y = getHeight()/2 - thumbnail.getIconHeight()/2;
		if(y < 0) {
		    y = 0;
		}

		if(x < 5) {
		    x = 5;
		}
		thumbnail.paintIcon(this, g, x, y);
	    }
	}
    }

}
