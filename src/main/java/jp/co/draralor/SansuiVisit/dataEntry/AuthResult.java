/*
 * Splits the raw string on semicolons into braced parts, then splits result on ampersands to pick
 * out auth_code and result_code; anything absent or malformed, and null input, leaves the getters
 * returning empty strings.
 */
package jp.co.draralor.SansuiVisit.dataEntry;

/**
 * The string that Alipay's AuthTask.auth returns:
 * resultStatus={9000};memo={...};result={success=true&auth_code=...&result_code=200&...}
 */
public class AuthResult {

	private String resultStatus = "";
	private String result = "";
	private String resultCode = "";
	private String authCode = "";

	/**
	 * @param removeBrackets strips the quotes that may stand around each value of result
	 */
	public AuthResult(String rawResult, boolean removeBrackets) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus is tested first because it also starts with result; the other order
			// would store the status part as result.
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			}
		}
		for (String pair : result.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String value = pair.substring(eq + 1);
			// With removeBrackets, "A1b2" becomes A1b2; the length check leaves a lone quote as it
			// is.
			if (removeBrackets && value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
				value = value.substring(1, value.length() - 1);
			}
			if (pair.startsWith("auth_code=")) {
				authCode = value;
			} else if (pair.startsWith("result_code=")) {
				resultCode = value;
			}
		}
	}

	/**
	 * Returns what lies between key={ and the closing brace; resultStatus=x without braces gives
	 * an empty string.
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		if (!content.startsWith(prefix) || !content.endsWith("}")) {
			return "";
		}
		return content.substring(prefix.length(), content.length() - 1);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
