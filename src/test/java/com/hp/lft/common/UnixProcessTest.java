/*
 * Copies /bin/sleep into a temporary folder under chosen relative paths, starts the copies through
 * the helper, and checks name and command-line lookup, PID queries and closing by PID. startSleep
 * and inspectAndClose are shared with WindowsOSHelperTest.
 */
package com.hp.lft.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts copies of sleep under names of the test's own and finds them through the Linux helper.
 */
public class UnixProcessTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final OSHelper helper = OSHelperFactory.getOSHelper();
	/**
	 * Set by each test so that stopProcess can destroy the child even after a failed assertion.
	 */
	private Process process;

	/**
	 * Starts a copy of sleep at the given path below the test's folder.
	 */
	static Process startSleep(OSHelper helper, File folder, String path, String seconds) throws IOException {
		File copy = new File(folder, path);
		// Creates nested folders such as leanft.js, so a name containing a slash works.
		copy.getParentFile().mkdirs();
		// Files.copy throws if the target exists, so each path can be used only once per folder.
		Files.copy(Paths.get("/bin/sleep"), copy.toPath());
		// Files.copy is not required to keep file attributes, so the execute bit is set
		// explicitly.
		assertTrue(copy.setExecutable(true));
		// seconds is the only argument, so the command line ends with the path, a space and this
		// number.
		return helper.startProcessSafe(copy.getPath(), seconds);
	}

	@After
	public void stopProcess() {
		process.destroy();
	}

	@Test
	public void findsProcessesByNameAndCommandLine() throws Exception {
		process = startSleep(helper, folder.getRoot(), "leanft.js/node", "301");

		List<ProcessInfo> found = helper.getProcessesByName("leanft.js/node");
		// Exactly one match is expected, so no other process may have this name while the test
		// runs.
		assertEquals(1, found.size());
		assertTrue(found.get(0).getCommandLineArgs().endsWith("leanft.js/node 301"));
		int pid = found.get(0).getPid();
		assertEquals(pid, helper.getFirstProcessIdOfProcessNameAndCmdLine("leanft.js/node", "301"));
		assertEquals(pid, helper.getRuntimeProcesses().get(0).getPid());
		// The same name with a different argument must not match, so the command line is checked
		// as well as the name; -1 means not found.
		assertEquals(-1, helper.getFirstProcessIdOfProcessNameAndCmdLine("leanft.js/node", "302"));
		assertEquals(-1, helper.getFirstProcessIdOfProcessNameAndCmdLine("lft-no-such-process", ""));
		assertFalse(helper.areConflictingProcessesRunning());
		assertEquals(0, helper.getCurrentSessionId());
	}

	/**
	 * The timeout makes the test fail rather than hang if reading the long command line blocks.
	 */
	@Test(timeout = 60000)
	public void inspectsAndClosesAProcessByPid() throws Exception {
		// Leading zeros make a command line longer than a pipe's buffer.
		process = startSleep(helper, folder.getRoot(), "lftsleep", String.format("%070000d", 302));
		// %070000d pads 302 with zeros to 70,000 digits, and the lookup by "302" must still find
		// it.
		int pid = helper.getFirstProcessIdOfProcessNameAndCmdLine("lftsleep", "302");

		inspectAndClose(helper, process, pid, "lftsleep");
	}

	/**
	 * Checks a running child process of this JVM by its PID, then closes it.
	 */
	static void inspectAndClose(OSHelper helper, Process process, int pid, String name) throws InterruptedException {
		// On common JVMs the RuntimeMXBean name has the form pid@host; the part before @ is this
		// JVM's PID, which is the parent of the started copy.
		String ownPid = ManagementFactory.getRuntimeMXBean().getName().split("@")[0];
		assertTrue(helper.isProcessAlive(pid));
		assertEquals(Integer.parseInt(ownPid), helper.getParentProcessId(pid));
		assertEquals(name, helper.getProcessName(pid));

		helper.closeProcess(pid);
		// Returns false if the process is still running after 10 seconds.
		assertTrue(process.waitFor(10, TimeUnit.SECONDS));
		assertFalse(helper.isProcessAlive(pid));
		// Once the process is gone, the helper is expected to return 0 and an empty name rather
		// than throw.
		assertEquals(0, helper.getParentProcessId(pid));
		assertEquals("", helper.getProcessName(pid));
	}
}
