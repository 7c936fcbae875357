/*
 * Stand-in for ilog.views.graphlayout.IlvGraphLayoutReport of the ILOG JViews graph library: the
 * outcome of one run of a layout.
 */
package ilog.views.graphlayout;

public class IlvGraphLayoutReport {

    public static final int LAYOUT_DONE = 1;
    public static final int NOT_NEEDED = 2;
    public static final int EMPTY_GRAPH = 3;

    private int code;
    private long layoutTime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** Duration of the layout in milliseconds. */
    public long getLayoutTime() {
        return layoutTime;
    }

    void setLayoutTime(long ms) {
        layoutTime = ms;
    }
}
