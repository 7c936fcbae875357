/*
 * A mutable triple of strings. Equality compares all three parts, with null equal only to null,
 * which is what lets PPRCriteria.optimize and its contains check spot repeated conditions.
 */
package com.lanvebex.PPRNBbase.query;

/**
 * One condition of a search criteria: an attribute (internal name), an operator and an operand.
 */
public class PPRCriteriaCondition
{
   private String _attributeName;
   private String _operator;
   private String _operand;

   public PPRCriteriaCondition(String iAttributeName, String iOperator, String iOperand)
   {
      _attributeName = iAttributeName;
      _operator      = iOperator;
      _operand       = iOperand;
   }

   public String getAttributeName() { return _attributeName; }
   public String getOperator()      { return _operator; }
   public String getOperand()       { return _operand; }

   public void setAttributeName(String iAttributeName) { _attributeName = iAttributeName; }
   public void setOperator(String iOperator)           { _operator = iOperator; }
   public void setOperand(String iOperand)             { _operand = iOperand; }

   public boolean equals(Object iOther)
   {
      if (!(iOther instanceof PPRCriteriaCondition))
         return false;
      PPRCriteriaCondition other = (PPRCriteriaCondition) iOther;
      return same(_attributeName, other._attributeName) && same(_operator, other._operator)
             && same(_operand, other._operand);
   }

   public int hashCode()
   {
      // The operator is left out of the hash, so conditions that differ only in operator share a
      // hash but are still unequal, which is consistent with equals. Since the fields have
      // setters, changing a condition held in a hashed collection changes its hash.
      return (_attributeName == null ? 0 : _attributeName.hashCode())
             ^ (_operand == null ? 0 : _operand.hashCode());
   }

   private static boolean same(String a, String b)
   {
      return a == null ? b == null : a.equals(b);
   }

   public String toString()
   {
      // Null parts print as the word null, for example "Name null x".
      return _attributeName + " " + _operator + " " + _operand;
   }
}
