package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.io.InvalidClassException;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/** 
 * <code>BookmarkRoot</code>
 * The purpose of this class is to keep the global list of the names of the Settings files
 * in which every query (with settings) is included
 * The settings file are not created here
 */
public class BookmarkRoot extends filterTreeNode
{
    // ------------------------------------------------------------------------
    // Data declaration
    // ------------------------------------------------------------------------
    protected boolean   addChildren  = false; // says if the Queries/filters have beed already loaded in the root     
    /**
     * Becomes true only in subclasses or by direct field access; this class never sets it.
     */
    private   boolean   leafType     = false; // indicates if this node is a LeafType. If true,it can't expand
    private   String    rootFileName;
    protected final     String TREE_NODE_NAME    = VpmLanguage.VPMQueryRB.getString("BookmarkRoot.TreeNodeName");


    // ------------------------------------------------------------------------
    // Constructor
    //
    // ------------------------------------------------------------------------
    /**
     * The root file is a Settings file
     * which maintains the list of the settings names;
     * each BookmarkNode reads its own settings from there.
     */
    public BookmarkRoot()
    {
        // The root file name comes from the localized resource bundle, so the repository read
        // depends on the locale's value.
        rootFileName = VpmLanguage.VPMQueryRB.getString("pre_sets_name");
    } 

    // ------------------------------------------------------------------------
    // Public Methods
    //
    // ------------------------------------------------------------------------
    public void setCurrentConfigContext( VPMCurrentConfigContext contextToCommit )
    {
    	super.setCurrentConfigContext(contextToCommit);
    }
    /**
     * It defines how the tree should treat this node
     */
    public boolean isLeaf()
    {
        return leafType;
    }

    public String toString()
    {
        // Falls back to a fixed label when the localized name is missing or empty.
        if ( (TREE_NODE_NAME != null) && (!TREE_NODE_NAME.equals("")) )
            return TREE_NODE_NAME;
        return "Bookmark";
    }

    /**
     * Defines if the children should be shown or not
     */
    public boolean DidOpen()
    {
        // Unlike BookmarkNode, this does not trigger loading; getChildrenFilters must be called
        // separately.
        return addChildren;
    }

    /**
     * Adds only the NEW filters of the vector objectsAdded,
     * by checking the names of the filters in it against the existing children.
     * The existing ones are reopened, and removed if they turn out empty.
     **/
    public void updateViews(Vector objectsAdded)
    {
        // Names are compared through toString with each child's settings name; a match is reopened
        // instead of being added twice.
        int i,j;
        boolean areNew;
        int oaSize = objectsAdded.size();
        for( i = 0; i< oaSize ; i++ )
        {
            Object ob = objectsAdded.elementAt(i);
            areNew = true;
            int childC = getChildCount();
            for ( j = 0; j<childC; j++ )
            {
                if (getChildAt(j).toString().equals(ob.toString()))
                {// This filter is not new because it does exist.
                    areNew = false;
                    // reopen it in case it has also been modified
                    if( getChildAt(j).getChildCount() == 0 )
                    {
                        ((BookmarkNode)getChildAt(j)).reopenNode();
                        // A node still empty after reopening is taken out of the tree.
                        if (getChildAt(j).getChildCount() == 0)
                        { // if nothing inside, it means that we should removed the Node
                            // because it is an empty query.
                            DefaultTreeModel treeModel = (DefaultTreeModel)((filterTreeNode)getRoot()).getUserObject();
                            int indices[] = new int[1];
                            Object Ob[] = new Object[1];
                            // The index is captured before remove(j), as the model notification
                            // needs the old position.
                            indices[0] = getIndex( getChildAt(j) );
                            Ob[0] = getChildAt(j);
                            remove(j);
                            treeModel.nodesWereRemoved(this,indices, Ob);
                        }
                    }
                    else
                    { // it has children, reopen it to update them
                        ((BookmarkNode)getChildAt(j)).reopenNode();
                    }
                    // Stops at the first match, so a name duplicated among the children only
                    // updates the first one.
                    break;
                }
            }
            if (areNew)
            {
                // Unmatched names become new BookmarkNodes at the end.
                customizeAdd(ob.toString());
            }
        }
    }

    /**
     * This method is called when it is necessary to create a NEW filter (BookmarkNode) in the tree
     */
    public void customizeAdd (Object objectsAdded)
    {
        // Marks the root as loaded, so a later getChildrenFilters call will not read the root file
        // and overwrite these nodes.
        addChildren = true;
        BookmarkNode node = new BookmarkNode((String)objectsAdded);
        node.setCurrentConfigContext(myCurrentConfigContext);
        DefaultTreeModel treeModel = (DefaultTreeModel)((filterTreeNode)getRoot()).getUserObject();
        add(node);
        int indices[] = new int[1];
        // The model is notified only if the new node is found among the children.
        indices[0] = treeModel.getIndexOfChild(this,node);
        if (indices[0] != -1)
        {
            treeModel.nodesWereInserted(this,indices);
        }            
    }

    /**
     * Reads every settings name from the root file
     * and adds a BookmarkNode for each of them
     */
    public void getChildrenFilters()
    {
        if ( addChildren == false )
        {
            // Set before reading, so a failed read is not retried.
            addChildren = true;
            int i,tSize;
            String oneSetName;
            BookmarkNode newNode;
            Object gf = null;

            SettingRepository rootRepository = SettingRepository.getRepository(rootFileName);
            try {
                // NAME_SETS in the root file holds the list of settings names, one BookmarkNode
                // per name.
                Vector elements = (Vector)rootRepository.readSetting("NAME_SETS");
                tSize = elements.size();
                for(i=0;i<tSize;i++)
                {
                    oneSetName  = (String)elements.elementAt(i);
                    newNode     = new BookmarkNode(oneSetName);
                    newNode.setCurrentConfigContext(myCurrentConfigContext);
                    // Nodes are added without a model notification, unlike customizeAdd, so this
                    // is expected to run before the tree is displayed.
                    add(newNode);
                } // endFor
            }
            catch (SettingException SetEx)
            {
                System.out.println("VPM : getSetSettings -> SettingException "+SetEx);
            }
            catch (InvalidClassException InvaEx)
            {
                System.out.println("VPM : getSetSettings -> InvalidClassException "+InvaEx);
            }
        } // endIf
    }

}
