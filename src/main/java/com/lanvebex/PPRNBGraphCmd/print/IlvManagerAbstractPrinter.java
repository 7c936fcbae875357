/*
 * Tiles a manager's contents, or only what one view shows, over printed pages. A subclass supplies
 * the print job. print() calls initPrintJob, which is expected to call setDstPageArea with the
 * printable area. It then computes the tiling from the bounding box, zoom and margins, and calls
 * printJob, which loops over print(Graphics, page). The page count is cached and marked stale when
 * the content, view, page area or one-page mode changes. The public setters are synchronized with
 * print().
 */
package com.lanvebex.PPRNBGraphCmd.print;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;

import java.awt.Graphics;

public abstract class IlvManagerAbstractPrinter implements ManagerContentChangedListener {
    private IlvManager _manager;
    private IlvManagerView _view;
    private int _nbpages;   // _nbhpages*_nbvpages
    private int _nbhpages;  // page number along the horizontal axis
    private double _hMargin;
    private double _vMargin;
    private double _hZoom;
    private double _vZoom;
    private IlvTransformer _t;
    private IlvRect _srcPageArea;
    private double _dstPageAreaX, _dstPageAreaY;
    private double _dstPageAreaWidth, _dstPageAreaHeight;
    private IlvRect _managerArea;
    private boolean _one; // One page print ?
    private boolean _ratio; // Keep aspect ratio in one page print case ?
    /**
     * Lets computePagesNumber return early. Any change that affects the bounding box or the page
     * area must clear it.
     */
    private boolean _uptodate; // is Number Of Pages computed ?
    private boolean _isprinting;

    public IlvManagerAbstractPrinter(IlvManager manager) {
        setManager(manager);
    }

    public IlvManager getManager() {
        return _manager;
    }

    /**
     * Moves the content listener from the old manager to the new one. It also resets the zoom,
     * margins and one-page mode. The argument must not be null, because a listener is added to it.
     */
    public synchronized void setManager(IlvManager imgr) {
        if (_manager != null)
            _manager.removeManagerContentChangedListener(this);
        _manager = imgr;
        _manager.addManagerContentChangedListener(this);
        _t = new IlvTransformer();
        _srcPageArea = new IlvRect();
        _one = false;
        _hZoom = 1;
        _vZoom = 1;
        _hMargin = 0;
        _vMargin = 0;
        _uptodate = false;
    }

    public synchronized void setManagerView(IlvManagerView imgrv) {
        _view = imgrv;
        _uptodate = false;
    }

    public IlvManagerView getManagerView() {
        return _view;
    }

    public synchronized void pageSetup(){
    }

    public synchronized void setAdditionalMargins(double h, double v) {
        _hMargin = h;
        _vMargin = v;
    }

    // Sets the horizontal and vertical zoom applied when printing
    public synchronized void setAdditionalZoom(double h, double v) {
        _hZoom = h;
        _vZoom = v;
    }

    public synchronized void setPrintInOnePage(boolean one,boolean ratio) {
        _one = one;
        _ratio = ratio;
        _hZoom = 1;
        _vZoom = 1;
        _hMargin = 0.0f;
        _vMargin = 0.0f;
        _uptodate = false;
    }

    public boolean isPrinting() {
        return _isprinting;
    }

    public boolean isPrintInOnePage() {
        return _one;
    }

    public boolean isKeepingAspectRatio() {
        return _ratio;
    }

    protected void setKeepingAspectRatio(boolean r) {
        _ratio = r;
    }

    // one page print
    protected void print(Graphics g, int pnum) {
        // Page numbers go row by row. The column is pnum modulo _nbhpages and the row is pnum
        // divided by _nbhpages. With 3 pages across, page 4 is column 1, row 1, so the source area
        // moves one page width right and one page height down from the bounding-box corner.
        _srcPageArea.move(_managerArea.x + _srcPageArea.width * (pnum - _nbhpages * (pnum / _nbhpages)),
                _managerArea.y + _srcPageArea.height * (pnum / _nbhpages));
        // Scales by the zoom and shifts so that the source area's corner lands at the page area
        // origin plus the margins.
        _t.setValues(_hZoom, 0, 0, _vZoom,
                _dstPageAreaX + _hMargin - _srcPageArea.x * _hZoom,
                _dstPageAreaY + _vMargin - _srcPageArea.y * _vZoom);
        _manager.print(g, _srcPageArea, _view, _t, (_view == null));
    }

