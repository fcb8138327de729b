/*
 * Part of the stand-in for the speech-recognition service (not available here).
 */
package com.iflytek.cloud;

public class SpeechError {
}
