/*
 * Names an image that a session servlet produces, by servlet name and image ID, with a title and a
 * display size. Servlet, ID and size changes refresh the image, and title changes refresh the
 * title.
 */
package com.lanvebex.catjdialog;

/**
 * An image made by a servlet of the session: the image of the given ID, got from the servlet
 * of the given name, shown at the given size.
 */
public class CATGeneratedImage extends CATDialog {

    private String _servlet;
    private String _imageID;
    private String _title= "";
    private int _width;
    private int _height;

    public CATGeneratedImage(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public String getServlet() {
        return _servlet;
    }

    public String getImageID() {
        return _imageID;
    }

    /** Shows the image iImageID of the servlet iServlet. */
    public void setImage(String iServlet, String iImageID) {
        _servlet= iServlet;
        _imageID= iImageID;
        sendNotification(CATPrivate._refreshImage);
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String iTitle) {
        // A null title is stored as the empty string, so getTitle never returns null.
        _title= iTitle== null ? "" : iTitle;
        sendNotification(CATPrivate._refreshTitle);
    }

    public int getWidth() {
        return _width;
    }

    public int getHeight() {
        return _height;
    }

    /**
     * Width and height change together, so a single image refresh covers both.
     */
    public void setSize(int iWidth, int iHeight) {
        _width= iWidth;
        _height= iHeight;
        sendNotification(CATPrivate._refreshImage);
    }

}
