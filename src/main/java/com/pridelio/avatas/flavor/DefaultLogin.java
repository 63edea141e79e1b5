/*
 * Login provider with no behavior of its own, installed by Flavor.initLogin.
 */
package com.pridelio.avatas.flavor;

import com.pridelio.avatas.flavor.login.BaseLogin;

class DefaultLogin extends BaseLogin {
}
