package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Contains the result of a Classic VPM query.
 */

public class VPM1QueryResult
{

   /**
    * Holds the query result and its status; the setters store the given Vectors as they are.
    */
   private Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");
   /**
    * Each data vector is paired with a title vector; both stay null until the matching setter is
    * called.
    */
   private Vector part = null;
   private Vector part_title = null;
   private Vector object = null;
   private Vector object_title = null;
   private Vector father = null;
   private Vector father_title = null;
   private Vector leaves = null;
   private int nbRecordsInDB = 0;
   /**
    * 0 until setError is called; the messages stay null in that case.
    */
   private int error = 0;
   private String shortMsg = null;
   private String longMsg = null;
   /**
    * Free-form extra values; Hashtable rejects null keys and values, so addProperty throws on
    * either.
    */
   private Hashtable properties = new Hashtable();

   /** This method sets the peoperty Part of the current object.
     * @param new_part         Vector contains the part.
     * @param new_part_title   Vector contains title the part.
     */
   public void setPart(Vector new_part,Vector new_part_title)
   {
      this.part = new_part;
      this.part_title = new_part_title;
      return;
   };

   /** This method sets the peoperty Object of the current object.
     * @param new_object       Vector contains the object.
     * @param new_object_title Vector contains the title of the object.
     */
   public void setObject(Vector new_object,Vector new_object_title)
   {
      this.object = new_object;
      this.object_title = new_object_title;
      return;
   };

   /** This method sets the peoperty Father of the current object.
     * @param new_father       Vector contains the father.
     * @param new_father_title Vector contains the title of the father.
     */
   public void setFather(Vector new_father,Vector new_father_title)
   {
      this.father = new_father;
      this.father_title = new_father_title;
      return;
   };

   /** This method sets the peoperty RecordNumber of the current object.
     * @param new_nb   number of records in the database.
     */
   public void setNbRecordsInDb(int new_nb)
   {
      this.nbRecordsInDB = new_nb;
      return;
   };

   /** This method sets the leaves of the current object.
     * @param leaves
     */
   public void setLeaves(Vector leaves)
   {
      this.leaves = leaves;
      return;
   }

   /** This method sets the error code and the error messages.
     */
   public void setError(int newError,String newShortMsg,String newLongMsg)
   {
      this.error = newError;
      this.shortMsg = newShortMsg;
      this.longMsg = newLongMsg;
      return;
   };

   /**
     * Return the eventual error code.
     */
   public int getError()
   {
      return this.error;
   };

   /**
     * Return the eventual long error message.
     */
   public String getLongMessage()
   {
      return this.longMsg;
   };

   /**
     * Return the eventual short error message.
     */
   public String getShortMessage()
   {
      return this.shortMsg;
   };


   /**
     * Return the peoperty Part of the current object.
     */
   public Vector getPart()
   {
      return this.part;
   };

   /** This method gets the title of the Part of the current object.
     */
   public Vector getPartTitle()
   {
      return this.part_title;
   };

   /** This method gets the peoperty Object of the current object.
     */
   public Vector getObject()
   {
      return this.object;
   };

   /** This method gets the title of the Object of the current object.
     */
   public Vector getObjectTitle()
   {
      return this.object_title;
   };

   /** This method gets the peoperty Father of the current object.
     */
   public Vector getFather()
   {
      return this.father;
   };

   /** This method gets the title of the Father of the current object.
     */
   public Vector getFatherTitle()
   {
      return this.father_title;
   };

   /** This method gets the peoperty RecordNumber of the current object.
     */
   public int getNbRecordsInDb()
   {
      return this.nbRecordsInDB;
   };

   /** This method gets the peoperty Leaves of the current object.
      */
   public Vector getLeaves()
   {
      return this.leaves;
   }

   /**
    * Replaces any value already stored under the same key.
    */
   public void addProperty(String key, Object value)
   {
      properties.put(key, value);
   }

   public void removeProperty(String key)
   {
      properties.remove(key);
   }

   public Object getProperty(String key)
   {
      return properties.get(key);
   }
};
