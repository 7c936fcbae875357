/*
 * Stand-in for ilog.views.IlvGraphicEnumeration of the ILOG JViews graph library: an enumeration of
 * graphic objects.
 */
package ilog.views;

import java.util.Collection;

/**
 * The static of factory exists only in this stub, not in the JViews interface.
 */
public interface IlvGraphicEnumeration {

    boolean hasMoreElements();

    IlvGraphic nextElement();

    /**
     * An enumeration over a copy of the given objects, so that the holder may change meanwhile.
     */
    static IlvGraphicEnumeration of(Collection<? extends IlvGraphic> objects) {
        final IlvGraphic[] list = objects.toArray(new IlvGraphic[0]);
        return new IlvGraphicEnumeration() {
            private int i;

            public boolean hasMoreElements() {
                return i < list.length;
            }

            public IlvGraphic nextElement() {
                if (i >= list.length) {
                    throw new java.util.NoSuchElementException();
                }
                return list[i++];
            }
        };
    }
}
