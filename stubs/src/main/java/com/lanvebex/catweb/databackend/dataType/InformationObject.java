// Stand-in for the CATweb portal's information object (the connected user's session).
package com.lanvebex.catweb.databackend.dataType;

public class InformationObject
{
}
