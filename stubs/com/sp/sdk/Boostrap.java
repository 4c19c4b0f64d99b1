// Stand-in for the native hpatchz patch library. It hands the work on to jbsdiff, so diffs are in
// bsdiff format. Results: 0 done, 1 bad command, 2 a file can't be read or written, 3 bad diff,
// 4 the new file's size differs.
package com.sp.sdk;

import io.sigpipe.jbsdiff.Patch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Boostrap {
	public static int hpatchzdir(String oldPath, String diffPath, String newPath, long newSize) {
		byte[] oldBytes;
		byte[] diffBytes;
		try {
			oldBytes = Files.readAllBytes(Paths.get(oldPath));
			diffBytes = Files.readAllBytes(Paths.get(diffPath));
		} catch (IOException e) {
			return 2;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			Patch.patch(oldBytes, diffBytes, out);
		} catch (Exception e) {
			return 3;
		}
		try {
			Files.write(Paths.get(newPath), out.toByteArray());
		} catch (IOException e) {
			return 2;
		}
		return newSize < 0 || out.size() == newSize ? 0 : 4;
	}

	/** cmd is "hpatchz [-option ...] old diff new"; options are skipped. */
	public static int hpatchzcmd(String cmd) {
		String[] words = cmd.trim().split("\\s+");
		List<String> paths = new ArrayList<>();
		for (int i = 1; i < words.length; i++) {
			if (!words[i].startsWith("-")) {
				paths.add(words[i]);
			}
		}
		if (paths.size() < 3) {
			return 1;
		}
		return hpatchzdir(paths.get(0), paths.get(1), paths.get(2), -1);
	}
}
