package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.filter.PredicatServices;
import com.lanvebex.vpm.idl_interfaces.GeneralPredicate;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.interfaces.PredicateServicesInterface;

import java.util.Vector;

import org.omg.CORBA.Any;

/**
 * <p>Title: GeneralPredicate pour les filtres de type racine.</p>
 * <p>Description: combine les filtres enfants du GenericContainer racine
 * avec l'operateur AND et conserve le predicat general obtenu.</p>
 */
public class DMUFilterRootExtended implements PredicateServicesInterface {
	
	/**
	 * Attribut de premier elt du filtre
	 */
	public String FirstPredicateType;
	/**
	Attribut d'op du filtre
	*/
	public String Operator;
	/**
	Attribut du second elt du filtre
	*/
	public String SecondPredicateType;
	/**
    Attribut de la premiere clause
	*/
	public Any FirstPredicate;
	/**
    Attribut de la seconde operande
	*/
	public Any SecondPredicate;

	protected Trace cmdTrace = null;    


	/**
	Methode de creation des filtres en fonction du GenericContainer
	@param gc GC des filtres generiques
	*/
	public DMUFilterRootExtended( GenericContainer gc ) { 
		
        // Traces go to the "GenericSave" channel, shared with ExpandModel.
        cmdTrace = Trace.getInstance("GenericSave");       
        cmdTrace.println(" ==> DMUFilterRootExtended", 10); 
		// premiere etape : combiner les filtres si necessaire.
        
		GenericContainer[] gcChildren = (GenericContainer[])gc.getInTheList( "Children" );
        cmdTrace.println( "\t gcChildren length = " + ( (gcChildren == null) ? 0 : gcChildren.length ), 10 );
        
		if ((gcChildren != null) && (gcChildren.length > 0)) 
		{
		  int i;
		  int NombreFiltre = gcChildren.length;
		  // Preparation du vector resultat contenant tous les filtres qui vont intervenir dans le predicat final.
		  Vector vectorExp = new Vector(( NombreFiltre << 1 ) -1); // Plusieurs clauses dans le vecteur
		  GenericContainer currentGC;
		  String[] keys;
		  
		  // parcourir la liste des filtres composant le modele racine pour les placer dans le vecteur resultat
		  for (i =0; i < gcChildren.length; i++)
		  {
				currentGC = gcChildren[i];
				cmdTrace.println( "\t > currentGC = " + i, 10 );
				keys = currentGC.getKeyList();
				for(int k = 0 ; k < keys.length ; k++)
				{
					cmdTrace.println( "\t\t key[" + k + "] = " + keys[k], 10 );
				}
				
				// The first filter has no separator before it, so the vector alternates filter,
				// "AND", filter and never starts or ends with an operator.
				if ( i == 0 ){
					vectorExp.addElement(gcChildren[i]);
				}else{
					vectorExp.addElement("AND");
					vectorExp.addElement(gcChildren[i]);
				}
			
		  }// fin for
		  
		  cmdTrace.println( " Taille finale vectorExp: " + vectorExp.size(), 10 );
		  
		  PredicatServices ps = new PredicatServices( vectorExp );
		  GeneralPredicate gp = ps.getGeneralPredicat();
		  
		  // With a null predicate, or no children at all, every field stays null and getPredicate
		  // returns null.
		  if ( gp != null ) {
			  FirstPredicateType  = gp.FirstPredicateType;
			  FirstPredicate = gp.FirstPredicate;
			  Operator = gp.Operator;
			  
			  // Particular case: the first predicate is reused as second predicate
			  if ( Operator.equals("SINGLE") ) {
				  cmdTrace.println( " Particular case: generating a dummy second predicate", 10 );
				  SecondPredicateType = gp.FirstPredicateType;
				  SecondPredicate = gp.FirstPredicate;
			  }
			  // General case
			  else {
				  cmdTrace.println( " General case: copying the second predicate as well", 10 );
				  SecondPredicateType = gp.SecondPredicateType;
				  SecondPredicate = gp.SecondPredicate;
			  }
		  }
		}
		cmdTrace.println(" <== DMUFilterRootExtended", 10); 
	}

    /**
     * pas de filtre utilise en input si modele racine
     */
	public FilterValue getFilterValue() {
		
		return null;
	}

    /**
     * Retourne le predicat general construit a partir des filtres enfants,
     * ou null si aucun predicat n'a ete construit.
     */
    public GeneralPredicate getPredicate() {
        cmdTrace.println("=>getPredicate()");
        GeneralPredicate gp = null;
        // FirstPredicateType is set only when the constructor built a predicate, so it marks
        // whether one exists.
        if(FirstPredicateType != null)
        {
        	cmdTrace.println("=>FirstPredicateType != null");
			// A new GeneralPredicate is built on each call from the stored fields.
			gp = new GeneralPredicate(FirstPredicateType, FirstPredicate, Operator, SecondPredicateType, SecondPredicate);
        }
		if(gp == null)
		{
			cmdTrace.println("=>getPredicate() is returning null");
		}
		else
		{
			cmdTrace.println("=>getPredicate() is returning not null");
		}

        return gp;		
	}

    /**
     * @return null
     */
	public Any getFilterAny() {
		
		return null;
	}

}
