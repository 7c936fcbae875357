/*
 * Stand-in for ilog.views.graphlayout.IlvGraphLayout of the ILOG JViews graph library: the base of the
 * layouts that move the nodes of a grapher (seen through an IlvGrapherAdapter).
 */
package ilog.views.graphlayout;

import ilog.views.IlvGrapher;
import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;

public abstract class IlvGraphLayout {

    private IlvGrapherAdapter model;
    private boolean changed = true;
    private boolean running;

    private final ManagerContentChangedListener watcher = new ManagerContentChangedListener() {
        public void contentsChanged(ManagerContentChangedEvent e) {
            if (!running) {
                changed = true;
            }
        }
    };

    public IlvGraphLayout() {
    }

    /** Lays out the nodes of grapher (through a new adapter without filter). */
    public void attach(IlvGrapher grapher) {
        attach(new IlvGrapherAdapter(grapher));
    }

    public void attach(IlvGrapherAdapter adapter) {
        detach();
        model = adapter;
        adapter.getGrapher().addManagerContentChangedListener(watcher);
        changed = true;
    }

    public void detach() {
        if (model != null) {
            model.getGrapher().removeManagerContentChangedListener(watcher);
            model = null;
        }
    }

    public IlvGrapherAdapter getGraphModel() {
        return model;
    }

    /** Marks the layout as to be run again (a parameter changed). */
    protected void parametersChanged() {
        changed = true;
    }

    public IlvGraphLayoutReport performLayout() {
        return performLayout(false, true);
    }

    /**
     * Runs the layout, unless force is false and neither the grapher nor the parameters changed
     * since the last run; redraw redraws the views of the grapher afterwards.
     */
    public IlvGraphLayoutReport performLayout(boolean force, boolean redraw) {
        if (model == null) {
            throw new IllegalStateException("no grapher attached to the layout");
        }
        IlvGraphLayoutReport report = new IlvGraphLayoutReport();
        if (!force && !changed) {
            report.setCode(IlvGraphLayoutReport.NOT_NEEDED);
            return report;
        }
        long t0 = System.currentTimeMillis();
        running = true;
        try {
            boolean any = layout(redraw);
            report.setCode(any ? IlvGraphLayoutReport.LAYOUT_DONE : IlvGraphLayoutReport.EMPTY_GRAPH);
        } finally {
            running = false;
        }
        changed = false;
        report.setLayoutTime(System.currentTimeMillis() - t0);
        if (redraw) {
            model.getGrapher().reDrawViews();
        }
        return report;
    }

    /**
     * Moves the nodes; returns false when there was nothing to lay out.
     */
    protected abstract boolean layout(boolean redraw);
}
