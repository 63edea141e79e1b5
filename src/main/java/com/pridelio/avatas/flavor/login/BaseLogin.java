/*
 * Abstract base for login providers; it adds nothing to the empty LoginProvider interface.
 */
package com.pridelio.avatas.flavor.login;

public abstract class BaseLogin implements LoginProvider {
}
