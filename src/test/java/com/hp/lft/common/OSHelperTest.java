/*
 * Tests how the factory picks a helper from os.name, and checks the host helper's paths, the Mac
 * fallback home, how startProcessSafe rejects bad paths, and getCommandResult. The path assertions
 * use Linux separators and layout, so these tests assume a Linux host.
 */
package com.hp.lft.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.InvalidPathException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The build sets LEANFT_HOME for the tests.
 */
public class OSHelperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit builds a new instance for each test, so this field reads os.name before any test
	 * changes it.
	 */
	private final OSHelper helper = OSHelperFactory.getOSHelper();

	@Test
	public void factoryPicksTheHelperByOsName() {
		// Saved so the finally block can restore it; the other tests build their helper from
		// os.name.
		String osName = System.getProperty("os.name");
		try {
			System.setProperty("os.name", "Windows 10");
			assertTrue(OSHelperFactory.getOSHelper() instanceof WindowsOSHelper);
			System.setProperty("os.name", "Mac OS X");
			assertTrue(OSHelperFactory.getOSHelper() instanceof MacOSHelper);
			// Any name without the Windows or Mac prefix falls through to the Linux helper.
			System.setProperty("os.name", "Linux");
			assertTrue(OSHelperFactory.getOSHelper() instanceof LinuxOSHelper);
		} finally {
			System.setProperty("os.name", osName);
		}
	}

	@Test
	public void linuxPathsFollowLeanFtHome() {
		String home = System.getenv("LEANFT_HOME");

		assertEquals(home, helper.getLeanFtHomeDirectory());
		assertEquals(home + "/bin/leanft", helper.getRuntimeLauncherPath());
		assertEquals(home + "/lwe/lightweight-engine", helper.getRuntimeWorkingDirectory());
		assertEquals(home + "/Tools/bin/leanft/" + helper.getUiLauncherProcessName(), helper.getUiLauncherProcessNameAndLocation());
		assertEquals(System.getProperty("user.home") + "/.leanft/preferences", helper.getUserConfigurationDirectory());
	}

	@Test
	public void macFallbackHomeIsInUserHomeOnlyWhenItExists() {
		String userHome = System.getProperty("user.home");
		try {
			// Pointing user.home at the temporary folder lets the test control whether the
			// per-user install exists.
			System.setProperty("user.home", folder.getRoot().getPath());
			MacOSHelper mac = new MacOSHelper();
			// With no Applications/LeanFT under user.home, the system-wide folder is expected.
			assertEquals("/Applications/LeanFT", mac.getFallbackLeanFtHome());

			File userInstall = new File(folder.getRoot(), "Applications/LeanFT");
			assertTrue(userInstall.mkdirs());
			// Once the folder exists under user.home, it is expected to take precedence.
			assertEquals(userInstall.getPath(), mac.getFallbackLeanFtHome());
		} finally {
			System.setProperty("user.home", userHome);
		}
	}

	@Test
	public void startProcessSafeRejectsAnEmptyOrMissingPath() {
		assertThrows(InvalidPathException.class, () -> helper.startProcessSafe(""));
		assertThrows(InvalidPathException.class, () -> helper.startProcessSafe(new File(folder.getRoot(), "missing").getPath()));
	}

	@Test
	public void getCommandResultGivesTrimmedOutputAndExitCode() throws Exception {
		// The leading space and the final newline must be trimmed while the inner line break
		// stays; exit 3 shows the real code passes through, not merely 0 or 1.
		CommandResult result = helper.getCommandResult(new String[]{"/bin/sh", "-c", "echo ' first'; echo second; exit 3"});

		assertEquals("first\nsecond", result.output);
		assertEquals(3, result.exitCode);
	}
}
