/*
 * Stand-in for ilog.views.IlvManagerLayer of the ILOG JViews graph library: one drawing layer of a
 * manager, holding graphic objects in drawing order.
 */
package ilog.views;

import java.util.ArrayList;
import java.util.List;

public class IlvManagerLayer {

    int index = -1;
    boolean visible = true;
    final List<IlvGraphic> objects = new ArrayList<>();

    public IlvManagerLayer() {
    }

    /**
     * The index of the layer in its manager, -1 before it is added.
     */
    public int getIndex() {
        return index;
    }
}
