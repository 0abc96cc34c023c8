package com.belsanex.cn.ganga.d;

/** Hidden log strings of the tasks; these are placeholder bytes. */
public final class TaskLog {
    public static final byte[] DESTROY = {(byte) 0x9e, 0x41, 0x07, (byte) 0xd3};
    public static final byte[] EXIT = {0x5a, (byte) 0xc8, 0x13, 0x6f};
    public static final byte[] CHARGE = {(byte) 0xb2, 0x2d, 0x74, 0x08};
    public static final byte[] PAY = {0x3c, (byte) 0xe5, 0x19, (byte) 0x8a};
}
