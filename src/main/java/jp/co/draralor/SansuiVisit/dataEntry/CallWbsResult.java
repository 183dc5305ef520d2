/*
 * Envelope of a callWbs reply: a result code and message for every call, with the call's data as
 * raw JSON elements.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

import java.io.Serializable;
import java.util.List;

import com.google.gson.JsonElement;

/**
 * The reply of callWbs: "0" is OK, any other code an error with its message. Each element of
 * datalist prints as its JSON text, which the caller parses into its own result class.
 */
public class CallWbsResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String resultCode = "";
	private String resultMessage = "";
	/**
	 * It has no initializer, unlike the strings, so it is null when nothing sets it; check before
	 * iterating.
	 */
	private List<JsonElement> datalist;

	public String getResultCode() {
		return resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public List<JsonElement> getDatalist() {
		return datalist;
	}

}
