/*
 * Runs as a thread that reads an input stream line by line, discarding every line until the stream
 * ends. It then closes the stream, even when reading throws, and ignores any error from closing.
 */
package com.mobile.trsh.power.boost.common.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamDrainer extends Thread {
	String label;
	InputStream stream;

	StreamDrainer(InputStream stream, String label) {
		this.stream = stream;
		this.label = label;
	}

	@Override
	public final void run() {
		try {

			InputStreamReader reader = new InputStreamReader(stream);
			BufferedReader br = new BufferedReader(reader);
			// Read and discard everything until the stream ends
			while (br.readLine() != null)
				;

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception ex) {
				}
			}
		}
	}

}
