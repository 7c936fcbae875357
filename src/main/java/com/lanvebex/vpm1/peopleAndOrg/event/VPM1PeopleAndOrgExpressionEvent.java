package com.lanvebex.vpm1.peopleAndOrg.event;

import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

import java.util.EventObject;

/**
 * VPM1 People and Organization Expression Event
 */
public class VPM1PeopleAndOrgExpressionEvent extends EventObject {

	/**
	 * Unlike the other event types this one can be changed, so setQueryStream swaps the stream
	 * seen by later listeners.
	 */
	private VPM1QueryStream _Stream=null;


		public VPM1PeopleAndOrgExpressionEvent(Object pSource,VPM1QueryStream pStream) {

				super(pSource);
				_Stream=pStream;		

		}

		/**
		 * @return the query stream
		 */
		public VPM1QueryStream getQueryData() {

			return _Stream;

		}

		/**
		 * @param pStream
		 */
		public void setQueryStream(VPM1QueryStream pStream) {

			 _Stream=pStream;

		}

}
