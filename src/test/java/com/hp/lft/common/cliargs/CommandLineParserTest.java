/*
 * Checks how CommandLineParser splits arguments into simple values and dash flags with optional
 * values, and which malformed arguments it rejects.
 */
package com.hp.lft.common.cliargs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class CommandLineParserTest {

	private static CommandLineParser parse(String... args) {
		CommandLineParser parser = new CommandLineParser(args);
		parser.parse();
		return parser;
	}

	@Test
	public void parsesValuesAndFlagsWithOneSharedIndex() {
		// Simple values and flags share one index, and a consumed value takes no slot: title 0,
		// -name message 1, -v 2, -level=3 3, -empty= 4, file.txt 5.
		CommandLineParser parser = parse("title", "-name", "message", "-v", "-level=3", "-empty=", "file.txt", "-last");

		assertEquals(2, parser.getSimpleArgs().size());
		assertEquals("file.txt", parser.getSimpleArgs().get(1).getArgValue());
		assertEquals(5, parser.getSimpleArgs().get(1).getArgIndex());
		// The five flags are name, v, level, empty and last.
		assertEquals(5, parser.getFlagArgs().size());
		assertEquals("message", parser.getFlagArg("name").getArgValue());
		assertEquals(1, parser.getFlagArg("name").getArgIndex());
		// a flag before a flag, or last, has no value
		assertNull(parser.getFlagArg("v").getArgValue());
		assertNull(parser.getFlagArg("last").getArgValue());
		assertEquals("3", parser.getFlagArg("level").getArgValue());
		// "-empty=" gives an empty string, while a flag with no equals sign and no following value
		// gives null.
		assertEquals("", parser.getFlagArg("empty").getArgValue());
		// message was consumed as the value of -name, so it is neither a flag nor a simple value.
		assertFalse(parser.hasFlagArg("message"));
	}

	@Test
	public void rejectsALoneDashAndTwoEqualSigns() {
		// A bare dash and a doubled equals sign must each throw IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> parse("title", "-"));
		assertThrows(IllegalArgumentException.class, () -> parse("-a==b"));
	}
}
