/*
 * Declares no fields, constructors or methods, so it carries no data.
 */
package com.jalrodex.babytime.record.family.familymember;

public class FamilyMemberTopBean {

}
