/*
 * Keeps the login provider in a static field, which Flavor.initLogin sets.
 */
package com.pridelio.avatas.flavor.login;

/**
 * 登录管理者
 */

public class LoginManager extends BaseLogin {

	private static LoginProvider provider;

	public static void setProvider(LoginProvider provider) {
		LoginManager.provider = provider;
	}
}
