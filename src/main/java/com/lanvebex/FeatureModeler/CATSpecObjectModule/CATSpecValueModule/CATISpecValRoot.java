/*
 * Declares the contract for a stored attribute value, whether a single scalar, a fixed-size array
 * or a growable list. Typed set, add and get methods each take a position: single values in this
 * document ignore it, arrays write at it, and lists can also add at it. Values are copied through
 * instanciate and described by getType, getListType and the toString forms. They are emptied
 * through remove and unsetAttributeValue. Array and list values also expose their backing growable
 * collection so callers can swap it wholesale.
 */
package com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecValueModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecAlreadyATkComponentException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATGrowableArray;

import java.io.PrintStream;

public interface CATISpecValRoot
{

	void setDouble(double newValue, int index) throws CATSpecBadTypeException;

	void setInteger(int newValue, int index)
			throws CATSpecBadTypeException;

	void setFloat(float newValue, int index)
			throws CATSpecBadTypeException;

	void setLong(long newValue, int index)
			throws CATSpecBadTypeException;

	void setBoolean(boolean newValue, int index)
			throws CATSpecBadTypeException;

	void setOctet(int newValue, int index)
			throws CATSpecBadTypeException;

	void setByte(byte newValue, int index)
			throws CATSpecBadTypeException;

	void setChar(char newValue, int index)
			throws CATSpecBadTypeException;

	void setString(String newValue, int index)
			throws CATSpecBadTypeException;

	void setSpecObject(CATSpecObject iRelatedSpecObject, CATISpecObject newValue, int inIndex
	) throws CATSpecBadTypeException, CATSpecAlreadyATkComponentException;

	void addChar(char newValue, int index)
			throws CATSpecBadTypeException;

	void addBoolean(boolean newValue, int index)
			throws CATSpecBadTypeException;

	void addOctet(int newValue, int index)
			throws CATSpecBadTypeException;

	void addInteger(int newValue, int index)
			throws CATSpecBadTypeException;

	void addLong(long newValue, int index) throws CATSpecBadTypeException;

	void addFloat(float newValue, int index) throws CATSpecBadTypeException;

	void addString(String newValue, int index)
			throws CATSpecBadTypeException;

	void addDouble(double newValue, int index)
			throws CATSpecBadTypeException;

	void addSpecObject(CATSpecObject iRelatedSpecObject, CATISpecObject newValue, int inIndex
	) throws CATSpecBadTypeException, CATSpecAlreadyATkComponentException;

	/**
	 * In the implementations shown, a getter calls generateNoValueSetException when nothing has
	 * been stored instead of returning a default.
	 */
	double getDouble(int index)
			throws CATSpecBadTypeException, CATSpecNoValueSetException;

	int getInteger(int index)
			throws CATSpecBadTypeException, CATSpecNoValueSetException;

	float getFloat(int index)
			throws CATSpecBadTypeException, CATSpecNoValueSetException;

	long getLong(int index)
			throws CATSpecBadTypeException, CATSpecNoValueSetException;

	boolean getBoolean(int index)
			throws CATSpecBadTypeException, CATSpecNoValueSetException;

	int getOctet(int index)
			throws CATSpecBadTypeException, CATSpecNoValueSetException;

	byte getByte(int index)
			throws CATSpecBadTypeException, CATSpecNoValueSetException;

	char getChar(int index)
			throws CATSpecBadTypeException, CATSpecNoValueSetException;

	String getString(int index)
			throws CATSpecBadTypeException, CATSpecNoValueSetException;

	CATISpecObject getSpecObject(int index)
			throws CATSpecBadTypeException, CATSpecNoValueSetException;

	void unsetAttributeValue() throws CATSpecNoSuchDefinitionException;

	/**
	 * Implementations return a new value of the same class built from the stored data, or an empty
	 * one of that class when nothing is stored.
	 */
	CATISpecValRoot instanciate(CATSpecObject pLogicalObject, CATSpecContainer iContainer);

	/**
	 * Scalar values report their own kind code here, for example 8 for boolean and 29 for byte.
	 * Array values report -128 unless overridden and give the element kind through getListType.
	 */
	byte getType();

	String toString();

	void dump(PrintStream iStream);

	String toString(int newValue);

	byte getListType();

	/**
	 * Array and list implementations return the backing collection field itself. setCollection
	 * casts its argument to the element-specific collection class.
	 */
	CATGrowableArray getCollection();

	void setCollection(CATGrowableArray iCollection);

	void remove(int inIndex);

	void remove(CATSpecObject iObject);

	/**
	 * Implementations drop the stored data, so array and list values then report size zero and
	 * getters report no value set until something is stored again.
	 */
	void remove();

	int size();

}
