package com.lanvebex.vpm1.query.event;

import java.util.EventListener;

/**
 * The controller of a query view: it runs the requests of the view.
 */
public interface VPM1QueryListener extends EventListener
{
   /** Fills the query with the node copied to the clipboard */
   public void FillQueryFromCopiedNode(VPM1QueryEvent evt);

   /** Runs a request of the view: submit, count, environment or object type chosen */
   public void queryRequested(VPM1QueryEvent evt);
}
