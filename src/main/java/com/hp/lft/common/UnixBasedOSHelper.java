package com.hp.lft.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Process queries shell out to /bin/sh and ps. getCurrentSessionId is not overridden, so session
 * IDs here are always 0.
 */
abstract class UnixBasedOSHelper extends OSHelperBase {

	@Override
	public String getRuntimeWorkingDirectory() {
		return getRuntimeLocation();
	}
	
	private String[] getCloseRuntimeCommand() {
		return new String[]{getRuntimeLauncherPath(), "stop"};
	}
	
	@Override
	public String getLeanFtHomeDirectory() {
    	String leanFtHome = System.getenv(Constants.LEANFT_HOME_ENVIRONMENT_VARIABLE);
    	
		// If we're not running in the context of a LeanFT installation we try to fallback to the default explicit location.. 
		if (StringUtils.isNullOrEmpty(leanFtHome)) {
			leanFtHome = getFallbackLeanFtHome();
		}
		
		return leanFtHome;
	}
	
	@Override
	public boolean isProcessAlive(int pid){
		//there is no session for linux
		List<ProcessInfo> processInfos = getAllProcesses();
		// Lists every process instead of asking ps about one PID, and stops at the first PID
		// match.
		for(ProcessInfo processInfo:processInfos){
			if(processInfo.getPid() == pid){
				return true;
			}
		}
		return false;
	}

	/**
	* Finds the first process with the given name whose command line contains the given argument.
	* @param processName 
	* @param cmdLineArg 
	* @return first found process PID or -1 if process is not found
	*/
	@Override
	public int getFirstProcessIdOfProcessNameAndCmdLine(String processName, String cmdLineArg){
		// get all processes with the processName
		List<ProcessInfo> pInfos = getProcessesByName(processName, getCurrentSessionId());
		
		// if no process with the name return -1
		if((pInfos == null) || pInfos.isEmpty()){ return -1; }

		// return the first process whose command line contains the given argument
		for(ProcessInfo pInfo : pInfos){
			// An empty cmdLineArg matches any command line, so the first listed process is
			// returned.
			if(pInfo.getCommandLineArgs().contains(cmdLineArg)) {return pInfo.getPid();}
		}
		
		// no process with the given process name (and session id) was found
		return -1;
	}
	
	@Override
	public void closeProcess(int pid) {
		try {
			// Sends kill's default signal and does not wait. An IOException is only printed, so
			// callers see no failure.
			Runtime.getRuntime().exec(String.format("kill %s", pid));
		} catch (IOException e) {
			 e.printStackTrace();
		}
	}
	
	@Override
	public boolean areConflictingProcessesRunning() {
		return false;
	}
	
	@Override
	public int getParentProcessId(int pid) {
		// Stays 0 if the ps call fails with an I/O or interrupt error, or prints nothing because
		// the process is gone.
		int parentPid = 0;
		// 'ppid=' suppresses the header. For example, output ' 1234' is trimmed and parsed to
		// 1234.
		String[] command = {"/bin/sh", "-c", String.format("ps -o ppid= -p %s", pid)};

		try {
			String value = getValueOfCommand(command);
			parentPid = Integer.parseInt(value);
		} catch (InterruptedException | IOException | NumberFormatException e) {
			e.printStackTrace();
		}

		return parentPid;
	}
	
	@Override
	public String getProcessName(int pid) {
			
		final String SLASH = "/";
	
		String processName = "";
		// 'comm=' prints the name with no header. Any directory prefix is dropped, so
		// /usr/bin/node gives node.
		String[] command = {"/bin/sh", "-c", String.format("ps -p %s -o comm=", pid)};

		try {
			String value = getValueOfCommand(command);
			String[] nameArray = value.split(SLASH);
			processName = nameArray[nameArray.length-1];
		} catch (InterruptedException | IOException e) {
			e.printStackTrace();
		}

		return processName;
	}
	
	private String getValueOfCommand(String[] command) throws IOException, InterruptedException {
		return getCommandResult(command).output;
	}
	
