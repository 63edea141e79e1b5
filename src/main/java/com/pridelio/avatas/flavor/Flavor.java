/*
 * Installs the default login, pay, share and update implementations into their static holders.
 * PayManager calls initPay by reflection, using this class's full name, so renaming either leaves
 * payments on PayManager's own stub.
 */
package com.pridelio.avatas.flavor;

import com.pridelio.avatas.flavor.billing.PayManager;
import com.pridelio.avatas.flavor.login.LoginManager;
import com.pridelio.avatas.flavor.share.DefaultShareFlavor;
import com.pridelio.avatas.flavor.update.DefaultUpdateFlavor;

public class Flavor {

	public static void initLogin() {
		LoginManager.setProvider(new DefaultLogin());
	}

	public static void initPay() {
		PayManager.setInstance(new DefaultPay());
	}

	public static void initShare() {
		DefaultShareFlavor.setInstance(new ShareImpl());
	}

	public static void initUpdate() {
		DefaultUpdateFlavor.setInstance(new UpdateImpl());
	}
}
