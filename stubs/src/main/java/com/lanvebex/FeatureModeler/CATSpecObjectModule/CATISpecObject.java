// Stand-in for the CATweb portal's object of a server command (the server's object behind a PELeaf).
package com.lanvebex.FeatureModeler.CATSpecObjectModule;

public class CATISpecObject
{
}
