package com.hp.lft.common;

import com.hp.lft.common.logging.LogFactory;
import com.hp.lft.common.logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Built on tasklist, wmic and taskkill. Unlike the Unix helpers, processes here carry real session
 * IDs.
 */
class WindowsOSHelper extends OSHelperBase {
	
	private static final Logger logger = LogFactory.getLogger(WindowsOSHelper.class.getName());
	
	private static final String RUNTIME_LAUNCHER_FILE_NAME = "leanft.bat";
	
    private static final String UFT_PROCESS_NAME = "UFT.exe";
    private static final String SPRINTER_PROCESS_NAME = "SprinterRTE.exe";
    
	private List<String> conflictingProcessNames = new ArrayList<String>();
	
	/**
	 * areConflictingProcessesRunning reports true if either of these runs.
	 */
	WindowsOSHelper(){
		conflictingProcessNames.add(UFT_PROCESS_NAME);
		conflictingProcessNames.add(SPRINTER_PROCESS_NAME);
	}
	
	//////////////////////////////////////////////////////////////////////////ProcessHelper/////////////////////////////////////////////////////////
	/**
	 * This class should help with process data by way of the OS, such as querying process data from the Task Manager.
	 */
	static class ProcessHelper {
		private static final Logger logger = LogFactory.getLogger(ProcessHelper.class.getName());

		/**
		 * Extracts process details from a tasklist by using the tasklist command with a filter.
		 *
		 * @param tasklistFilter - the tasklist command filter. Doesn't have to be exclusive to one process.
		 * @return a list of ProcessInfo that contains all process information extracted with the filter.
		 */
		static List<ProcessInfo> getProcessInfo(String tasklistFilter) {

			List<ProcessInfo> processInfos = new ArrayList<>();

			// if process name is empty then produce currently running processes
			String processFilter = StringUtils.isNullOrEmpty(tasklistFilter) ? "" : "/fi \"" + tasklistFilter + "\"";

			Process p;
			try {
				// /fo CSV /nh gives quoted rows with no header: image name, PID, session name,
				// session number, memory usage.
				p = Runtime.getRuntime().exec("tasklist /fo CSV /nh " + processFilter);
			} catch (Exception e) {
				logger.error("failed to exec process", e);
				// Returns an empty list, never null, when tasklist cannot start.
				return processInfos;
			}
			try (
					InputStreamReader in = new InputStreamReader(p.getInputStream());
					BufferedReader input = new BufferedReader(in)
			) {
				String line;
				while ((line = input.readLine()) != null) {
					if (!line.isEmpty()) //no need to parse the last empty line
					{
						// A plain comma split. A memory value such as "1,024 K" splits into extra
						// fields, which are harmless because only the first four are read.
						String[] fields = line.split(",");
						for (int i = 0; i < fields.length; i++) {
							fields[i] = fields[i].replaceAll("^\"|\"$", "");
						}

						//ignore lines that hold a single field
						//the first field in the line is the process name, the second is the PID.
						if (fields.length == 1) {
							continue;
						}

						int processId = Integer.parseInt(fields[1]);
						ProcessInfo pInfo = new ProcessInfo(processId);

						// -1 is stored when the session number does not parse. getProcessesByName
						// treats a session of -1 as "no filter".
						int sessionId = -1;
						try {
							sessionId = Integer.parseInt(fields[3]);
						} catch (NumberFormatException ignored) {
						}
						pInfo.setSessionId(sessionId);
						pInfo.setSessionName(fields[2]);
						processInfos.add(pInfo);
					}
				}
			} catch (Exception ex) {
				// Any parse error ends the scan. Processes read before it are still returned.
				logger.error("getProcessInfo failure", ex);
			}

			return processInfos;
		}

		/**
		 * Receives a list of ProcessInfo objects and returns a list of all objects that satisfy a given predicate.
		 *
		 * @param processList - the list to extract values from.
		 * @param condition   - the statisfying condition.
		 * @return a list of all elements from processList that match the given condition.
		 */
		static List<ProcessInfo> getMatchingProcesses(List<ProcessInfo> processList, ProcessPredicate condition) {
			List<ProcessInfo> result = new ArrayList<>();

			for (ProcessInfo info : processList) {
				if (condition.isStatisfies(info)) {
					result.add(info);
				}
			}

			return result;
		}

		interface ProcessPredicate {
			boolean isStatisfies(ProcessInfo processInfo);
		}
	}
	
	//////////////////////////////////////////////////////////////////////////WinExecutionHelper/////////////////////////////////////////////////////////

