/*
 * Immutable holder of a person's id and names whose identity rests on the id alone, so Persons
 * work as keys in hash based collections.
 */
package com.lanvebex.vpm.rscmanager;

/**
 * A person of the people and organization data: its user id and names. Two persons are equal when
 * they have the same id.
 */
public class Person implements Cloneable
{
    /**
     *  Constructs a Person object with specified id, first name and last name.
     */
    public Person(String pId, String pFirstName, String pLastName)
    {
        // Null arguments become empty strings, so equals, hashCode and toString never meet a null
        // field.
        id        = (pId != null)        ? pId        : "";
        firstName = (pFirstName != null) ? pFirstName : "";
        lastName  = (pLastName != null)  ? pLastName  : "";
    }

    /**
     *    Gets the person id (user login).
     */
    public String getId()
    { return id; }

    public String getFirstName()
    { return firstName; }

    public String getLastName()
    { return lastName; }

    /**
     *      Two persons are considered to be equal when they have the same id.
     */
    public boolean equals(Object pObject)
    {
        // Persons with the same id but different names are equal.
        return (pObject instanceof Person) && id.equals(((Person)pObject).getId());
    }

    /**
     *      Hash code consistent with equals.
     */
    public int hashCode()
    { return id.hashCode(); }

    /**
     *    Returns a string of the form id (firstName lastName).
     */
    public String toString()
    { return (new StringBuffer()).append(id).append(" (").append(firstName).append(" ").append(lastName).append(")").toString(); }

    /**
     *     Creates and returns a copy of this object.
     */
    public Object clone()
    {
        try
        {
            // Cloneable is implemented, so the shallow copy of the three String fields cannot
            // fail; the Error only satisfies the checked exception.
            return super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            throw new Error(e.getMessage());
        }
    }

    private String  id,
            firstName,
            lastName;
}
