package com.lanvebex.vpm1.peopleAndOrg.event;

/**
 * An event of the people and organisation menu (delete, grant, revoke, submit query).
 */
public class VPM1PeopleAndOrgEvent
{
}
