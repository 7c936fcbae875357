package com.lanvebex.catweb.databackend.dataType;

/**
 * {@code PEAttribute} represents a the value of an attribute of a
 * certain product type.
 */
public class PEAttribute {

    /**
     * Format codes accepted by the constructor and setformatValue; no range check is made, so any
     * int is stored.
     */
    public static final int FORMAT_STRING = 0;
    public static final int FORMAT_INT = 1;
    public static final int FORMAT_DATE = 2;

    private String Name = null;
    private String Alias = null;
    private PEType type = null;
    private String[] Operators = null;
    private String[] HelpValues = null;
    private String[] AuthorizedValues = null;
    private String[] SynonymValues = null;
    private String defaultValue = null;
    /**
     * The three visibility fields default to 0 and are read back unchanged; their meaning lies
     * with the callers.
     */
    private int TreeVisibility = 0;
    private int SheetVisibility = 0;
    private int QueryVisibility = 0;
    private int formatValue = FORMAT_STRING;
    private short insertValue = 0;
    private boolean edit = false;;
    /**
     * Always one of the nine names recognised by setDBType; "STRING" until that is called.
     */
    private String theDBType = "STRING";

    /**
     * Constructs a product type attribute object.
     *
     * @param name attribute name.
     * @param alias attribute alias.
     * @param type the type of the product
     * @param formatValue attribute format.
     */
    public PEAttribute(String name, String alias, PEType type, int formatValue) {
        Name = name;
        Alias = alias;
        this.type = type;
        this.formatValue = formatValue;
    }

    /**
     * Sets the name of the attribute.
     *
     * @param name the name of the attribute
     */
    public void setName(String name) {
        Name = name;
    }

    /**
     * Gets the name of the attribute.
     *
     * @return the name of the attribute
     */
    public String getName() {
        return Name;

    }

    /**
     * Sets the alias of the attribute.
     *
     * @param alias the alias of the attribute
     */
    public void setAlias(String alias) {
        Alias = alias;

    }

    /**
     * Gets the alias of the attribute.
     *
     * @return the alias of the attribute.
     */
    public String getAlias() {
        return Alias;

    }

    /**
     * Sets the {@code PEtype} of the attribute.
     *
     * @param type the type associated to the attribute.
     */
    public void setType(PEType type) {
        this.type = type;
    }

    /**
     * Gets the {@code PEtype} of the attribute.
     *
     * @return the type associated to the attribute.
     */
    public PEType getType() {
        return type;

    }

    /**
     * Sets the format associated to the attribute.
     *
     * @param formatValue the default format of the attribute.
     */
    public void setformatValue(int formatValue) {
        this.formatValue = formatValue;
    }

    /**
     * Gets the default format associated to the attribute.
     *
     * @return the default format of the attribute.
     */
    public int getformatValue() {
        return formatValue;

    }

    /**
     * Sets the possible operators to use with that attribute.
     *
     * @param operators the operators
     */
    public void setOperators(String[] operators) {
        this.Operators = operators;
    }

    /**
     * Gets the possible operators to use with that attribute. Example ["=","<>",...]
     */
    public String[] getOperators() {
        return Operators;
    }

    /**
     * Sets the help selection values
     */
    public void setHelpValues(String[] helpValues) {
        this.HelpValues = helpValues;
    }

    /**
     * Gets the help selection values
     */
    public String[] getHelpValues() {
        return HelpValues;
    }

    /**
     * Sets the authorized values for attributes
     */
    public void setAuthorizedValues(String[] authorizedValues) {
        this.AuthorizedValues = authorizedValues;
    }

    /**
     * Gets the authorized values for attributes
     */
    public String[] getAuthorizedValues() {
        return AuthorizedValues;
    }

    /**
     * Sets synonyms values of authorized values
     */
    public void setSynonymValues(String[] synonymValues) {
        this.SynonymValues = synonymValues;
    }

    /**
     * Gets synonyms values of authorized values
     */
    public String[] getSynonymValues() {
        return SynonymValues;
    }

