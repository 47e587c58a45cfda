/*
 * Runs WindowsOSHelper directly, whatever the host, through process lookup, sessions, conflict
 * detection and closing, reusing UnixProcessTest's sleep copy named UFT.exe. A second test checks
 * that the launcher path is returned only once both LEANFT_HOME and bin/leanft.bat exist.
 */
package com.hp.lft.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the Windows helper through the stand-in in stubs/windows, which the build puts first on
 * PATH, with USERNAME set to a user that has no processes.
 */
public class WindowsOSHelperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final OSHelper helper = new WindowsOSHelper();

	@Test
	public void findsInspectsAndClosesAProcess() throws Exception {
		Process process = UnixProcessTest.startSleep(helper, folder.getRoot(), "UFT.exe", "305");
		try {
			final int pid = helper.getFirstProcessIdOfProcessNameAndCmdLine("UFT.exe", "305");
			assertEquals(-1, helper.getFirstProcessIdOfProcessNameAndCmdLine("UFT.exe", "306"));
			// An empty command-line filter matches any command line for that name.
			assertEquals(pid, helper.getFirstProcessIdOfProcessNameAndCmdLine("UFT.exe", ""));
			// With this test's setup, the Windows helper is expected to report -1 as the current
			// session.
			assertEquals(-1, helper.getCurrentSessionId());
			// Looking up the lowercase uft.exe must still find the process; the match supplies the
			// session for the next check.
			ProcessInfo found = helper.getProcessesByName("uft.exe").stream().filter(p -> p.getPid() == pid).findFirst().get();
			assertTrue(helper.getProcessesByName("UFT.exe", found.getSessionId()).stream().anyMatch(p -> p.getPid() == pid));
			// A running UFT.exe is expected to count as a conflicting process.
			assertTrue(helper.areConflictingProcessesRunning());
			UnixProcessTest.inspectAndClose(helper, process, pid, "UFT.exe");
		} finally {
			// Runs even when an assertion fails before inspectAndClose has closed the process.
			process.destroy();
		}
	}

	@Test
	public void runtimeLauncherPathNeedsTheHomeFolderAndTheLauncher() throws Exception {
		Path home = Paths.get(System.getenv("LEANFT_HOME"));
		Path launcher = home.resolve("bin").resolve("leanft.bat");
		// Deletes from the file up to home, since deleteIfExists fails on a directory that is not
		// empty.
		Files.deleteIfExists(launcher);
		Files.deleteIfExists(launcher.getParent());
		Files.deleteIfExists(home);

		assertThrows(InvalidPathException.class, helper::getRuntimeLauncherPath);
		Files.createDirectories(launcher.getParent());
		// The folder alone is not enough: the launcher file itself must exist.
		assertThrows(InvalidPathException.class, helper::getRuntimeLauncherPath);
		Files.createFile(launcher);
		assertEquals(launcher.toString(), helper.getRuntimeLauncherPath());
	}
}
