package com.lanvebex.vpm1.peopleAndOrg.catlet;

/**
 * An attribute of a people and organisation object as the creation and edition windows show it.
 */
public class VPM1PeopleAndOrgAttribute
{
}
