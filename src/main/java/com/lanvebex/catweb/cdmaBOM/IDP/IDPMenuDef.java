package com.lanvebex.catweb.cdmaBOM.IDP;

/**
 * The definition of an IDP menu that a query view may show on an object.
 */
public class IDPMenuDef
{
}