    /**
     * Sets the visibility associated to the attribute. (see PLV_constant)
     */
    public void setTreeVisibility(int _visibility) {
        TreeVisibility = _visibility;
        return;
    }

    /**
     * Gets the visibility associated to the attribute. (see PLV_constant)
     */
    public int getTreeVisibility() {
        return (TreeVisibility);

    }

    /**
     * Sets the visibility associated to the attribute in the Excel Ouput. (see PLV_constant).
     */
    public void setSheetVisibility(int _visibility) {
        SheetVisibility = _visibility;
        return;
    }

    /**
     * Gets the visibility associated to the attribute in the Excel Ouput. (see PLV_constant).
     */
    public int getSheetVisibility() {
        return (SheetVisibility);

    }

    /**
     * Gets the visibility associated to the attribute in the query. (see PLV_constant).
     */
    public int getQueryVisibility() {
        return (QueryVisibility);

    }

    /**
     * Sets the visibility associated to the attribute in the query. (see PLV_constant).
     */
    public void setQueryVisibility(int _visibility) {
        QueryVisibility = _visibility;
        return;
    }
    /**
     * Sets the value associated to the attribute in the context of Insert into structure
     */
    public void setAsInsertValue(short _insertValue) {
        insertValue = _insertValue;
    }

    /**
     * Gets the value associated to the attribute in the context of Insert into structure
     */
    public short getAsInsertValue() {
        return (insertValue);

    }

    /**
     * Sets the attribute as editable.
     */
    public void setEditable(boolean etat) {
        this.edit = etat;
    }

    /**
     * get the information attribute as editable.
     */
    public boolean isEditable() {
        return edit;
    }

    /**
     * Sets the default value for the attribute.
     */
    public void setDefaultValue(String _defaultValue) {
        defaultValue = _defaultValue;
        return;
    }

    /**
     * Gets the default value for the attribute. Returns an empty String if none.
     */
    public String getDefaultValue() {
        // An unset default reads as "", so callers cannot tell an unset default from one set to
        // "".
        if (defaultValue != null) {
            return defaultValue;
        }
        return "";
    }

    /**
    * Sets the database type for the attribute.
    */
   public void setDBType(String _dbType) {
      // Allowed database type names; the match is exact and case sensitive, so "string" or
      // "Integer" are not recognised.
      String myDBType_STRING = "STRING";
      String myDBType_INTEGER = "INTEGER";
      String myDBType_DATE = "DATE";
      String myDBType_SMALLINT = "SMALLINT";
      String myDBType_DECIMAL = "DECIMAL";
      String myDBType_FLOAT = "FLOAT";
      String myDBType_TIME = "TIME";
      String myDBType_TIMESTAMP = "TIMESTAMP";
      String myDBType_CHAR = "CHAR";

      // Null or any unrecognised name falls back to "STRING", e.g. "VARCHAR" becomes "STRING", so
      // getDBType never returns null.
      if (_dbType != null) {
         if (_dbType.equals(myDBType_STRING))
            theDBType = myDBType_STRING;
         else if (_dbType.equals(myDBType_INTEGER))
            theDBType = myDBType_INTEGER;
         else if (_dbType.equals(myDBType_DATE))
            theDBType = myDBType_DATE;
         else if (_dbType.equals(myDBType_SMALLINT))
            theDBType = myDBType_SMALLINT;
         else if (_dbType.equals(myDBType_DECIMAL))
            theDBType = myDBType_DECIMAL;
         else if (_dbType.equals(myDBType_FLOAT))
            theDBType = myDBType_FLOAT;
         else if (_dbType.equals(myDBType_TIME))
            theDBType = myDBType_TIME;
         else if (_dbType.equals(myDBType_TIMESTAMP))
            theDBType = myDBType_TIMESTAMP;
         else if (_dbType.equals(myDBType_CHAR))
            theDBType = myDBType_CHAR;
         else
            theDBType = myDBType_STRING;
      } else
         theDBType = myDBType_STRING;
   }

   /**
    * Gets the database type for the attribute.
    * Returns "STRING" if none.
    */
   public String getDBType() {
      return theDBType;
   }
}
