package com.ralsanix.a347.Utils;

/**
 * Frames a command for the meter: 0xAB 0xCD, a length byte (payload + 2), the payload, then the
 * 16-bit big-endian sum of every byte before it.
 */
public class MsgSet {

    public byte[] getSentByte(byte[] payload) {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = (byte) 0xAB;
        frame[1] = (byte) 0xCD;
        frame[2] = (byte) (payload.length + 2);
        System.arraycopy(payload, 0, frame, 3, payload.length);
        // Unsigned sum of the start bytes, the length and the payload, kept to 16 bits
        int sum = 0;
        for (int i = 0; i < payload.length + 3; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 2] = (byte) (sum >> 8);
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }
}
