/*
 * Console logging helpers that print "[tag] msg" to standard output, prefixed by E or W for e and
 * w.
 */
package pl.mibedex.colormixer.commons.util;

class MixerUtils {
		
	public static void d(String tag, String msg){
		System.out.println("[" + tag + "] " + msg);
	}

	public static void e(String tag, String msg){
		System.out.println("E [" + tag + "] " + msg);
	}

	public static void w(String tag, String msg){
		System.out.println("W [" + tag + "] " + msg);
	}

}
