/*
 * Extends DataFlavor with an int id and builds three shared flavors in a static block, each
 * labelled with a human-presentable name. Two flavors are for viewer stub classes and one is for
 * Swing's DefaultTreeModel.
 */
package com.lanvebex.catweb.basecx.datatransfer;

import java.awt.datatransfer.DataFlavor;

public class BaseV5DataFlavor extends DataFlavor
{
    /**
     * Defaults to 1, and the two-argument constructors set it to 1 again. Only the three-argument
     * constructor or setId give it another value.
     */
    private int id = 1;
    public static BaseV5DataFlavor viewerStubFlavor;
    public static BaseV5DataFlavor viewer3DStubFlavor;
    public static BaseV5DataFlavor swingTreeModelFlavor;
    private static String VIEWERSTUB_NAME = new String("stub for a V5 remote viewer");
    private static String VIEWER3DSTUB_NAME = new String("stub for a V5 remote 3D viewer");
    private static String SWINGTREEMODEL_NAME = new String("Tree model for JTree Viewer");

    
    static {
    // All three flavors are created inside one try block, so if a class fails to load, that flavor
    // and every later one stay null. The exception is only printed, and class initialization
    // carries on.
    try
    {
        viewerStubFlavor = new BaseV5DataFlavor(Class.forName("com.lanvebex.catweb.base.catlet.model.CATIAViewerORB"), VIEWERSTUB_NAME);
        viewer3DStubFlavor = new BaseV5DataFlavor(Class.forName("com.lanvebex.catweb.base.catlet.model.CATIAViewer3DORB"), VIEWER3DSTUB_NAME);
        swingTreeModelFlavor = new BaseV5DataFlavor(Class.forName("javax.swing.tree.DefaultTreeModel"), SWINGTREEMODEL_NAME);
    }
    catch(ClassNotFoundException ex)
    {
        System.out.println("Problem while instanciating class for DataFlavor");
        ex.printStackTrace();
    } 
    }
    
    public BaseV5DataFlavor(Class representationClass, String humanPresentableName)
    {
        super(representationClass, humanPresentableName);
        this.id = 1;
    }

    public BaseV5DataFlavor(String mimeType, String humanPresentableName)
    {
        super(mimeType, humanPresentableName);
        this.id = 1;
    }
    public BaseV5DataFlavor(Class representationClass, String humanPresentableName, int id)
    {
        super(representationClass, humanPresentableName);
        this.id = id;
    }

    public void setId(int v)
    {
        this.id = v;
    }

    public int getId()
    {
        return id;
    }

}
