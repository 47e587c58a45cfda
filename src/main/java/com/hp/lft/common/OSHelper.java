package com.hp.lft.common;

import java.io.IOException;
import java.util.List;

/**
 * The Unix helpers report session ID 0 for every process. Only the Windows helper queries real
 * session IDs.
 */
public interface OSHelper {
    /**
     * this method returns the current session ID
     */
    int getCurrentSessionId();
    
    /**
     * Returns the runtime working directory
     */
    public String getRuntimeWorkingDirectory();

    /**
     * Returns the runtine launcher (leanft) full path in operating system
     */
	public String getRuntimeLauncherPath();

	/**
	 * Full path of the UI launcher. On each platform its last path element equals
	 * getUiLauncherProcessName().
	 */
	public String getUiLauncherProcessNameAndLocation();

	/**
	 * File name only, with no directory.
	 */
	public String getUiLauncherProcessName();

    /**
     * This method verifies if a predefined list of applications which will create conflicts in runtime are running at the moment.
     */
	boolean areConflictingProcessesRunning();
    
    /**
     * Returns a list of running processes with a given process name
     */
	List<ProcessInfo> getProcessesByName(String processName);

    /**
     * Returns a list of running processes with a given process name and session id
     */
	List<ProcessInfo> getProcessesByName(String processName, int sessionId);

	/**
	 * Returns a list of running runtime processes
	 */
	List<ProcessInfo> getRuntimeProcesses();

    /**
     * this method verifies if a process with a given PID is running
     */
	public boolean isProcessAlive(int processId) ;

	/**
	 * close a process with the given pid
	 * @param pid
	 */
	public void closeProcess(int pid);


	/**
	 * this method launches an application
	 * @param fileName FilenName to start
	 * @param args arguments that should be passed to the application
	 */
	public Process startProcessSafe(String fileName, String... args) throws IOException;

	/**
	 * this method returns the product installation directory.
	 */
	public abstract String getLeanFtHomeDirectory();
	
    /**
     * Returns the directory in which the user-specific configuration files should be stored.
     */
	public String getUserConfigurationDirectory();

	 /**
   * this method return the parent process id
   * @param pid
   */
	public int getParentProcessId(int pid);
	  
	/**
   * this method return the process name by PID
   * @param pid
   */
	public String getProcessName(int pid);
	
	 /**
   * this method return the first process's PID matching the given name and command line string.
   */
	public int getFirstProcessIdOfProcessNameAndCmdLine(String processName, String cmdLineArg);
		
	/**
	 * this method executes the given command and returns its output and exit status.
	 */
	public CommandResult getCommandResult(String[] command) throws IOException, InterruptedException;

}
