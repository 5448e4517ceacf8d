/*
 * Converts between byte arrays and lowercase hexadecimal text. Each byte becomes exactly two hex
 * digits, so hex2Byte can read back, pair by pair, what byte2Hex or byte2HexChar produced.
 */
package com.common.library.utils;

/**
 * byte的形式的转换
 */
public class BytesUtils {
	private static final char[] DIGITS_LOWER = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	private BytesUtils() {
	}

	/**
	 * 将byte数组转换成16进制的字符串表现形式
	 * 
	 * @param bytes
	 * @return
	 */
	public static String byte2Hex(byte[] bytes) {
		String result = "";
		if (bytes != null) {
			StringBuilder sb = new StringBuilder();
			String temp = null;
			for (byte b : bytes) {
				// Masking with 0xff turns the signed byte into 0–255, so -1 becomes "ff" instead
				// of "ffffffff".
				temp = Integer.toHexString(b & 0xff);// 整数转成十六进制表示
				if (temp.length() == 1) { // 10进制和16进制都小于等于15，1位表示
					// Pads single-digit values to keep two characters per byte, e.g. 10 gives "a"
					// and then "0a".
					sb.append("0");
				}
				sb.append(temp);
			}

			result = sb.toString();
		}
		return result;
	}

	/**
	 * byte2HexChar 将byte数组转换成16进制char数组
	 * 
	 * @param bytes
	 * @return 字符数组
	 */
	public static char[] byte2HexChar(byte[] bytes) {
		char[] chars = null;
		if (bytes != null) {
			int bytesLength = bytes.length;
			chars = new char[bytesLength << 1];

			for (int i = 0, j = 0; i < bytesLength; i++) {
				// The high nibble comes first, so 0xAB gives DIGITS_LOWER[10] = 'a' and then 'b'.
				// Null input returns null here, while byte2Hex returns "".
				chars[j++] = DIGITS_LOWER[(bytes[i] & 0xf0) >>> 4];
				chars[j++] = DIGITS_LOWER[bytes[i] & 0x0f];
			}
		}
		return chars;
	}

	/**
	 * 将16进制字节数组转换成byte数组
	 * 
	 * @param srcBytes
	 *            ：原始字节数组
	 * @return
	 * @throws IllegalArgumentException 长度不是偶数时
	 */
	public static byte[] hex2Byte(byte[] srcBytes) {
		byte[] result = null;

		if (srcBytes != null) {
			int srcBytesLen = srcBytes.length;
			if (srcBytesLen % 2 != 0) {
				throw new IllegalArgumentException();
			}

			result = new byte[(srcBytesLen / 2)];
			String hexStr = null;
			for (int i = 0; i < srcBytesLen; i += 2) {
				// Each pair of ASCII hex characters is read with the platform charset. "ff" parses
				// to 255 and the cast yields -1, and a non-hex pair throws NumberFormatException.
				hexStr = new String(srcBytes, i, 2);
				result[i / 2] = (byte) Integer.parseInt(hexStr, 16);
			}
		}

		return result;
	}
}
