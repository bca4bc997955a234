package com.akamai.android.analytics;

/**
 * This class is used to allow us to know whether there's more than one instance of the Akamai Analytics collector or not 
 * while a diagnostic log is being run 
 * This is directly related to the diagnostic logging enablement. 
 * 
 */
public class AMA_InstanceManager {
	private boolean isDiagnosticEnabled;
	private int instanceCount;
	
	/**
	 * Holder class: the instance is created on the first getInstance call, and class loading makes
	 * that creation happen once.
	 */
	private static class CreateInstance {
		private static final AMA_InstanceManager instance =
				new AMA_InstanceManager();
	}
	
	private AMA_InstanceManager () {
		this.instanceCount = 0;
		this.isDiagnosticEnabled = false;
	}
	
	public static AMA_InstanceManager getInstance () {
		return CreateInstance.instance;
	}
	
	/**
	 * Returns the count left after this call. It goes below zero if deregister is called more
	 * often than register.
	 */
	public int deregister() {
		this.instanceCount -= 1;
		return this.instanceCount;
	}
	
	public boolean getDiagnosticStatus() {
		return this.isDiagnosticEnabled;
	}
	
	public void register() {
		this.instanceCount += 1;
	}
	
	/**
	 * Example setDiagnosticStatus(true);
	 */
	public void setDiagnosticStatus (boolean isEnabled) {
		this.isDiagnosticEnabled = isEnabled;
	}
	
}
