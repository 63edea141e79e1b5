/*
 * Expands strings that start with '!' into a resolved form and returns other strings unchanged.
 * Each expansion is stored in F under its input, and when F.a reports the input, the value from F
 * is returned.
 */
package com.tencent.mm.sdk.b;

public final class d {
	private c<String, String> F;
	private com.tencent.mm.a.a_2 E;

	// Input of the form "!<len>@<key><suffix>": the key of length <len> is resolved through E, the suffix is appended.
	public final String i(String srcText) {
		String serviceName = srcText;
		String typeKey;
		String resultText;
		try {
			if (!srcText.startsWith("!")) {
				return srcText;
			}
			if (this.F.a(srcText)) {
				return this.F.get(srcText);
			}
			// For example, with "!3@abcxyz" the length 3 gives the key "abc" and the suffix "xyz",
			// so the result is E.h("abc") + "xyz".
			serviceName = srcText.substring(1);
			String[] lenType = serviceName.split("@");
			if (lenType.length <= 1) {
				return serviceName;
			}

			typeKey = lenType[0];
			int lenKey = Integer.valueOf(typeKey);
			String key = serviceName.substring(typeKey.length() + 1, (typeKey.length() + 1) + lenKey);
			String pkgName = serviceName.substring((typeKey.length() + 1) + lenKey);
			resultText = this.E.h(key) + pkgName;
			this.F.put(srcText, resultText);
			return resultText;
		} catch (Exception e) {
			e.printStackTrace();
			resultText = "[td]";
			return resultText + serviceName;
		}
	}
}
