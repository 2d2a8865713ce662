/*
 * Numeric codes for message kinds; fromCode maps 1 and 2 back, and every other value, including 0,
 * to Unknown.
 */
package cn.com.qualezo.sdk.show.message;

public enum MessageType {
	Unknown(0),Track(1),Parse(2);
	
	int code;

	MessageType(int code) {
		this.code = code;
	}

	public static MessageType fromCode(int code) {
		MessageType m = MessageType.Unknown;

		switch (code) {
		case 1: 
			m = Track;
			break;
		case 2: 
			m = Parse;
			break;
		default:
			m = Unknown;
		}

		return m;
	}
}
