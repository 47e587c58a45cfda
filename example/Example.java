import com.hp.lft.common.OSHelper;
import com.hp.lft.common.OSHelperFactory;
import com.hp.lft.common.ProcessInfo;
import com.hp.lft.common.cliargs.CommandLineParser;
import com.hp.lft.common.cliargs.SimpleArg;

/**
 * Prints the install and configuration paths of the running platform's helper and the processes
 * that have the names given.
 * <p>
 * Usage: java -cp target/classes example/Example.java NAME...
 */
public class Example {

	public static void main(String[] args) {
		CommandLineParser parser = new CommandLineParser(args);
		parser.parse();

		OSHelper helper = OSHelperFactory.getOSHelper();
		System.out.println("helper:             " + helper.getClass().getSimpleName());
		System.out.println("home:               " + helper.getLeanFtHomeDirectory());
		System.out.println("runtime launcher:   " + helper.getRuntimeLauncherPath());
		System.out.println("runtime directory:  " + helper.getRuntimeWorkingDirectory());
		System.out.println("user configuration: " + helper.getUserConfigurationDirectory());
		System.out.println("UI launcher:        " + helper.getUiLauncherProcessNameAndLocation());
		System.out.println("current session:    " + helper.getCurrentSessionId());

		for (SimpleArg name : parser.getSimpleArgs()) {
			for (ProcessInfo process : helper.getProcessesByName(name.getArgValue())) {
				System.out.println(name.getArgValue() + ": PID " + process.getPid() + ", session "
						+ process.getSessionId() + ", command line: " + process.getCommandLineArgs());
			}
		}
	}
}
