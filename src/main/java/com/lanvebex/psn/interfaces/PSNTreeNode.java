/*
 * Node contract for the PSN tree: identity through alias and UID, parent and child links with
 * insert and remove, a user object and string properties. DefaultPSNTreeNodeCmd reads getProperty
 * to fill bo. query parameters, and DefaultPSNTreeNodeCmd_AppDriver casts getUserObject to PELeaf.
 */
package com.lanvebex.psn.interfaces;

public interface PSNTreeNode {

	public static String ON = "ON";
	
	public static String BY = "BY";
	
	public static String BOTH = "BOTH";
	
	public String getAlias();
	
	public String getUID();

	public PSNTreeNode[] children(int type);

    public PSNTreeNode getChildAt(int nodeindex);
	
	public int getChildCount();

	public PSNTreeNode getParent();

	public boolean isExpanded();

	public boolean isLeaf();
	
	public void insert(PSNTreeNode child, int index);
    
	public void remove(int index);

	public void remove(PSNTreeNode node);

	public void removeFromParent();

	public void setParent(PSNTreeNode newParent);

	public void setUserObject(Object userObject);
	
	public Object getUserObject();
	
	public String getProperty(String key);
	
	public void setProperty(String key, String property);
	
	public String getDocumentStatus();
	
	public String getLockInfo();
	
	public void updateAlias();
	
	public boolean IsMultiInts();
	
	public void SetMultiInts(boolean multi);

}
