package com.belsanex.cn.ganga.base;

/** Shows hidden log bytes as hex; it decodes nothing. */
public class IUtils {

    public static String bytesToString(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }
}
