package com.lanvebex.catweb.portalDesktop.catlet.view;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Customization for ImageButton.
 * <ul>
 * <li>Overloaded initializers</li>
 * <li>New logic to support disabled Button</li>
 * </ul>
 */
public class TextImageButton extends ImageButton {

	// use this class to share pretty-skins
	// among the TextImageButtons

	private transient static Image flatImage;
	private transient static Image upImage;
	private transient static Image downImage;

	// Preload desktop skins - important for shaded-buttons
	static {
		// All three skin references point at the same shared desktop skin, so flat, up and down
		// states paint an identical background.
		flatImage = ApplicationView.desktopSkins[5];
		upImage = ApplicationView.desktopSkins[5];
		downImage = ApplicationView.desktopSkins[5];
		// Blocks until the skins are loaded, so the first paint does not see a width or height of
		// -1.
		ImageLoader.waitForImages(new Image[] { upImage, flatImage, downImage });
	}

	public TextImageButton(Image mainImage) {
		super(mainImage);
	}

	public TextImageButton(Image mainImage, String text) {

		super(mainImage, text);
		// Only this constructor switches the style to 1.
		setStyle(ImageButton.STICKY);
	}

	public TextImageButton(Image flat, Image pushed) {

		super(flat, pushed);
	}

	public TextImageButton(Image flat, Image pushed, String text) {

		super(flat, pushed, text);
	}

	public TextImageButton(Image flat, int width, int height) {

		// The image area is 4 pixels smaller than the requested size, e.g. 24x24 gives a 20x20
		// image.
		super(flat, width - 4, height - 4);
	}

	public TextImageButton(Image flat, int width, int height, String text) {

		super(flat, width - 4, height - 4, text);
	}

	public Image getFlatImage() {
		return flatImage;
	}

	public Image getUpImage() {
		return upImage;
	}

	public Image getDownImage() {
		return downImage;
	}

	public Dimension getMinimumSize() {
		int w = 20;
		int h = 20;
		if (images != null) {
			// The size comes from the shared flat skin, not from this button's own images; 20x20
			// is used only when images is null.
			w = getFlatImage().getWidth(this);
			h = getFlatImage().getHeight(this);
		}
		return new Dimension(w, h);
	}

	protected void paintUp(Graphics g) {

		// A disabled button paints the gray image whatever the current state.
		Image img = disabled ? TextImageButton.this.gray : images[state];

		// Center Image in freely resizeable buffer
		// Modified to avoid negative offset in the case
		// where image is bigger than button.
		int imageW = img.getWidth(this);
		int imageH = img.getHeight(this);
		int bufW = buffer.getWidth(this);
		int bufH = buffer.getHeight(this);
		// fix to handle misloaded images :-(
		if (imageW == -1 || imageH == -1) {
			// A width or height of -1 means the image is not loaded yet, so the buffer size stands
			// in for it and the offset becomes 0.
			imageW = bufW;
			imageH = bufH;
		}
		// An image larger than the buffer is pinned to 0 instead of getting a negative offset,
		// e.g. buffer 40 and image 30 give 5, image 50 gives 0.
		int posX = (imageW > bufW) ? 0 : (bufW - imageW) / 2;
		int posY = (imageH > bufH) ? 0 : (bufH - imageH) / 2;

		// justify to left
		g.setColor(getBackground());
		g.drawImage(getUpImage(), 0, 0, this);
		// Only the vertical centering is used; the image is placed 2 pixels from the left edge.
		g.drawImage(img, 2,
			posY, this);
	}

	protected void paintDown(Graphics g) {
		Image img = null;

		if (disabled == true) {
			img = TextImageButton.this.gray;
		} else if (TextImageButton.this.pushedImage == null) {
			if (style == 2) {
				// With style 2 and no pushed image, the pressed look is the next image in the
				// array, wrapping to index 0 after the last.
				img = images[(state + 1) % images.length];
			} else {
				// If state is past the end of images, image 0 is used.
				img = (state < images.length) ? images[state] : images[0];
			}
		} else {
			img = TextImageButton.this.pushedImage;
		}

		// Center Image in freely resizeable buffer
		// Modified to avoid negative offset in the case
		// where image is bigger than button.
		int imageW = img.getWidth(this);
		int imageH = img.getHeight(this);
		int bufW = buffer.getWidth(this);
		int bufH = buffer.getHeight(this);
		// fix to handle misloaded images :-(
		if (imageW == -1 || imageH == -1) {
			imageW = bufW;
			imageH = bufH;
		}
		int posX = (imageW > bufW) ? 0 : (bufW - imageW) / 2;
		int posY = (imageH > bufH) ? 0 : (bufH - imageH) / 2;

		// justify to left
		g.setColor(getBackground());
		g.drawImage(getDownImage(), 0, 0, this);
		g.drawImage(img, 2,
			posY, this);
	}

	protected void paintFlat(Graphics g) {
		Image img = null;

		// If state is past the end of images, image 0 is used, as in paintDown.
		if (state < images.length) {
			img = disabled ? TextImageButton.this.gray : images[state];
		} else {
			img = disabled ? TextImageButton.this.gray : images[0];
		}

		// Center Image in freely resizeable buffer
		// Modified to avoid negative offset in the case
		// where image is bigger than button.
		int imageW = img.getWidth(this);
		int imageH = img.getHeight(this);
		int bufW = buffer.getWidth(this);
		int bufH = buffer.getHeight(this);
		// fix to handle misloaded images :-(
		if (imageW == -1 || imageH == -1) {
			imageW = bufW;
			imageH = bufH;
		}
		int posX = (imageW > bufW) ? 0 : (bufW - imageW) / 2;
		int posY = (imageH > bufH) ? 0 : (bufH - imageH) / 2;

		// justify to left
		g.setColor(getBackground());
		g.drawImage(getFlatImage(), 0, 0, this);
		g.drawImage(img, 2,
			posY, this);
	}

}
