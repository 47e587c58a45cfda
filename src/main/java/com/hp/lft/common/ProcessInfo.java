package com.hp.lft.common;

/**
 * A running process as the helpers report it: its PID, its session and, where the helper reads it,
 * its command line.
 */
public class ProcessInfo {

	private final int pid;
	private int sessionId;
	private String sessionName;
	private String commandLineArgs;

	public ProcessInfo(int pid) {
		this.pid = pid;
	}

	public int getPid() {
		return pid;
	}

	public int getSessionId() {
		return sessionId;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionName() {
		return sessionName;
	}

	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	/**
	 * @return the command line, or null where the helper does not read it
	 */
	public String getCommandLineArgs() {
		return commandLineArgs;
	}

	public void setCommandLineArgs(String commandLineArgs) {
		this.commandLineArgs = commandLineArgs;
	}
}
