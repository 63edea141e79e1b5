/*
 * Marker interface for login providers; it declares no methods.
 */
package com.pridelio.avatas.flavor.login;

public interface LoginProvider {
}
