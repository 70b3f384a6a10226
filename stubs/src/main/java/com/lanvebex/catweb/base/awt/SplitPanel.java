// Stand-in for the CATweb portal's split panel: a plain AWT panel.
package com.lanvebex.catweb.base.awt;

import java.awt.Panel;

public class SplitPanel extends Panel
{
}
