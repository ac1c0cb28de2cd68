/*
 * Holds an outcome as a status code, a result code and two strings, with getters, setters and
 * checks that test the codes against fixed values; all four fields are public and start at -1 or
 * the empty string.
 */
package com.galrania.framework.common;

public class AppType {

	public int status = -1;
	public int result = -1;
	public String object = "";
	public String message = "";

	public AppType() {
	}

	public AppType(int status, int result, String object, String message) {
		super();
		this.status = status;
		this.result = result;
		this.object = object;
		this.message = message;
	}

	/**
	 * Leaves object at its default empty string.
	 */
	public AppType(int status, int result, String message) {
		super();
		this.status = status;
		this.result = result;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public String getObject() {
		return object;
	}

	public int getResult() {
		return result;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * isDataConflict and isDataFailure need a status other than 200, while isDataNotFound needs
	 * status 200; for example, status 500 with result 302 counts as a conflict.
	 */
	public boolean isDataConflict() {
		return !isScOk() && result == 302;
	}

	public boolean isDataFailure() {
		return !isScOk() && result == 301;
	}

	public boolean isDataNotFound() {
		return isScOk() && result == 303;
	}

	public boolean isScOk() {
		return status == 200;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// The output also carries the hash code and Object's class@hash form from
		// super.toString().
		return "AppType [status=" + status + ", result=" + result + ", object="
				+ object + ", message=" + message + ", hashCode()="
				+ hashCode() + ", toString()=" + super.toString() + "]";
	}
}
