/*
 * Declares an empty class with no fields or methods.
 */
package com.belriza.classcourseware.view.login;

public class LoginModel {

}
