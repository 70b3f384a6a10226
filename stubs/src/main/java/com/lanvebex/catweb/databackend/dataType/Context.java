// Stand-in for the CATweb portal's query context.
package com.lanvebex.catweb.databackend.dataType;

public class Context
{
}
