/*
 * Gives Logger a new LogPrinter through setPrinter.
 */
package com.just.dpn.util;

import app.log.Logger;

public class Initializer {

	public static void init() {
		Logger.setPrinter(new Logger.LogPrinter());
	}

}
