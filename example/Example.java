import com.hp.lft.common.OSHelper;
import com.hp.lft.common.OSHelperFactory;
import com.hp.lft.common.ProcessInfo;
import com.hp.lft.common.cliargs.CommandLineParser;
import com.hp.lft.common.cliargs.SimpleArg;

/**
 * Prints the install and configuration paths of the running platform's helper and the processes
 * that have the names given.
 * <p>
 * Usage: java -cp target/classes example/Example.java [-os=OS_NAME] [-session=ID] NAME...
 * <p>
 * -os sets os.name before the helper is made, so that a platform's helper runs elsewhere. The
 * JDK's process launcher reads os.name once, on its first use, so a process is started first.
 * -session looks for the processes in that session instead of the current one (-1: in all).
 */
public class Example {

	public static void main(String[] args) throws Exception {
		CommandLineParser parser = new CommandLineParser(args);
		parser.parse();
		if (parser.hasFlagArg("os")) {
			new ProcessBuilder("true").start().waitFor();
			System.setProperty("os.name", parser.getFlagArg("os").getArgValue());
		}

		OSHelper helper = OSHelperFactory.getOSHelper();
		System.out.println("helper:             " + helper.getClass().getSimpleName());
		System.out.println("home:               " + helper.getLeanFtHomeDirectory());
		System.out.println("runtime launcher:   " + helper.getRuntimeLauncherPath());
		System.out.println("runtime directory:  " + helper.getRuntimeWorkingDirectory());
		System.out.println("user configuration: " + helper.getUserConfigurationDirectory());
		System.out.println("UI launcher:        " + helper.getUiLauncherProcessNameAndLocation());
		System.out.println("current session:    " + helper.getCurrentSessionId());

		int session = parser.hasFlagArg("session")
				? Integer.parseInt(parser.getFlagArg("session").getArgValue()) : helper.getCurrentSessionId();
		for (SimpleArg name : parser.getSimpleArgs()) {
			for (ProcessInfo process : helper.getProcessesByName(name.getArgValue(), session)) {
				System.out.println(name.getArgValue() + ": PID " + process.getPid() + ", session "
						+ process.getSessionId() + ", command line: " + process.getCommandLineArgs());
			}
		}
	}
}
