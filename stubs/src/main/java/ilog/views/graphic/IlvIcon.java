/*
 * Stand-in for ilog.views.graphic.IlvIcon of the ILOG JViews graph library: an image drawn scaled into
 * a rectangle.
 */
package ilog.views.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

public class IlvIcon extends IlvGraphic {

    private final IlvRect drawrect;
    private Image image;

    public IlvIcon(Image image, IlvRect rect) {
        this.image = image;
        drawrect = new IlvRect(rect);
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public IlvRect boundingBox(IlvTransformer t) {
        return transformed(drawrect, t);
    }

    public void applyTransform(IlvTransformer t) {
        t.apply(drawrect);
    }

    public void draw(Graphics g, IlvTransformer t) {
        if (image != null) {
            Rectangle r = pixels(boundingBox(t));
            g.drawImage(image, r.x, r.y, r.width, r.height, observer);
        }
    }

    /** An image still on its way (read from a URL) is drawn again once it has arrived. */
    private final ImageObserver observer = (img, flags, x, y, width, height) -> {
        if ((flags & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS)) != 0) {
            reDraw();
        }
        return (flags & (ImageObserver.ALLBITS | ImageObserver.ABORT | ImageObserver.ERROR)) == 0;
    };
}
