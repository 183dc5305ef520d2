/*
 * Serializable holder of three strings, functionid, params and head, each starting as an empty
 * string rather than null and changed only through its own setter.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;

public class CallWbsParams implements Serializable {

	private static final long serialVersionUID = 1L;
	private String functionid = "";
	private String params = "";
	private String head = "";

	public String getFunctionid() {
		return functionid;
	}

	public void setFunctionid(String functionid) {
		this.functionid = functionid;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

}
