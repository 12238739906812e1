/*
 * Holds int resource identifiers for the country and timezones arrays.
 */
package app.resources;

public final class ArrayIds {
    
public static final int country = 2131755008;
public static final int timezones = 2131755010;
}
