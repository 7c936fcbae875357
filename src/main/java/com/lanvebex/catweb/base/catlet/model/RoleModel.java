package com.lanvebex.catweb.base.catlet.model;

import java.util.Vector;

/**
 *
 * A model for RoleView tests.
 */

public class RoleModel extends Model
{
  /**
   * A vector instance containing a list of the predefined roles.
   * @see #getRoleList
   */
  
  private Vector roleList;

  /**
   * A vector instance containing a list of the predefined projects.
   * @see #getProjectList
   */

  private Vector projectList;

  /**
   * The name of the current user.
   * @see #getUsername
   */

  private String username;


/**
   * A simple constructor.
   */
  public RoleModel()
  {    
    // The default lists are filled here; the setters replace them with copies.
    roleList = new Vector();
    
    roleList.addElement("Student");
    roleList.addElement("Rookie");
    roleList.addElement("King of the World");
    roleList.addElement("Role with a super very very very very very long and interesting name");
    roleList.addElement("Master"); 

    projectList = new Vector();
    
    projectList.addElement("Total Domination");
    projectList.addElement("Cooking");
    projectList.addElement("Learning Golf");
    projectList.addElement("RMI-XML");
  }

  /**
   * Gets the value of the username instance variable.
   * 
   * @return the username
   */
  public String getUsername() {
    return username;
  }
  
  /**
   * Sets the value of the username instance variable.
   * 
   * @param username
   *          the username
   */
  public void setUsername(String username) {
    this.username = username;
  }

  /** 
   * Gets the Vector predefined roles.
   */
  public Vector getRoleList()
  {
    return roleList;
  }               
 
   /**
    * Sets the Vector predefined roles.
    */
   public void setRoleList(Vector aRoleList)
   {
    // The field is assigned inside the argument list, so the old list is evaluated first and
    // passed as the old value. The clone keeps later changes to the caller's Vector out of the
    // model.
    support.firePropertyChange("roleList",roleList,roleList = (Vector) aRoleList.clone());
   }
   
  /** 
   * Gets the Vector containing the predefined projects.
   */
  public Vector getProjectList()
  {
    return projectList;
  }


  /**
   * Sets the Vector predefined projects.
   */
  public void setProjectList(Vector aProjectList)
  {
    // Same ordering as setRoleList: old list captured, then replaced by a copy of the argument.
    support.firePropertyChange("projectList",projectList,projectList = (Vector) aProjectList.clone());
  }

  /**
   * Fires property changes for the role list and the project list.
   */
  public void forceUpdate()
  {
    // A null old value makes the change always fire, even when the lists are unchanged.
    support.firePropertyChange("roleList",null,roleList);
    support.firePropertyChange("projectList",null,projectList);
  }  


  /**
   * Applies the selected role to the current user.
   * <br>In this example, <code>RoleException</code> is thrown when 
   * <code>role</code> equals <code>"King of the World"</code>. 
   * @param role the role to apply
   * @return always <code>null</code> in this example
   * @exception RoleException if the role is incompatible with the user profile.
   */
  public String[] applyRole(String role) throws RoleException
  {
    // A null role throws NullPointerException here rather than RoleException.
    if (role.compareTo("King of the World") == 0)
      throw new RoleException("Are you sure?"); 
           
    return null;
  }               
  
  /**
   * Applies the selected project to the current user profile.
   * <br>In this example, <code>RoleException</code> is thrown when 
   * <code>project</code> equals <code>"RMI-XML"</code>. 
   * @param project the project to apply
   * @return always <code>null</code> in this example
   * @exception RoleException if the project is incompatible with the user profile.
   */
  public String[] applyProject(String project) throws RoleException
  {
    // A null project throws NullPointerException here rather than RoleException.
    if (project.compareTo("RMI-XML") == 0)
      throw new RoleException("Maybe another time?"); 

    return null;
  }               
}
