/*
 * Holds a start and an end date as a mutable pair and tests whether a date falls strictly between
 * them.
 */
package com.lanvebex.catweb.project.driverIF;

public class CATPeriod {

   public CATPeriod(CATDate s, CATDate e) {
      start = s;
      end = e;
   }

   public CATDate getStart() {
      return start;
   }

   public CATDate getEnd() {
      return end;
   }

   public void setStart(CATDate s) {
      start = s;
   }

   public void setEnd(CATDate e) {
      end = e;
   }

   /**
    * Both ends are excluded, so a date equal to start or end gives false.
    */
   public boolean contains(CATDate date) {
      return date.after(start) && date.before(end);
   }

   public CATDate start;
   public CATDate end;
}
