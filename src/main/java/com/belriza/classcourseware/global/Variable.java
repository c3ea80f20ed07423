/*
 * One mutable static string, shared app-wide, that starts out empty.
 */
package com.belriza.classcourseware.global;

public class Variable {
    public static String SCHEME_URL = "";
}
