/*
 * Loads the amr-codec native library and hands two file paths to its native encoder, returning its
 * int result.
 */
package com.obvifen.x3dgame.lib;

public class AmrEncoder {
    static {
        System.loadLibrary("amr-codec");
    }

    public static int Pcm2Amr(String path1, String path2) {
        return EncodeWAVEFileToAMRFile(path1, path2);
    }

    public native static int EncodeWAVEFileToAMRFile(String path1, String path2);
}
