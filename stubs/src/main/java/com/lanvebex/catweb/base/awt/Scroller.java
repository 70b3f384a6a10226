// Stand-in for the CATweb portal's scrolling container: a plain AWT scroll pane (its viewport size is that of the pane).
package com.lanvebex.catweb.base.awt;

import java.awt.ScrollPane;

public class Scroller extends ScrollPane
{
}