	@Override
	public CommandResult getCommandResult(String[] command) throws IOException, InterruptedException {
		// Only stdout is collected; stderr is never read.
		Process process = new ProcessBuilder(command).start();
		StreamReader reader = new StreamReader(process.getInputStream());

		// The reader starts before waitFor so a full stdout pipe cannot stall the child. join
		// guarantees all output is in before getResult.
		reader.start();
		process.waitFor();
		reader.join();

		String output = reader.getResult();
		CommandResult result = new CommandResult();
		// Trimming removes the trailing newline, which callers rely on before parseInt.
		result.output = output.trim();
		result.exitCode = process.exitValue();

		return result;
	}
	
	/**
	 * Matching is by substring over the whole ps line, and lines containing 'sh' anywhere are
	 * dropped. awk keeps the PID plus command fields $8 to $15.
	 */
	@Override
	public List<ProcessInfo> getProcessesByName(String processName, int sessionId) {
		// the process name is passed as a positional shell argument so it is never parsed as shell code
		String[] cmd = {"/bin/sh", "-c", "ps -efww | grep -v \"grep\" | " +
				"grep -v \"sh\" | grep \"$1\" | awk '{print $2,$8,$9,$10,$11,$12,$13,$14,$15}'", "sh", processName};
		return pidsToProcessInfoList(sessionId, cmd);
	}
	
	private List<ProcessInfo> getAllProcesses() {
		// NR>1 drops the ps header line. No name filtering is applied.
		String[] cmd = {"/bin/sh", "-c", "ps -efww | awk '{print $2,$8,$9,$10,$11,$12,$13,$14,$15}' | awk '{if(NR>1)print}'"};
		return pidsToProcessInfoList(getCurrentSessionId(), cmd);
	}
	
	private List<ProcessInfo> pidsToProcessInfoList(int sessionId, String[] cmdToProducePids) {
		List<ProcessInfo> processInfos = new ArrayList<>();
		try {
			// each output line of the command holds a process ID followed by its command line
			ProcessBuilder builder = new ProcessBuilder(cmdToProducePids);
			Process process = builder.start();
			InputStream inputStream = process.getInputStream();
			try (
					InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
					BufferedReader input = new BufferedReader(inputStreamReader))
			{
				String line;
	
				while ((line = input.readLine()) != null) {
					if (line.isEmpty())
						continue;
					// Splits on single whitespace characters and rejoins with single spaces. For
					// example, '42 node app.js' gives PID 42 and args 'node app.js'.
					String[] cmdLineParts = line.split("\\s");
					int processId = Integer.parseInt(cmdLineParts[0].trim());
					ProcessInfo processInfo = new ProcessInfo(processId);
					// The session ID is the caller's value, not read from ps. The session name is
					// always empty.
					processInfo.setSessionId(sessionId);
					processInfo.setSessionName("");
					StringBuilder stringBuilder = new StringBuilder();
					for (int i = 1; i < cmdLineParts.length; i++) {
						if (stringBuilder.length() > 0)
							stringBuilder.append(" ");
						stringBuilder.append(cmdLineParts[i]);
					}
					String cmdLineArgs = stringBuilder.toString();
					processInfo.setCommandLineArgs(cmdLineArgs);
					processInfos.add(processInfo);
				}
				// Waits only after the whole listing is read, so a listing longer than the pipe's
				// buffer cannot stall the command.
				process.waitFor();
			}
		} catch (IOException | InterruptedException ex) {
			ex.printStackTrace();
		}
		// On an I/O or interrupt failure, the entries parsed so far are returned. The result is
		// never null.
		return processInfos;
	}
	
	private String getRuntimeLocation() {
		String leanFtHome = getLeanFtHomeDirectory();
		// For example, LEANFT_HOME=/opt/leanft gives /opt/leanft/lwe/lightweight-engine.
		return String.format("%s/%s", leanFtHome, "lwe/lightweight-engine");
	}
	
	protected abstract String getFallbackLeanFtHome();

	@Override
	public List<ProcessInfo> getRuntimeProcesses() {
        // Puts all leanft.js running process/es pids in the output stream of the command and returns it
        String[] cmd = {"/bin/sh", "-c",
                "ps -ef | grep -v \"grep\" | grep -v \"sh\" | grep \"node\" | grep \"leanft.js\"" +
                        " | awk '{print $2}'"};

        // Each output line holds only a PID, so the returned entries have empty command lines.
        return pidsToProcessInfoList(getCurrentSessionId(), cmd);
	}
}
