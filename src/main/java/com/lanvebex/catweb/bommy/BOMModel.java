/*
 * Keeps the list of documents a user has selected, plus a few shared string and flag settings. It
 * notifies registered PropertyChangeListeners when the selection or the multi-selection value
 * changes. Documents are matched by a key string built in getstring, and addSelModel, deleteModel,
 * getModelsSelected and getdocument all compare by that key. The constructor also checks a license
 * when an environment variable names the AEC domain. Events carry only a property name, with null
 * old and new values.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.documents.DeclarativeDocumentV4;
import com.lanvebex.catweb.documents.DeclarativeSessionV4;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.DocumentV4;
import com.lanvebex.catweb.documents.FileDocumentV4;
import com.lanvebex.catweb.misc.license.License;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

public class
    BOMModel    extends Model  
              
{
     /**
      * Registered PropertyChangeListeners; changed only in the synchronized add and remove methods
      * and copied before each notification in fireEvent.
      */
     private Vector listeners;
     /**
      * Selected documents in insertion order, with no two sharing a getstring key; non-declarative
      * documents are stored as FileDocumentV4 objects built from their path.
      */
     Vector modelselected = null;
     String Multisel = null;     
     String Reporter = null;     
     String DSReporter = null;     
     boolean Aec = false;
     boolean Rep = false;
     
    /**
     * Resolved from the widgets resource once for each model instance, when its fields initialise.
     */
    private String MESSAGE_NOLIC =
         BaseLanguageRep.getWidgetsString("MESSAGE_NOLIC");

   
    public BOMModel(String user, String pass) 
    {
	modelselected= new Vector(0);
	listeners  = new Vector(0);
	License hvac = new License(pass,user); 
            
//1 - recherche la licence liee au domaine industriel AEC.

        if ( (hvac.getEnvVar("CATIA_INDUSTRIAL_DOMAIN")).equals(new 
        String("AEC")))
        {
           // Runs only for the AEC domain; a failed check sends a non-acknowledged message with
           // the no-license text but does not stop construction, so the model is still built.
           boolean check = hvac.checkLicense 
	      (new String("RA      "));
           System.out.println("La license de AEC est a :"+check);                 
		  if (check == false)
                  {
                      CommonSupport.sendNonAckMessage
                        (1, MESSAGE_NOLIC);
                  }
        }

    }//BOMModele


        /**
         * Scans the current selection linearly by key, so adding a document whose key is already
         * present changes nothing and fires no event.
         */
        public synchronized void addSelModel(Document doc)
        {
          int find = 0;
          int i;
          
          int s = modelselected.size();
          String st = getstring(doc);
	  for(i=0;i<s;i++)
	  {
	     if (st.equals(getstring(modelselected.elementAt(i))))

	     {
                 find = 1;
                 break;
	     }
	  }

          if(find == 0)
          { 
            // Declarative documents are kept as they are, others are wrapped in a FileDocumentV4
            if(doc instanceof DeclarativeDocumentV4)	          
              this.modelselected.addElement(doc);
            else  if (doc instanceof DeclarativeSessionV4)	          
                   this.modelselected.addElement(doc);
            else
               {	          
		   // Only the path name is carried over into the stored FileDocumentV4.
		   FileDocumentV4 tmp = new FileDocumentV4(doc.getPathName());
                   this.modelselected.addElement(tmp); 
              }             
           // Fired while the model's lock is held, so listeners run inside this synchronized
           // method.
           this.fireEvent(new PropertyChangeEvent(this,"ModelsSelected",null,null));    
          }
	}//Fin addSelModel


        /**
         * For each key in s, removes the first stored document with that key and ignores keys that
         * are not found; one event fires afterwards even if nothing was removed, including for an
         * empty array.
         */
        public synchronized void deleteModel(String[] s)
        {
              int sz = s.length;
              
	      // removes each named model from the selection
              for(int i =0; i< sz; i++)
	      {
	      	// The size is read again for each key because earlier removals shrink the vector, and
	      	// the break after a removal keeps j from running past the shortened end.
	      	int s1 = this.modelselected.size();
	      	for(int j=0;j<s1;j++)
	      	{
	      	      Object tmpo = this.modelselected.elementAt(j); 
	      	      if (s[i].equals(this.getstring(tmpo)))

	              {
	        		this.modelselected.removeElementAt(j);
                              break;
	              }
	        }	
	      }
              this.fireEvent(new PropertyChangeEvent(this,"ModelsSelected",null,null));    
        }//Fin deleteModel
        

        public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
        {
            listeners.addElement(listener);
        }//Fin addPropertyChangeListener

        public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
        {
            listeners.removeElement(listener);
        }//Fin removePropertyChangeListener
        
        public void fireEvent(PropertyChangeEvent ev)
        {
            // Iterates over a clone so that a listener adding or removing listeners during
            // notification does not disturb this loop.
            Vector tmp = (Vector)this.listeners.clone();

            for(int i = 0 ; i < tmp.size(); i++)
            {
                ((PropertyChangeListener)(tmp.elementAt(i))).propertyChange(ev);
            }
            
        }//Fin fireEvent(PropertyChangeEvent ev)

        
        /**
         * Returns the keys in selection order, or an empty array when nothing is selected.
         */
        public String[] getModelsSelected()
        {
		int sz = this.modelselected.size();
		String r[] = new String[sz];
		for(int i=0;i<sz;i++)
		{
		   r[i] = this.getstring(this.modelselected.elementAt(i));
		}
                return r;
        }//Fin getModelsSelected

	/**
	 * Builds the matching key: for a declarative document or session it is the data-set name, a
	 * slash, then the path, e.g. DS1 and parts/b give DS1/parts/b; any other Document gives its
	 * bare path name.
	 */
	public String getstring(Object o)
	{
		String tmp=null;

        	if(o instanceof DeclarativeDocumentV4)
              	{
			 String env = ((DeclarativeDocumentV4) o).getDsname();
			 tmp = env+"/"+((DeclarativeDocumentV4) o).getPathName();
		}
         	else  if (o instanceof DeclarativeSessionV4)
		{
			 String env = ((DeclarativeSessionV4) o).getDsname();
			 tmp = env+"/"+((DeclarativeSessionV4) o).getPathName();
		}
		else
		{
			tmp = ((Document) o).getPathName();
		}

		return tmp;

	}//Fin getstring
	
       /**
        * Stores the value and fires Multiselchanged every time, even when the value is unchanged.
        */
       public void setMultisel(String valu)
        {
	  this.Multisel = valu;	  	
          this.fireEvent(new PropertyChangeEvent(this,"Multiselchanged",null,null));  
		 
        }//Fin setMultisel


       public String getMultisel()
       {

          return this.Multisel;		 
       }


	/**
	 * Casts each stored element to DocumentV4, in the same order as getModelsSelected, so index i
	 * of both arrays refers to the same document.
	 */
	public DocumentV4[] getDoc()
        {
		int sz = this.modelselected.size();
		DocumentV4 r[] = new DocumentV4[sz];
		for(int i=0;i<sz;i++)
		{
		   r[i] = ((DocumentV4)
		   this.modelselected.elementAt(i));
		}
                return r;
        }//Fin getDoc



	/**
	 * Returns the first stored document whose key equals st, or null when none matches or the
	 * selection is empty.
	 */
	public DocumentV4 getdocument(String st)
        {
                DocumentV4 r =null;;
		int sz = this.modelselected.size();
		for(int i=0;i<sz;i++)
		{
            
		   DocumentV4 doc =(DocumentV4) this.modelselected.elementAt(i);
                   String mys=getstring(doc);
                   if(mys.equals(st))
                     return doc;
               }
              return null;
        }//Fin getdocument




	/**
	 * Reporter, DSReporter, Aec and Rep are plain stored values; unlike setMultisel, setting them
	 * fires no event.
	 */
	public void setReporter(String valu)
    {
	  this.Reporter = valu;		 
    }//Fin setReporter

       public String getReporter()
       {
          return this.Reporter;		 
       }// Fin String getReporter()

	public void setDSReporter(String valu)
    {
	  this.DSReporter = valu;		 
    }//Fin setDSReporter

       public String getDSReporter()
       {
          return this.DSReporter;		 
       }// Fin String getDSReporter()

    public void setAec(boolean val)
    {
          this.Aec = val;		 
    }//Fin setAec

	public boolean getAec()
	{
          return this.Aec;		 
	}//Fin boolean getAec()



    public void setRep(boolean val)
    {
          this.Rep = val;
    }//Fin setRep

        public boolean getRep()
        {
          return this.Rep;
        }//Fin boolean getRep()
}//Fin classe BOMModele
