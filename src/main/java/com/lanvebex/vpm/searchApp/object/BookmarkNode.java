package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.catlet.model.SettingException;
import com.lanvebex.catweb.base.catlet.model.SettingRepository;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.Filters.filterTreeNode;
import com.lanvebex.vpm.base.link.DefaultCurrentConfigContext;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.io.InvalidClassException;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/** 
 * <code>BookmarkNode</code>
 * This node contains the query settings;
 * It will load all the queries included in the Setting object sent by the BookmarkRoot object
 */
public class BookmarkNode extends filterTreeNode
{
    // ------------------------------------------------------------------------
    // Data declaration
    // ------------------------------------------------------------------------
    private String settingsName;
    /**
     * Set to true before loading, so a failed load is not retried by DidOpen.
     */
    protected boolean addChildren = false;    // says if the Queries/filters have beed already loaded in  
    // order to avoid double loads of the children
    private boolean leafType = false;         // Indicates if this node is a LeafType 


    // ------------------------------------------------------------------------
    // Constructor
    //
    // ------------------------------------------------------------------------
    /**
     * Gets the String settingsName, the name of the settings repository
     * the BookmarkNode will then use to read the settings
     */
    public BookmarkNode(String settingsName)
    {
        this.settingsName = settingsName;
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
     * Defines the way the node is represented in the tree
     */
    public boolean isLeaf()
    {
        return leafType;
    }

    /**
     * Defines if the child should be shown when selected
     */
    public boolean DidOpen()
    {
    	// Opening the node triggers a lazy load of its child filters on first access.
    	if ( addChildren == false )
    		getChildrenFilters();
        return addChildren;   
    }

    /**
     * Defines which attribute is shown on the tree
     */
    public String toString()
    {
        return settingsName;
    }
 
    /**
     * Removes all children and loads the filters again,
     * because some of their parameters could have been changed
     **/  
    public void reopenNode()
    {
    	// Cleared so that getChildrenFilters reloads the children below.
    	addChildren = false;
    	
    	int i,childC = getChildCount();
    	int[]      indicesOld = new int[childC];
    	Object[] ObjectsOld = new Object[childC];
    	for ( i=0; i<childC; i++ )
    	{
    		// Indices and nodes are captured before removeAllChildren so the tree model can be
    		// told exactly what was removed.
    		indicesOld[i] = getIndex( getChildAt(i) );
    		ObjectsOld[i] = getChildAt(i);
    	}
    	
    	removeAllChildren();
    	// The root node's user object is the tree's DefaultTreeModel; the node must already be
    	// attached under that root.
    	DefaultTreeModel treeModel = (DefaultTreeModel)((filterTreeNode)getRoot()).getUserObject();
    	treeModel.nodesWereRemoved(this,indicesOld, ObjectsOld);
    	
   		getChildrenFilters();
    } 

    /**
     * Gets the ChildrenFilters saved in the settings repository of this node
     */
    public void getChildrenFilters()
    {
     
        if ( addChildren == false )
        {
            DefaultTreeModel treeModel = (DefaultTreeModel)((filterTreeNode)getRoot()).getUserObject();
            addChildren = true;
            SettingRepository rep = SettingRepository.getRepository(settingsName);

            try{
                // gets the names of the filters inside this setting
                Vector vecFiltersNames = (Vector)rep.readSetting("NAME_QRY");
                // A missing NAME_QRY entry throws NullPointerException here, which the catch
                // blocks below do not handle.
                int i,tSize = vecFiltersNames.size();
                int[]indices = new int[tSize];
                String filterName;
                for ( i=0; i<tSize; i++ )
                {
                    filterName = (String)vecFiltersNames.elementAt(i);
                    // Each filter name is also the key of its own GenericContainer in the same
                    // repository.
                    GenericContainer gc = (GenericContainer)rep.readSetting(filterName);             

                    String myViewClass = (String)gc.getInTheList("ViewRep");
                    // without a view class the filters cannot be restored
                    if ( myViewClass == null )
                    {
                        // Returns without notifying the tree, so nodes already added for earlier
                        // names are never announced through nodesWereInserted.
                        CommonSupport.sendNonAckMessage(1,VpmLanguage.VPMQueryRB.getString("BookmarkNode.NoChildrenFilters"));
                        return;
                    }
                    // An empty view class name is skipped; its slot in indices stays 0.
                    if ( myViewClass.length()>0 )
                    {

                        try{    // We create an object (filterTreeNode)of the corresponding class (in String) stored in the settings  
                            // The view class needs a public no-argument constructor; instantiation
                            // failures are only printed and the filter is skipped, leaving a 0
                            // index.
                            filterTreeNode SomeNode = (filterTreeNode)Class.forName(myViewClass).newInstance();
                            SomeNode.setDefaultName(filterName);
                            // Each child gets its own context built from this node's client ID and
                            // server host, not a shared reference.
                            DefaultCurrentConfigContext context = new DefaultCurrentConfigContext(myCurrentConfigContext.getClientID(),myCurrentConfigContext.getServerHost());
                            SomeNode.setCurrentConfigContext( context );
                            SomeNode.setCurrentContainer(gc);
                            add(SomeNode);

                            indices[i] = treeModel.getIndexOfChild(this,SomeNode);
                        }catch ( InstantiationException InstE ){
                            InstE.printStackTrace();
                        }catch ( IllegalAccessException IllegE ){
                            IllegE.printStackTrace();
                        }catch ( ClassNotFoundException ClassE ){
                            ClassE.printStackTrace();
                        }
                    }
                }
                // Announces all slots at once, so skipped filters still report index 0.
                treeModel.nodesWereInserted(this,indices);
                
            }catch( SettingException SetEx ){
                // A read failure marks this node as a leaf so the tree stops offering to expand
                // it.
                leafType = true;
                System.out.println("BookmarkNode - SettingException;  " + SetEx);
            }catch( InvalidClassException InvaEx ){
                leafType = true;
                System.out.println("BookmarkNode - InvalidClassException;  " + InvaEx);
            } // endTry
        }
    } 
    
    /**
     * Adds one filter child, named by objectsAdded, which must be a String key in this node's
     * repository.
     */
    public void customizeAdd (Object objectsAdded)
    {
        // gets the info saved among other settings in the preferences objects
        // needed to reconstruct some properties of the node

        try {
             SettingRepository rep = SettingRepository.getRepository ( settingsName );
             String nameQry = (String) objectsAdded;
             GenericContainer gc = (GenericContainer)rep.readSetting(nameQry);             
             
             String myViewClass = (String)gc.getInTheList("ViewRep");
             // A missing ViewRep entry throws NullPointerException here, unlike
             // getChildrenFilters, which checks for null.
             if ( myViewClass.length()>0 )
             {
                try{    // We create an object (filterTreeNode)of the corresponding class (in String) stored in the settings  
                    filterTreeNode SomeNode = (filterTreeNode)Class.forName(myViewClass).newInstance();
                    SomeNode.setDefaultName(nameQry);
                    DefaultCurrentConfigContext context = new DefaultCurrentConfigContext(myCurrentConfigContext.getClientID(),myCurrentConfigContext.getServerHost());
                    SomeNode.setCurrentConfigContext( context );
                    SomeNode.setCurrentContainer(gc);
                    add(SomeNode);

                    DefaultTreeModel treeModel = (DefaultTreeModel)((filterTreeNode)getRoot()).getUserObject();
                    int indices[] = new int[1];
                    indices[0] = treeModel.getIndexOfChild(this,SomeNode);
                    // The model is notified only if the new node is found among the children.
                    if (indices[0] != -1)
                    {
                        treeModel.nodesWereInserted(this,indices);
                        // A full reload follows the insert notice, so the whole tree view is
                        // refreshed.
                        treeModel.reload();
                    }
                }catch ( InstantiationException InstE ){
                    InstE.printStackTrace();
                }catch ( IllegalAccessException IllegE ){
                    IllegE.printStackTrace();
                }catch ( ClassNotFoundException ClassE ){
                    ClassE.printStackTrace();
                }
            }
    
            
        }
    
        catch (SettingException SetEx)
            {// first time the preferences will not exist, hence the exception
                leafType = true;   // we mark the type as leaf type since it does not have children yet
        }
        catch (InvalidClassException InvaEx)
            {
                leafType = true;   // we mark the type as leaf type since it does not have children yet
        }
    }


}
