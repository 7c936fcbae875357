/*
 * Shows a where-used tree for one XNode: the object is the root and its children are clause links
 * drawn from a properties-driven list. showRep loads two static property sets if they are not yet
 * loaded. It then picks the clauses for the object's Type with getClauses, ties each clause and a
 * fresh linkRoot to the object, and lays out the single tree view. The constructor builds that
 * view and registers this class as its context-menu listener, which removeAllListener and cleanup
 * undo. setObject(XNode) uses myRoot and clauses, so it works only after showRep has run with a
 * non-null object.
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tree.whereusedgraph.WhereUsedVpmTreeNode;
import com.lanvebex.vpm.base.link.view.VPMTreeView;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.VDQ_GetWhereUsed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

public class UserLinkCATlet extends JCATlet implements
		ContextualMenuListener,VPMIdentityCardInterface {
	/**
	 * The object shown as the tree root. showRep and addTree need it non-null.
	 */
	protected XNode myObject = null;
        
	private XNode mySelectedNode = null;

	protected JTextArea myTextArea;

	private static Color objcolor = new Color(153, 153, 255);

	/**
	 * Both sets are static, so the first showRep in the JVM loads them and every later instance
	 * reuses them. props holds the clause list and props1 the localized navigator file.
	 */
	public static ExtendedProperties props = null;
        public static ExtendedProperties props1 = null;

	/**
	 * Created by showRep and given every clause. It stays null before that and again after
	 * cleanup.
	 */
	private linkRoot myRoot;

	/**
	 * Built by getClauses for myObject's Type. It stays null until showRep runs with a non-null
	 * object.
	 */
	private Vector clauses;
	
	private static int where_used = VDQ_GetWhereUsed.numberOfWhereUsed;
	
	private static boolean whereused_flag=false;

	public XNode[] mySelectedNodes = null;
	
	WhereUsedVpmTreeNode   rootNode = null;

	private Trace UserLinkTrace = Trace.getInstance("UserLinkTrace");

	/**
	 * Leaves the object null, so a caller must supply one through setObject(node, ctx) before
	 * anything is shown.
	 */
	public UserLinkCATlet() {
		this(null);
		whereused_flag=false;
	}

	public UserLinkCATlet(XNode obj) {
		super(false);
		setWorkshopFilename("VPMUserLink.workshop");

		this.myObject = obj;

		// A vetoed name change is only printed, and construction goes on.
		try {
			setCATletName("where used catlet");
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}

		// A single view, and every method reaches it as views[0].
		views = new ViewInterface[1];
		views[0] = new VPMTreeView(this);
		((VPMTreeView) views[0]).addContextualMenuListener(this);
	}
	
        /**
         * Returns false for a null object or for any listed type, and true for every other type.
         * The context is never consulted.
         */
        public static boolean canEnabled(XNode myObject, VPMCurrentConfigContext ctx) {
            if (myObject != null) {
                if (myObject.Type.equals("ENOVIA_CATEGORYSPEC") || 
                    myObject.Type.equals("ENOVIA_SPECIFICATION") ||
                    myObject.Type.equals("ENOVIA_PROGRAM") ||
                    myObject.Type.equals("ENOVIA_MILESTONE") ||
                    myObject.Type.equals("ENOVIA_INCLUSIONSPEC") ||
                    myObject.Type.equals("ENOVIA_EXPRESSIONSPEC") ||
                    myObject.Type.equals("ENOVIA_VPMProductClass") ||
                    myObject.Type.equals("ENOVIA_VPMProductRootClass") ||
                    myObject.Type.equals("ENOVIA_PRODUCTTYPE") ||
                    myObject.Type.equals("ENOVIA_CFHANDLER") ||
                    myObject.Type.equals("ENOVIA_CFHANDLER") ||
                    myObject.Type.equals("ENOVIA_VPMAssemblyRelation") || 
                    myObject.Type.equals("ENOVIA_AFLAction") )
                { return false; }
                return true;
            }        
            return false;
        }
        
	public void showRep() {
          
            // The file name carries the locale language, so for language "fr" it loads
            // ENOVWhereUsedNavigator_fr.properties.
            if (this.props1 == null) 
			this.loadExtendedProperties ("ENOVWhereUsedNavigator_"+VpmLanguage.getLocale().getLanguage()+".properties");
            
            
            if (this.props == null) 
                    this.loadExtendedProperties ("ClausesList.properties");
		
		// With a null object, clauses and myRoot keep their earlier values, and the loop below
		// needs clauses to be non-null.
		if (myObject != null) {
             		clauses = this.getClauses(myObject.Type);
			
			myRoot = new linkRoot();
			
			setObject(myObject);
		}

		// Each clause is pointed at the object again and then hung under myRoot.
		int vectorSize = clauses.size();
		for (int k = 0; k < vectorSize; k++) {
			ClauseLink cl = (ClauseLink) clauses.elementAt(k);
			cl.setFaher(myObject);
			myRoot.add(cl);
		}

		// Each call adds the view's component and rebuilds the tree again.
		setLayout(new BorderLayout());
		add(views[0].getGUI(), BorderLayout.CENTER);
		addTree();
		this.revalidate();
		this.repaint();
	}

	/**
	 * Labels the root with the object's Name and colours it objcolor. The clauses become its
	 * "Connection" children.
	 */
	void addTree() {
		rootNode = new  WhereUsedVpmTreeNode (myObject.Name, myObject,
				"Object", "Expanded");
		rootNode.setColor(objcolor);

		((VPMTreeView) views[0]).addNodes(clauses, "Connection", rootNode);
		((VPMTreeView) views[0]).setRoot(rootNode);
	}

    
	/**
	 * Returns early once cleanup has cleared the view, so a later call does nothing.
	 */
	public void removeAllListener() {
		  if((this.views==null) ||(this.views[0]==null))
		    return;
        ((VPMTreeView) this.views[0]).removeListeners();
        ((VPMTreeView) this.views[0]).removeContextualMenuListener(this);
       }
	


	/**
	 * Needs myRoot and clauses to be non-null, which is only true after showRep has built them.
	 */
	public void setObject(XNode anObject) {

		myObject = anObject;

		myRoot.setFaher(myObject);


		int vectorSize = clauses.size();

		for (int k = 0; k < vectorSize; k++)
			((ClauseLink) clauses.elementAt(k)).setFaher(myObject);

	}

	// Loads the clause list into props, any other file into props1
	private void loadExtendedProperties (String props_fileName)
	{
		try {

			if (props_fileName == "ClausesList.properties") 
				this.props = new ExtendedProperties (props_fileName);
                        else
                                this.props1 = new ExtendedProperties (props_fileName);
		}
		catch (IOException ex)
		{				
			
               		UserLinkTrace.println("Properties file : "+ props_fileName + " is not readeable or does not exist");	
			ex.printStackTrace();
		
			// On a read failure only the property set being loaded is replaced with an empty one,
			// so a later load of the other file still runs.
			if (props_fileName == "ClausesList.properties")
				this.props = new ExtendedProperties();
                        else
                                this.props1 = new ExtendedProperties();
		}
	}

	/**
	 * Splits the list on commas and compares each token exactly, without trimming. For "A,B", type
	 * "B" matches but " B" would not.
	 */
	private boolean matchType (String objtype, String listtypes)
	{
		StringTokenizer st = new StringTokenizer(listtypes, ",");
		boolean found= false;
		String str;
		while (st.hasMoreTokens() && !found)
		{
			str = st.nextToken();
			found = objtype.equals(str.toString());
		}
		return found;
	}

	/**
	 * Reads Nb_Clauses, 0 when absent, and checks the indices 0 to Nb_Clauses-1. For Nb_Clauses=3,
	 * Type_0 to Type_2 are tested. Each match becomes a ClauseLink named from the resource bundle.
	 */
	public Vector getClauses (String type)
	{
		
		int nb_clauses=0, i= Integer.parseInt(props.getProperty("Nb_Clauses", "0"));
		
		nb_clauses=i;
		Vector clause_vector = new Vector( i );	
		
		for (i=0;i<nb_clauses;i++){
			if(type != null)
			{

					// When Type_i is absent, the type itself is used as the default, so that
					// clause matches every type.
					if (matchType(type, props.getProperty("Type_"+i, type)))
					{
						String str3 = VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Name_"+i);	
						UserLinkTrace.println(str3);
						str3 = VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Description_"+i);
						UserLinkTrace.println(str3);
						String str5 = props.getProperty("Request_"+i, "NULL");
            
                // The whole condition comes down to this: the last node's DerivedType is not
                // ENOVIA_VPMTempoItemInstance. It needs myObject to be non-null with at least one
                // node.
                if (!myObject.Nodes[myObject.Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance") 
                    && (!str5.equals("ENOVIA_AFLAction.ENOVIA_AFLBaseAction") 
                        || !myObject.Nodes[myObject.Nodes.length - 1].DerivedType.equals("ENOVIA_VPMTempoItemInstance")))
                {                
                // The request is Request_i with its spaces trimmed, or "NULL" when that entry is
                // missing.
                ClauseLink cl = new ClauseLink(VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Name_"+i), VpmLanguage.ENOVWhereUsedNavigatorRB.getString("Description_"+i),
            								   str5.trim());
						clause_vector.addElement(cl);
					} }
					
                
			}
			
		}
		
		return clause_vector;
	}




	public void setServerParameters(String serverURL, String encodedPassword) {
	}

	
	public boolean isEnabled(XNode node,VPMCurrentConfigContext configctx) {
		return canEnabled(node,configctx);
	}

	public void start() {

	}

	/**
	 * Ignores the context. It stores the node and rebuilds the display through showRep.
	 */
	public void setObject(XNode node,VPMCurrentConfigContext ctx) {
		myObject = node;
		showRep();
	}

    public void activate() {
	}
	public void deactivate() {
	}
	
    public XNode[] getAllSelections() { UserLinkTrace.println("UserLinkCATlet::getAllSelections"); return mySelectedNodes; }


	/**
	 * Ignores a null popup. It fills a named menu when a name is given, otherwise the default one.
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent ev) {
		if (null != ev.getPopupMenu()) {
			if (null == ev.getCtxMenuName())
				fillContextualMenu((JPopupMenu) ev.getPopupMenu());
			else
				fillContextualMenu((JPopupMenu) ev.getPopupMenu(),
						ev.getCtxMenuName());
		}
	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent ev) {
	}

	public void contextualMenuSelected(ContextualMenuEvent ev) {
	}

	public boolean isDirty() {
		return false;
	}

	/**
	 * Saving closes the catlet without a save step, which fits isDirty always returning false.
	 */
	public void save() {
		CommonSupport.closeCATlet(this, false);
	}

	/**
	 * Detaches the same listeners as removeAllListener, then drops the view and root, so a second
	 * call stops at the guard. System.gc only asks for a collection.
	 */
	public void cleanup() {
            if((this.views==null) ||(this.views[0]==null))
              return;
            ((VPMTreeView) this.views[0]).removeListeners();
            ((VPMTreeView) this.views[0]).removeContextualMenuListener(this);
            this.views[0]= null;
            myRoot=null;
            System.gc();	
        }

}
