// Stand-in for the CATweb portal's CATlet view type.
package com.lanvebex.catweb.base.catlet.view;

import java.awt.Component;

public interface ViewInterface
{
   Component getGUI();
}
