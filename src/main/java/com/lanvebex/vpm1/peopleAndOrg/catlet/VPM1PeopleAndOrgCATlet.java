/*
 * A CATlet with a single view that browses the people and organisation of the VPM1 server. The
 * constructor names the CATlet and creates the view. start adds the view's GUI to the CATlet and
 * opens it on the site type.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.vpm1.peopleAndOrg.catlet.view.VPM1PeopleAndOrgView;

import java.beans.PropertyVetoException;

/** A CATlet to browse the people and organisation of the VPM1 server by type */
public class VPM1PeopleAndOrgCATlet extends CATlet
{
   private static Trace vpmTrace = Trace.getInstance("VPM1PeopleAndOrgCATlet");

   public VPM1PeopleAndOrgCATlet()
   {
      vpmTrace.println("VPM1PeopleAndOrgCATlet::VPM1PeopleAndOrgCATlet");
      try {
         // If the name change is vetoed, the exception is ignored and construction goes on.
         setCATletName(VPM1PeopleAndOrgLanguage.getWidgetsString("VPM1PeopleAndOrgCATlet_name"));
      } catch (PropertyVetoException e) { }

      views = new ViewInterface[1];
      views[0] = new VPM1PeopleAndOrgView();
   }

   public void start()
   {
      vpmTrace.println("VPM1PeopleAndOrgCATlet::start");
      add(views[0].getGUI());
      ((VPM1PeopleAndOrgView)views[0]).setCurrentObject(vpmTypeServices.site_type);
   }
}
