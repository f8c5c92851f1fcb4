package com.ralsanix.a347.Utils;

/**
 * Byte helpers for the meter's commands.
 */
public class ByteUtil {

    /**
     * @return the four bytes of value, most significant first
     */
    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }
}
