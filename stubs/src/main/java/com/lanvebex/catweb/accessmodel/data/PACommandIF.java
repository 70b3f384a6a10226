// Stand-in for the CATweb portal's command of a server type or object: its alias.
package com.lanvebex.catweb.accessmodel.data;

public interface PACommandIF
{
   String getAlias();
}
