/*
 * Holds a document id string and the int isMandatery value, with no logic.
 */
package com.gardelio.withnsui.model;

public class Membership_OrganisationsObject {
     public String DocID;
     public int isMandatery;
}
