// Stand-in for the CATweb portal's CATlet model type.
package com.lanvebex.catweb.base.catlet.model;

public interface Model
{
}
