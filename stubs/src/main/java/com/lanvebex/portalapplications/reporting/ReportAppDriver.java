// Stand-in for the CATweb portal's reporting application driver type.
package com.lanvebex.portalapplications.reporting;

import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;

public interface ReportAppDriver extends ApplicationDriver
{
}
