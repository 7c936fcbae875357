package com.lanvebex.catweb.databackend.dataType;

import java.util.Vector;

/**
 * This class describes the PERelation
 *
 */
public class PERelation extends PELeaf
{
  //the alias (in the relation)
  private String Alias = null;

  //the type tied to the role
  private PEType type_tied = null;

  //Operator supported by the role
  private String[] Operators = null;

  //Authorized Types of which the objects pointed by the relation can be instantiated
  private Vector AuthorizedTypes = null;

  //a short which represents the way for inserting values
  private short insertValue = 0;

  //a boolean which represents if it is an editable relation or not
  private boolean edit = false;

  //Key classification. It could be U:unique 1:-1 N:N ie:insert etc
  private String cardinality = "N";

  //Boolean used when an object can handle a multi value attribute
  boolean parametric = false;

  //defines the operations that can be made on this attribute
  private PEOperation[] Operations = new PEOperation[0];

  /**
   * Constructor
   * @param param_alias String (uuid of the role)
   * @param param_name String (name of the role)
   * @param param_type_tied PEType (type of the object linked)
   */
  public PERelation(String param_alias, String param_name, PEType param_type_tied)
  {
    //By definition the uuid is the alias
    super(new UriUuid(param_alias), param_name);
    // The alias is stored twice: as the leaf uuid and in Alias; setAlias later changes only this
    // field, so the two can diverge.
    this.Alias = param_alias;
    type_tied = param_type_tied;
  }

  /**
   * a set method to assign an alias
   * @param alias String (alias of the role)
   */
  public void setAlias(String alias)
  {
    this.Alias = alias;
  }

  /**
   * a set method to get the alias
   * @return String (alias of the role)
   */
  public String getAlias()
  {
    return Alias;
  }

  /**
   * a set method to assign a type tied
   * @param param_type_tied PEType (type tied)
   */
  public void setType_Tied(PEType param_type_tied)
  {
    type_tied = param_type_tied;
  }

  /**
   * a set method to get a type tied
   * @return PEType (type tied)
   */
  public PEType getType_Tied()
  {
    return type_tied;
  }

  /**
   * a set method to set the operators (supported by the role)
   * @param Operators String[] (array of operators)
   */
  public void setOperators(String[] Operators)
  {
    // The array is stored as given, not copied, so callers share it.
    this.Operators = Operators;
  }

  /**
   * a set method to get the operators (supported by the role)
   * @return String[] (array of operators)
   */
  public String[] getOperators()
  {
    return Operators;
  }

  /**
   * a set method to set the AuthorizedTypes (Types tied)
   * @param AuthorizedTypes Vector
   */
  public void setAuthorizedTypes(Vector AuthorizedTypes) 
  {
    // The Vector is kept by reference; null means no authorized types were set.
    this.AuthorizedTypes = AuthorizedTypes;
  }

  /**
   * a set method to get the AuthorizedTypes (Types tied)
   * @return Vector
   */
  public Vector getAuthorizedTypes()
  {
    return AuthorizedTypes;
  }

  /**
   * a set method to say if the relation is editable or not
   * @param param_edit boolean (true --> editable);
   */
  public void setEdit(boolean param_edit)
  {
    edit = param_edit;
  }

  /**
   * a set method to get the editability of the relation
   * @return boolean (true --> editable)
   */
  public boolean getEdit()
  {
    return edit;
  }

  /**
   * a set method to set the cardinality, ie "N" --> n relations , used type = 1, 2, U etc
   * @param param_cardinality String 
   */
  public void setCardinality(String param_cardinality)
  {
    // Defaults to "N"; any string is accepted and nothing here checks it.
    cardinality = param_cardinality;
  }

  /**
   * a set method to get the cardinality
   * @return String
   */
  public String getCardinality()
  {
    return cardinality;
  }
  
  /**
   * a set method to let the choice for supported operations 
   * @param param_operations PEOperation[] 
   */  
  public void setSupportedOperations(PEOperation[] param_operations)
  {
	// Defaults to an empty array rather than null, but a caller may set null here.
	Operations = param_operations;
  }	
  
  /**
   * a set method to get the supported operations
   * @return PEOperation[] 
   */  
  public PEOperation[] getSupportedOperations()
  {
	return Operations;  
  }	
  
  /**
   * parametric has no setter here; it stays false unless set from within the package.
   */
  public boolean isParametric()
  {
	return parametric;
  }	

}
