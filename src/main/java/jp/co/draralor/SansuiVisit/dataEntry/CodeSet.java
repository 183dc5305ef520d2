/*
 * Pairs a display name with a key that is either a string code or an int codei. toString gives the
 * name, and getValue and equals use whichever key is present.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

public class CodeSet implements Serializable {

	private static final long serialVersionUID = 1L;
	public String showName;
	public String code;
	public String pcode;
	public String mark;
	/**
	 * -1 means no int key was set; the constructors taking a string code leave it at -1.
	 */
	public int codei = -1;

	public CodeSet() {
	}

	public CodeSet(int i, String name) {
		this.codei = i;
		this.showName = name;
	}

	public CodeSet(String code, String name) {
		this.code = code;
		this.showName = name;
	}

	public CodeSet(String pcode, String code, String name) {
		this.pcode = pcode;
		this.code = code;
		this.showName = name;
	}

	public CodeSet(String pcode, String code, String name, String mark) {
		this.pcode = pcode;
		this.code = code;
		this.showName = name;
		this.mark = mark;
	}

	@Override
	public String toString() {
		return this.showName;
	}

	public String getValue() {
		// A blank code such as " " falls through, so code " " with codei 3 yields "3", and a
		// default-constructed set yields "-1".
		if (code != null && code.trim().length() > 0) {
			return code;
		}
		return String.valueOf(codei);
	}

	public boolean equals(CodeSet codeSet) {
		// Compares codes only when both are non-blank, so two different codes give false without
		// checking codei. Otherwise equal codei values decide, and -1 on either side gives false.
		// A null argument throws NullPointerException.
		if (codeSet.code != null && codeSet.code.trim().length() > 0) {
			if (this.code != null && this.code.trim().length() > 0) {
				return codeSet.code.equals(this.code);
			}
		}
		if (codeSet.codei != -1 && this.codei != -1) {
			return (codeSet.codei == this.codei);
		}
		return false;
	}
}
