package com.ralsanix.a347.bean;

/**
 * One choice of a picker: the command byte, the value as hex text, and the name shown.
 */
public class InstructionBean extends BaseBean {
    private byte msgType;
    private String instruction;
    private String name;

    public InstructionBean(byte msgType, String instruction, String name) {
        this.msgType = msgType;
        this.instruction = instruction;
        this.name = name;
    }

    public byte getMsgType() {
        return msgType;
    }

    public String getInstruction() {
        return instruction;
    }

    /**
     * The picker shows this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
