/*
 * Stand-in for ilog.views.IlvSelection of the ILOG JViews graph library: the graphic drawn by a
 * manager over a selected object.
 */
package ilog.views;

public abstract class IlvSelection extends IlvGraphic {

    private final IlvGraphic object;

    protected IlvSelection(IlvGraphic object) {
        this.object = object;
    }

    /**
     * The selected object.
     */
    public IlvGraphic getObject() {
        return object;
    }

    public IlvRect boundingBox(IlvTransformer t) {
        return object.boundingBox(t);
    }

    /**
     * A selection follows its object and is not transformed itself.
     */
    public void applyTransform(IlvTransformer t) {
    }
}
