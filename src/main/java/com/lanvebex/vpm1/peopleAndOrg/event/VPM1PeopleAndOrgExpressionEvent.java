package com.lanvebex.vpm1.peopleAndOrg.event;

import com.lanvebex.vpm1.query.catlet.VPM1QueryExpression;

import java.util.EventObject;

/**
* This class allows to create an event for an expression
*/
public class VPM1PeopleAndOrgExpressionEvent extends EventObject {

    /**
	 * instance of the expression in query
	 */
	private VPM1QueryExpression _Expression = null;


    /**
     * Construct a event
     *
     * @param source where the event is fired
     * @param expression the expression carried by the event
     */
    public VPM1PeopleAndOrgExpressionEvent( Object source, VPM1QueryExpression expression) {
        // EventObject throws IllegalArgumentException on a null source; the expression itself may
        // be null.
        super( source );
		_Expression = expression;
    }

    public VPM1QueryExpression getExpression() {
        return _Expression;
    }

	/**
	 * The event stays mutable, so every listener receiving it sees the last expression set.
	 */
	public void setExpression(VPM1QueryExpression expression) {
		_Expression = expression;
	}

}
