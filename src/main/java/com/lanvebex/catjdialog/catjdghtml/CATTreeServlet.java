/*
 * Serializes tree nodes into nested JavaScript arrays. This happens both when the servlet answers
 * a page that expands a node and when getRefreshTreeNodeScript builds a script to redraw one node.
 * Both go through renderTreeAsJSArray, which looks each node up in the tree's key-path model by
 * its keys joined with '/'. It recurses into the children only of the root and of expanded nodes.
 * The servlet finds the tree by its HTML name through the HTML session manager.
 */
package com.lanvebex.catjdialog.catjdghtml;

import com.lanvebex.catjdialog.*;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Gives the nodes of a tree to the tree script of the page, as JavaScript arrays: a node is
 * [key, label, icon, hasChildren, [children...]], its key encoded with encodeID, its children
 * given when it is expanded. The servlet answers the children of a node the page expands:
 * parameters "tree" (the HTML name of the tree) and "path" (the key path, encodeIDPath).
 */
public class CATTreeServlet extends CATServlet {

    /** Appends the node of the key path, and its children when it is the root or expanded. */
    public static void renderTreeAsJSArray(CATTree iTree, String[] iKeyPath, StringBuffer iOut) {
        CATTreeModelWrapper model= iTree.getKeyPathModel();
        String path= join(iKeyPath);
        CATTreeNodeInfo info= model== null ? null : model.getNodeInfo(path);
        if (info== null) {
            // An unknown node, or a tree without a model, is written as the literal null in its
            // slot.
            iOut.append("null");
            return;
        }
        // The node's key is the last key of its path.
        iOut.append("['").append(CATHTMLUtilities.encodeID(iKeyPath[iKeyPath.length- 1])).append("','");
        iOut.append(CATHTMLUtilities.encodeAsJsString(info.getLabel()== null ? "" : info.getLabel())).append("',");
        iOut.append(info.getIcon()== null ? "null" : "'"+ CATHTMLUtilities.encodeAsJsString(info.getIcon())+ "'");
        // hasChildren is written even when the children are left out, so the script can still show
        // the node as expandable.
        iOut.append(',').append(info.hasChildren());
        String[] children= info.getChildrenKeys();
        // A path of one key is the root and always lists its children; other nodes list them only
        // when expanded.
        boolean open= iKeyPath.length== 1 || iTree.isExpanded(model.key2Node(path));
        if (children!= null && open) {
            iOut.append(",[");
            for (int i= 0; i< children.length; i++) {
                if (i> 0)
                    iOut.append(',');
                // The child's path is the parent's plus its own key, e.g. ["a","b"] then
                // ["a","b","c"].
                String[] child= new String[iKeyPath.length+ 1];
                System.arraycopy(iKeyPath, 0, child, 0, iKeyPath.length);
                child[iKeyPath.length]= children[i];
                renderTreeAsJSArray(iTree, child, iOut);
            }
            iOut.append(']');
        }
        iOut.append(']');
    }

    /** The script that redraws one node (key path "/"-separated) of a tree shown in the frame iFrame. */
    public static String getRefreshTreeNodeScript(CATTree iTree, String iKeyPath, String iFrame, String iFormName) {
        // A leading '/' is dropped, so "/a/b" and "a/b" both give ["a","b"]; null or empty gives a
        // single empty key.
        String[] keyPath= split(iKeyPath);
        StringBuffer node= new StringBuffer();
        renderTreeAsJSArray(iTree, keyPath, node);
        // The frame's JdgTree_refreshNode receives the form name, the tree's HTML name, the
        // encoded path and the node array.
        return iFrame+ ".JdgTree_refreshNode('"+ iFormName+ "','"+ CATHTMLSessionManager.getHTMLName(iTree)+ "','"
               + CATHTMLUtilities.encodeIDPath(keyPath)+ "',"+ node+ ");";
    }

    public void request(String iPathInfo, CATSession iSession, CATServletRequest iRequest) throws IOException {
        CATSessionManager manager= CATSessionManager.getSessionManager(iSession);
        String name= iRequest.getParameter("tree");
        // The tree is found only in an HTML session and only when "tree" is given.
        CATDialog tree= manager instanceof CATHTMLSessionManager && name!= null ? ((CATHTMLSessionManager)manager).getComponent(name) : null;
        String[] path= CATHTMLUtilities.decodeIDPath(iRequest.getParameter("path"));
        // A dialog that is not a tree, or a missing or empty path, gets a 404.
        if (!(tree instanceof CATTree) || path== null || path.length== 0) {
            iRequest.sendError(404);
            return;
        }
        StringBuffer out= new StringBuffer();
        renderTreeAsJSArray((CATTree)tree, path, out);
        iRequest.setContentType("text/javascript");
        PrintWriter writer= iRequest.getWriter();
        writer.write(out.toString());
        writer.flush();
    }

    private static String join(String[] iKeys) {
        StringBuffer s= new StringBuffer();
        for (int i= 0; i< iKeys.length; i++) {
            if (i> 0)
                s.append('/');
            s.append(iKeys[i]);
        }
        return s.toString();
    }

    private static String[] split(String iPath) {
        if (iPath== null || iPath.length()== 0)
            return new String[] { "" };
        return (iPath.startsWith("/") ? iPath.substring(1) : iPath).split("/");
    }

}
