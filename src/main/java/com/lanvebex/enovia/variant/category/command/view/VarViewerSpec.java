/*
 * Builds a Swing panel that shows, for one configurable view, the categories and their
 * specifications returned by the server's specification editor. The constructor sets up an empty
 * tree under a fresh root and then calls load. load binds the editor, asks it for the variant
 * information of a node carrying the view's UUID, and turns each returned XNode into a Cat with
 * specification children. A server error is reported as a non-acknowledged message, and the tree
 * keeps whatever was added before it. The model is then reloaded and every row expanded.
 */
package com.lanvebex.enovia.variant.category.command.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.SpecEditor;
import com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator.SpecEditorHelper;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CategoryException;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CategoryFactory;
import com.lanvebex.enovia.variant.category.object.CategoryRootNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree of the categories, with their specifications, that are linked to a configurable
 * view of a variability space, as the specification editor gives them: one XNode a
 * category, the category node first and its specifications after it.
 */
public class VarViewerSpec extends JPanel
{
    private Trace trace = Trace.getInstance("VariabilitySpace");
    private CategoryRootNode root;
    private JTree tree;

    /**
     * @param cvUuid UUID of the configurable view
     */
    public VarViewerSpec(byte[] cvUuid)
    {
        super(new BorderLayout());
        root = new CategoryRootNode(CategoryCATlet.getString("catRootNode"), "catRootIcon");
        tree = new JTree(new DefaultTreeModel(root));
        tree.setCellRenderer(new VarIconableRenderer());
        // Root handles let the top-level categories be opened and closed even though the root row
        // itself is displayed.
        tree.setShowsRootHandles(true);
        add(new JScrollPane(tree), BorderLayout.CENTER);
        // Loading runs inside the constructor, so building the panel waits for the server query to
        // finish.
        load(cvUuid);
    }

    private void load(byte[] cvUuid)
    {
        // The view is identified only by the UUID set on the next line; the node is then wrapped
        // in an XNode to form the request.
        Node cv = NodeUtilities.createNode("", "ENOVIA_CV");
        cv.UUID = cvUuid;
        try {
            StartingModel sm = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
            SpecEditor editor = SpecEditorHelper.bind(sm.getMarkerServer(), CommonSupport.getServerHost());
            XNode[] linked = XNode.convertToXNodeSeq(
                    editor.getVariantInformation(NodeUtilities.createXNode(cv).convertToNlsXNode()));
            // A null answer counts as no categories. With Nodes {C, S1, S2}, category C is created
            // with S1 and S2 as children; an XNode without nodes is skipped.
            for (int i = 0; linked != null && i < linked.length; i++) {
                Node[] nodes = linked[i].Nodes;
                if (nodes == null || nodes.length == 0)
                    continue;
                Cat cat = new Cat(NodeUtilities.createXNode(nodes[0]));
                for (int j = 1; j < nodes.length; j++)
                    cat.add(CategoryFactory.createSpec(nodes[j]));
                root.add(cat);
            }
        } catch (VPMServerException ex) {
            CommonSupport.sendNonAckMessage(0, new CategoryException(ex).getMessage());
        } catch (CategoryException ex) {
            CommonSupport.sendNonAckMessage(0, ex.getMessage());
        }
        ((DefaultTreeModel) tree.getModel()).reload();
        // getRowCount grows as each category row is expanded, so the loop also reaches the
        // specification rows that appear below; expanding those rows changes nothing.
        for (int i = 0; i < tree.getRowCount(); i++)
            tree.expandRow(i);
        trace.println("VarViewerSpec: " + root.getChildCount() + " categories");
    }
}
