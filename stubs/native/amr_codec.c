/*
 * Replacement for the amr-codec native library (not available here): AmrEncoder's JNI
 * function, encoding 16-bit mono 8 kHz PCM to AMR-NB (12.2 kbit/s) with Debian's
 * libopencore-amrnb. Returns 0 on success, -1 on failure.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <opencore-amrnb/interf_enc.h>

JNIEXPORT jint JNICALL
Java_com_obvifen_x3dgame_lib_AmrEncoder_EncodeWAVEFileToAMRFile(JNIEnv *env, jclass clazz, jstring jin, jstring jout)
{
	const char *inPath = (*env)->GetStringUTFChars(env, jin, NULL);
	const char *outPath = (*env)->GetStringUTFChars(env, jout, NULL);
	FILE *in = fopen(inPath, "rb");
	FILE *out = in ? fopen(outPath, "wb") : NULL;
	int ret = -1;
	if (in && out) {
		void *enc = Encoder_Interface_init(0);
		short pcm[160];
		unsigned char frame[64];
		size_t n;
		fwrite("#!AMR\n", 1, 6, out);
		while ((n = fread(pcm, sizeof(short), 160, in)) > 0) {
			if (n < 160)
				memset(pcm + n, 0, (160 - n) * sizeof(short));
			int len = Encoder_Interface_Encode(enc, MR122, pcm, frame, 0);
			if (len > 0)
				fwrite(frame, 1, len, out);
		}
		Encoder_Interface_exit(enc);
		ret = 0;
	}
	if (in)
		fclose(in);
	if (out)
		fclose(out);
	(*env)->ReleaseStringUTFChars(env, jin, inPath);
	(*env)->ReleaseStringUTFChars(env, jout, outPath);
	return ret;
}
