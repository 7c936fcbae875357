package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAttributeFilterModel;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpmdesktop.vdk0base.infra.AbstractENOVType;
import com.lanvebex.vpmdesktop.vdk0interfaces.infra.ENOVTypeMask;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIAttribute;

import java.util.Vector;

/**
 * Describes a query on multiple database objects. The object can be used to build AttributeFilter queries
 * or to get information about attributes defined for the objects.
 * @see com.lanvebex.vpm.NLSSupport.model.VPMNLSAttributeFilterModel
 */
public class CompoundQueryObject extends AbstractENOVType implements java.lang.Cloneable {
   
	/**
	* the modeler associated to this query (V5, VPM, VPMCommon...)
	*/
	public String NameOfModeler;

	/**
	* name of the object's Catalog
	*/
	public String name;

	/**
	* the queried object's alias
	*/
	public String alias;

	/**
	* List of the Business objects included in the query. 
	*/
	public String[] simpleObjects;

	/**
	 * Created lazily by getAttributes.
	 */
	private VPMNLSAFMFactory oAttFilterFact = null;


	public CompoundQueryObject() {
	}

	/**
	* Constructor of the class. You create an object providing an environment, a catalog and a list of the business objects contained in the query.
	*
	* @param sModeler	the environment naming the Modeler (V5, VPM, VPMCommon) 
	* @param sName the catalog to be queried
	* @param sAlias the alias of the queried object
	* @param aObjects the array of business objects to be queried
	*/
	public CompoundQueryObject(String sModeler, String sName, String sAlias, String[] aObjects) {
		this.NameOfModeler = sModeler;
		this.name          = sName;
		this.alias         = sAlias;
		this.simpleObjects = aObjects;
	}

	/**
	* get a real clone of the object
	*/
	public Object clone() {
		try  {
			// Copies the strings and the simpleObjects array; the array elements are immutable
			// Strings, so the copy is independent.
			CompoundQueryObject ret = (CompoundQueryObject)super.clone();
			if ( NameOfModeler != null )
				ret.NameOfModeler = new String( NameOfModeler );
			if ( name != null )
				ret.name = new String( name );
			if ( alias != null )
				ret.alias = new String( alias );
			if ( simpleObjects != null )
				ret.simpleObjects = simpleObjects.clone();
			return ret;
		}
		catch (CloneNotSupportedException e) {
			throw new Error( e.getMessage() );
		}
	}

	public String toString() {
		String ret = "Environment: " + NameOfModeler + "\n";
		ret += "name: " + name + "\n";
		ret += "alias: " + alias + "\n";
		for (int i=0; simpleObjects!=null && i<simpleObjects.length; i++ ) {
			ret += "simpleObjects " + i + ": " + simpleObjects[i] + "\n";
		}
		return ret;
	}

	/**
	* equal method. Compares two objects of this class
	*/
	public boolean equals( CompoundQueryObject oCompos2 ) {
		boolean ret = true;
		int i;

		if (oCompos2 == null) {
			return false;
    }

		// A null modeler name on this object makes it unequal to everything, even to a copy of
		// itself.
		if ( NameOfModeler == null )
		{
			return false;
		}

		if ( !NameOfModeler.equals( oCompos2.NameOfModeler ) )
		{
			return false;
		}

		// Assumes name and simpleObjects are non-null on both objects; a null one throws
		// NullPointerException.
		if ( !name.equals( oCompos2.name ) )
		{
			return false;
		}

		int length = simpleObjects.length;
		if ( length != oCompos2.simpleObjects.length ) {
			return false;
		}
		// The elements must match position by position, so the order of business objects matters.
		for ( i=0; i<length; i++ ) {
			if ( !simpleObjects[i].equals( oCompos2.simpleObjects[i] ) ) {
				return false;
			}
		}

		return ret;
	}

	/**
	* output an assembly to the console
	*/
	public void print() {
		System.out.println("CompoundQueryObject trace");

		System.out.println( "Name          : " + name          );
		System.out.println( "NameOfModeler : " + NameOfModeler );

		int i;
		// Assumes simpleObjects is non-null, unlike toString, which skips the loop when it is
		// null.
		int length = simpleObjects.length;
		for (i=0; i<length; i++) {
			System.out.println( "   simple obj : " + simpleObjects[i] );
		}
	}

	/**
	 * Get the catalog to be queried.
	 */
	public String getName() {
		return name;
	}

	/**
  * Get the assembly's environment.
  *
  * @return the name of the Modeler.
  */
	public String getEnvironment() {
		return NameOfModeler;
	}

	/**
	 * Get the catalog's alias.
	 */
	public String getAlias() {
		return alias;
	}

	/**
  * Returns the derived object types. 
  *
  * @return an array of the derived object types.
  */
	public String[] getDerivedTypes() {
		return simpleObjects;
	}

	/**
   * Returns the list of assembly's attributes.
   *
   * @return an array of the assembly's attributes.
   */
	public ENOVIAttribute[] getAttributes( ENOVTypeMask oTag ) {
		// one call for all objects instead of one for each object
		ENOVIAttribute[] oAttribs = new ENOVIAttribute[0];
		if ( oAttFilterFact == null ) {
			oAttFilterFact = new VPMNLSAFMFactory();
		}
		// The model comes from a static factory call; the instance created above is not used for
		// the lookup.
		VPMNLSAttributeFilterModel oAFM = VPMNLSAFMFactory.getAttributeFilterModel();
		if ( null != oAFM ) {
			// The mask is passed in string form.
			DescriptionIDL[] oDescrIDLArr = oAFM.getAttributeList( this, oTag.toString() );
			if ( null != oDescrIDLArr ) {
				Vector oAttribVct = new Vector();
				int iIndx;
				// Flattens the per-object attribute lists into one array in object order; for
				// example, lists of 2 and 3 give 5 entries.
				for ( iIndx=0; iIndx<oDescrIDLArr.length; iIndx++ ) {
					int jIndx;
					for ( jIndx=0; jIndx<oDescrIDLArr[iIndx].description.length; jIndx++ ) {
						oAttribVct.addElement( oDescrIDLArr[iIndx].description[jIndx] );
					}
				}
				oAttribs = new ENOVIAttribute[oAttribVct.size()];
				oAttribVct.copyInto( oAttribs );
			}
		}
		else {
			// Returns null when no model is available, but an empty array when the model returns
			// no list, so callers must handle both.
			System.out.println("Error getting the VPMNLSAttributeFilterModel ");
			return null;
		}
		return oAttribs;
	}

}
