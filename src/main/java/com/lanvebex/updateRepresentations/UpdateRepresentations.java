package com.lanvebex.updateRepresentations;

/**
 * The dialog that updates the representations of a part.
 */
public class UpdateRepresentations
{
}