    public int getNumberOfPages() {
        return _nbpages;
    }

    public synchronized void setDstPageArea(double x,double y,double w,double h) {
        _dstPageAreaX=x;
        _dstPageAreaY=y;
        _dstPageAreaWidth=w;
        _dstPageAreaHeight=h;
        _uptodate=false;
        computePagesNumber();
    }

    private void computePagesNumber() {
        if (_uptodate) return;
        // Uses the view's bounding box when a view is set, otherwise the whole manager's.
        _managerArea = (_view!=null)?_view.computeBBox(null):_manager.computeBBox(null);
        if (_managerArea.width!=0 && _managerArea.height!=0) {
            if (isPrintInOnePage()) {
                // The available page size divided by the content size gives the scale that fits
                // each axis.
                double xfit=(_dstPageAreaWidth-(2*_hMargin))/ _managerArea.width;
                double yfit=(_dstPageAreaHeight-(2*_vMargin))/ _managerArea.height;
                if (isKeepingAspectRatio()) { // resize to fit everything in page, and keep aspect ratio
                    // With the aspect ratio kept, the smaller fit is used and the content is
                    // centred on the other axis. For a 600 by 400 page and a 300 by 100 box, xfit
                    // is 2 and yfit is 4. The fit is 2, and the vertical margin becomes (400 -
                    // 200) / 2 = 100.
                    double fit=Math.min(xfit,yfit);
                    setAdditionalZoom(fit, fit);
                    setAdditionalMargins((xfit>yfit)?
                            ((_dstPageAreaWidth-_managerArea.width*fit)/2):
                            _hMargin,
                            (xfit<=yfit)?
                                    ((_dstPageAreaHeight-_managerArea.height*fit)/2):
                                    _vMargin);
                } else {
                    setAdditionalZoom(xfit,yfit);
                }
                _nbhpages = _nbpages= 1;
            } else {
                // Pages across equals the floor of the zoomed width over the usable width, plus
                // one. For a 1200-wide box, a 500-wide page and zoom 1, that is floor(2.4) + 1 =
                // 3. Rows are computed the same way and multiplied in.
                _nbhpages= (int)Math.floor((_hZoom*_managerArea.width)/((_dstPageAreaWidth)-(2*_hMargin)))+1;
                _nbpages = _nbhpages*
                        ((int)Math.floor((_vZoom*_managerArea.height)/
                                ((_dstPageAreaHeight)-(2*_vMargin)))+1);
            }
            // One page covers this much manager space, which is the usable page size divided by
            // the zoom. print(Graphics, int) shifts it for each page.
            _srcPageArea.reshape(_managerArea.x,_managerArea.y,
                    (float)((_dstPageAreaWidth-(2*_hMargin))/_hZoom),
                    (float)((_dstPageAreaHeight-(2*_vMargin))/_vZoom));
            _uptodate=true;
        } else {
            // An empty box gives zero pages and leaves the cache stale, so the next call measures
            // again.
            _nbhpages= _nbpages= 0;
        }
    }

    protected abstract boolean initPrintJob();
    protected abstract void printJob();

    /**
     * Returns false only when initPrintJob fails. With zero pages, printJob is skipped and the
     * result is still true.
     */
    public synchronized boolean print() {
        _isprinting=true;
        if (!initPrintJob()) {
            _isprinting=false;
            return false;
        }

        // Returns at once if setDstPageArea, called from initPrintJob, has already computed the
        // count.
        computePagesNumber();
        if (getNumberOfPages()!=0) printJob();
        _isprinting=false;
        return true;
    }

    // Implementation of the ManagerContentChangedListener Interface
    public void contentsChanged(ManagerContentChangedEvent e) {
        // Adjusting events and the events of the skipped type keep the cached page count.
        if (e.isAdjusting() ||
                (e.getType() == 16)) return;
        _uptodate=false;
    }

}
