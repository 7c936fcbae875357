/*
 * Stand-in for ilog.views.swing.IlvJScrollManagerView of the ILOG JViews graph library: a scroll pane
 * around a manager view.
 */
package ilog.views.swing;

import ilog.views.IlvManagerView;

import javax.swing.JScrollPane;

public class IlvJScrollManagerView extends JScrollPane {

    private final IlvManagerView view;

    public IlvJScrollManagerView(IlvManagerView view) {
        super(view);
        this.view = view;
    }

    public IlvManagerView getView() {
        return view;
    }
}