	@Override
	public boolean isProcessAlive(int pid) {
		// The filter narrows tasklist to one PID, so any returned row means the process is alive.
		List<ProcessInfo> runningProcesses = ProcessHelper.getProcessInfo("PID eq " + pid);
		return !runningProcesses.isEmpty();
	}


	@Override
	public void closeProcess(int pid) {
		try {
			// /F forces termination. A failure to launch taskkill is only logged.
			Runtime.getRuntime().exec(String.format("taskkill /F /PID %s", pid));
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	//////////////////////////////////////////////////////////////////////////WinPathHelper/////////////////////////////////////////////////////////


	@Override
	public String getLeanFtHomeDirectory() {
		logger.entry("getLeanFtHomeDirectory");
		String leanFtHomeEnvVar = System.getenv(Constants.LEANFT_HOME_ENVIRONMENT_VARIABLE);

		if (!StringUtils.isNullOrEmpty(leanFtHomeEnvVar)) {
			logger.exit("getLeanFtHomeDirectory", leanFtHomeEnvVar);
			return leanFtHomeEnvVar;
		}
		logger.warn("getLeanFtHomeDirectory: no LEANFT_HOME env var");
		// 32-bit Program Files is preferred. Plain ProgramFiles is used only when the x86 variable
		// is absent.
		String programFilesPath = System.getenv("ProgramFiles(x86)");
		if (programFilesPath == null){
			programFilesPath = System.getenv("ProgramFiles");
		}

		Path leanFtStandalonePath = Paths.get(programFilesPath, "HPE","LeanFT");
		String leanFtHomeAsString = leanFtStandalonePath.toString();
		if (new File(leanFtHomeAsString).exists()){
			logger.exit("getLeanFtHomeDirectory", leanFtHomeAsString);
			return leanFtHomeAsString;
		}

		// A standalone LeanFT folder wins. Otherwise the UFT folder is returned without checking
		// that it exists.
		String uftHomeAsString = Paths.get(programFilesPath, "HPE","Unified Functional Testing").toString();
		logger.exit("getLeanFtHomeDirectory", uftHomeAsString);
		return uftHomeAsString;
	}


	@Override
	public String getUserConfigurationDirectory() {
		return Paths.get(System.getenv("LOCALAPPDATA"), "Hewlett-Packard", "LeanFT", "Preferences")
				.toString();
	}


	//////////////////////////////////////////////////////////////////////////WinProcessHelper/////////////////////////////////////////////////////////

	@Override
	public int getParentProcessId(int pid){
		// /value prints Key=Value. For example, trimmed output 'ParentProcessId=4' yields 4.
		// Returns 0 on an I/O or interrupt failure, or when nothing is printed because the process
		// is gone.
		String command = String.format("wmic process where ProcessId='%s' get parentprocessid /value", pid);

		try {
			//command looks like this: "ParentProcessId=PPID"
			String value = getValueOfCommand(command);
			return Integer.parseInt(value.split("=")[1]); //split by '=' and get the second part which is the PPID
		} catch (InterruptedException | IOException | ArrayIndexOutOfBoundsException e) {
			logger.error(e.getMessage(), e);
		}
		return 0;
	}


	@Override
	public String getProcessName(int pid){
		String command = String.format("wmic process where ProcessId='%s' get name /value", pid);

		try {
			//command looks like this: "Name=px.exe"
			String value = getValueOfCommand(command);
			// Returns an empty string on an I/O or interrupt failure, or when nothing is printed
			// because the process is gone.
			return value.split("=")[1]; //split by '=' and get the second part which is the process name
		} catch (InterruptedException | IOException | ArrayIndexOutOfBoundsException e) {
			logger.error(e.getMessage(), e);
		}
		return "";
	}


	@Override
	public int getFirstProcessIdOfProcessNameAndCmdLine(String processName, String cmdLineArg){
		// wmic matches the name exactly. The PID is the last space-separated token of the first
		// row containing cmdLineArg, so '...leanft.bat -x   1234' gives 1234.
		String command = String.format("wmic process where name='%s' get commandline, processid", processName);
		try {
			//command looks like this:
			//CommandLine                       ProcessId
			//<path>\leanft.bat <params> <PID>
			String value = getValueOfCommand(command);
			// The header line is skipped, so that it is never taken for a process.
			String[] processesCommandLines = value.substring(value.indexOf('\n') + 1).split("\n");
			for(String processCommandLine : processesCommandLines){
				if(processCommandLine.contains(cmdLineArg)) {
					// Trimming strips trailing spaces and carriage returns, so the last token is
					// the PID digits.
					processCommandLine = processCommandLine.trim();
					//extract PID
					int index = processCommandLine.lastIndexOf(' ');
					return Integer.parseInt(processCommandLine.substring(index + 1));
				}
			}
		} catch (InterruptedException | IOException e) {
			logger.error(e.getMessage(), e);
		}
		return -1;
	}

	private String getValueOfCommand(String command) throws IOException, InterruptedException {
		return getCommandResult(command).output;
	}


	@Override
	public CommandResult getCommandResult(String[] command) throws IOException, InterruptedException {
		Process process = Runtime.getRuntime().exec(command);
		return getCommandResultHelper(process);
    }

	/**
	 * String overload used by the wmic queries built with String.format.
	 */
	private CommandResult getCommandResult(String command) throws IOException, InterruptedException {
		Process process = Runtime.getRuntime().exec(command);
		return getCommandResultHelper(process);
	}

	private CommandResult getCommandResultHelper(Process process) throws InterruptedException {
		StreamReader reader = new StreamReader(process.getInputStream());
		// The reader starts before waitFor so a full stdout pipe cannot stall the child. join
		// ensures all output is captured.
		reader.start();
		process.waitFor();
		reader.join();
		String output = reader.getResult();
		CommandResult result = new CommandResult();
		result.output = output.trim();
		result.exitCode = process.exitValue();

		return result;
	}

	private String getRuntimeLauncherFileName() {
		return RUNTIME_LAUNCHER_FILE_NAME;
	}
	
    
	@Override
	public String getRuntimeWorkingDirectory() {
		// Always null on Windows.
		return null;
	}

	@Override
	public List<ProcessInfo> getProcessesByName(String processName, final int sessionId) {
		// receives a list of all running processes with the given image name
		List<ProcessInfo> runningProcesses = ProcessHelper.getProcessInfo("ImageName eq " + processName);
				
		// -1 means the session is unknown, so all processes with this image name are returned.
		if (sessionId != -1){
			return ProcessHelper.getMatchingProcesses(runningProcesses, new ProcessHelper.ProcessPredicate(){
				@Override
				public boolean isStatisfies(ProcessInfo p){
					return p.getSessionId() == sessionId;
				}
			});
		}
		
		return runningProcesses;
	}
	
	@Override
	public String getRuntimeLauncherPath() {
		String productPath = getLeanFtHomeDirectory();
		
		// Checks run in order: home is set, the home folder exists, then bin\leanft.bat exists.
		// Each failure throws InvalidPathException naming the path.
		if (StringUtils.isNullOrEmpty(productPath))
			throw new InvalidPathException(productPath, "Failed to locate the LeanFT installation on this machine");
		else if (!Io.directoryExists(productPath)) {
			throw new InvalidPathException(productPath, String.format("Failed to locate the LeanFT installation on this machine. Folder %s does not exist", productPath));
		}
		
		String launcherPath = Io.pathCombine(productPath, Io.pathCombine("bin", getRuntimeLauncherFileName()));
		
		if (!Io.fileExists(launcherPath)) {
			throw new InvalidPathException(launcherPath, String.format("Failed to locate the LeanFT engine %s on this machine.", launcherPath));
		}
		
		return launcherPath;
	}

	@Override
	public int getCurrentSessionId() {
		// get user name from environment variables
		String username = System.getenv("USERNAME");

		// get from tasklist a list of all processes running under this user
		List<ProcessInfo> runningProcesses = ProcessHelper.getProcessInfo("USERNAME eq " + username);

		// receive id of first process in list as the id of this session
		if (!runningProcesses.isEmpty()) {
			// The session of the first process owned by USERNAME is taken as this session. Returns
			// -1 if none is found.
			return runningProcesses.get(0).getSessionId();
		}

		return -1;
	}

	@Override
	public boolean areConflictingProcessesRunning(){
        for (String conflictingProcessName : conflictingProcessNames) {
            // Limited to the current session, unless that session is -1, in which case processes
            // in all sessions count.
            List<ProcessInfo> processes = getProcessesByName(conflictingProcessName);
            if (!processes.isEmpty()) {
                return true;
            }
			}

		return false;
	}

	@Override
	public List<ProcessInfo> getRuntimeProcesses() {
		// Looks up processes whose image name is leanft.bat in the current session.
		return getProcessesByName(getRuntimeLauncherFileName(), getCurrentSessionId());
	}

	@Override
	public String getUiLauncherProcessNameAndLocation() {
		return Paths.get(getLeanFtHomeDirectory(), "Tools", "bin", "LeanFT", "LeanFT.exe")
				.toString();
	}

	@Override
	public String getUiLauncherProcessName(){
		return "LeanFT.exe";
	}

}
