/*
 * Writes each log message to the console and, as a structured map, to a diagnostics connection
 * manager. Each public method builds a console line prefixed with the calling file, method and
 * line. It wraps that line in a reportLogs map and then sends it, queues it, or does neither. The
 * console write depends only on isLoggingEnabled.
 */
package com.akamai.android.analytics.sdkutils;

import android.text.TextUtils;
import android.util.Log;

import com.akamai.android.analytics.AMA_InstanceManager;
import com.akamai.android.analytics.integrationdiagnoser.AMA_ConnectionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Messages produced before a diagnoser is set are queued, on a device whose diagnostics are on,
 * and flushed in order ahead of the next message once one is available. Elsewhere no diagnoser
 * comes, and the messages go to the console alone.
 */
public class AMA_Logger {
	
	/**
	 * Controls only the console output; sending to the diagnoser and queuing ignore it.
	 */
	public boolean isLoggingEnabled = true;
	private AMA_ConnectionManager diagnostics;
	/**
	 * Pending diagnoser messages kept in the order they were logged.
	 */
	private ArrayList<HashMap<String, Object>> logMessageStore = new ArrayList<HashMap<String, Object>>();
	
	private static final int STACK_TRACE_LEVELS_UP = 4;
	private static final String AMA_LOGGER_LOG_TAG = "AMA_Logger";
	
	private HashMap<String, Object> getDiagnoserLogMessage(final String logLevel, final String message)
	{
		HashMap<String, Object> returnValue = new HashMap<String, Object>();
		// Shape expected by sendMessage: {api: reportLogs, value: log entry}.
		returnValue.put("api", "reportLogs");
		returnValue.put("value", getValidatorInputMap(logLevel, message));
		
		return returnValue; 
	}
	
	private String getCalledTime() {
		Calendar cal = Calendar.getInstance();
		// Day-month-year, then hours through milliseconds, in the default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss:SSS");
		return dateFormat.format(cal.getTime());
	}
	
	private String getConsoleLogMessage(final String message)
	{
		// Takes the stack frame a fixed four levels from the top of the current thread's stack.
		// The count relies on each public method calling this helper directly, so adding a call
		// layer in between shifts which caller is reported.
		StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[STACK_TRACE_LEVELS_UP];
		String fileName = getFileName(stackTraceElement);
		String methodName = stackTraceElement.getMethodName();
		String line = String.valueOf(stackTraceElement.getLineNumber());
		
		return fileName + "::" + methodName + "::" + line + "::" + message;
	}
	
	private String getFileName(final StackTraceElement stackTraceElement) {
		String fileName = stackTraceElement.getFileName();
		// Drops the last five characters, the .java suffix: AMA_Logger.java becomes AMA_Logger.
		fileName = fileName.substring(0, fileName.length() - 5);
		return fileName;
	}
	
	/**
	 * Nests the entry as {type: log, logMessage: [{message, type: level, time}]}, and that list
	 * holds one entry.
	 */
	private HashMap<String, Object> getValidatorInputMap(final String logLevel, final String message) {
		ArrayList<HashMap<String, Object>> logioarray = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> logkvList = new HashMap<String, Object>();
		logkvList.put("message", message);
		logkvList.put("type", logLevel);
		logkvList.put("time", getCalledTime());
		logioarray.add(logkvList);

		HashMap<String, Object> logiokvlist = new HashMap<String, Object>();
		logiokvlist.put("logMessage", logioarray);
		logiokvlist.put("type", "log");
		
		return logiokvlist;
	}
	
	/**
	 * Sends each queued message in order and removes it once it has been sent. If a send throws,
	 * the loop stops, and the failed message and those after it stay queued for the next flush.
	 */
	private void sendLogMessageStoreMessagesToDiagnoser()
	{
		try {
			for(Iterator<HashMap<String, Object>> it = logMessageStore.iterator(); it.hasNext();){
				diagnostics.sendMessage(it.next());
				it.remove();
			}
		} catch (Exception e) {
			Log.d(AMA_LOGGER_LOG_TAG, "Error occured while sending log message to diagnoser. " + e.getMessage());
		}
	}
	
	public void debug(String message) {
		if(!TextUtils.isEmpty(message))
		{
			String consoleMessage = getConsoleLogMessage(message);
			HashMap<String, Object> diagnoserMessage = getDiagnoserLogMessage("Debug", consoleMessage);
			
			// With a diagnoser, queued messages go out first so that order is kept. Without one, a
			// message is queued only while diagnostic status is on; otherwise it reaches the
			// console alone.
			if(diagnostics != null)
			{
				if(logMessageStore.size()>0)
				{
					sendLogMessageStoreMessagesToDiagnoser();
				}
				
				diagnostics.sendMessage(diagnoserMessage);								
			} 
			else if (AMA_InstanceManager.getInstance().getDiagnosticStatus())
			{
				logMessageStore.add(diagnoserMessage);
			}	
			
			if(isLoggingEnabled)
			{
				Log.d("AKADEBUG", consoleMessage);
			}
		}
	}
	
	public void enableLogging (boolean enableLog)
	{
		this.isLoggingEnabled = enableLog;
	}
	
	/**
	 * Same routing as debug with level ERROR, but the console line goes to Log.e.
	 */
	public void error (String message) {
		if(!TextUtils.isEmpty(message))
		{
			String consoleMessage = getConsoleLogMessage(message);
			HashMap<String, Object> diagnoserMessage = getDiagnoserLogMessage("ERROR", consoleMessage);
			if(diagnostics != null)
			{
				if(logMessageStore.size()>0)
				{
					sendLogMessageStoreMessagesToDiagnoser();
				}
				diagnostics.sendMessage(diagnoserMessage);
			} else if (AMA_InstanceManager.getInstance().getDiagnosticStatus()) {
				logMessageStore.add(diagnoserMessage);
			}

			if(isLoggingEnabled)
			{
				Log.e("AKAWARNING", consoleMessage);
			}
		}
	}
	/**
	 * A level of Beacon, matched ignoring case, also produces a reportBeaconData entry carrying
	 * the raw message. That entry goes ahead of its log entry both when sent and when queued.
	 * logLevel must be non-null whenever message is non-empty.
	 */
	public void logMessage (String logLevel, String message) {

		if(!TextUtils.isEmpty(message))
		{
			String consoleMessage = getConsoleLogMessage(message);

			HashMap<String, Object> beaconMessage = null;
			if(logLevel.equalsIgnoreCase("Beacon"))
			{
				beaconMessage = new HashMap<String, Object>();
				beaconMessage.put("api", "reportBeaconData");
				beaconMessage.put("value", message);
			}
			HashMap<String, Object> diagnoserLogMessage = getDiagnoserLogMessage(logLevel, consoleMessage);
			
			if(diagnostics != null)
			{
				if(logMessageStore.size()>0)
				{
					sendLogMessageStoreMessagesToDiagnoser();
				}
				
				if (beaconMessage != null) {
					diagnostics.sendMessage(beaconMessage);
				}
				diagnostics.sendMessage(diagnoserLogMessage);
			} else if (AMA_InstanceManager.getInstance().getDiagnosticStatus()) {
				if (beaconMessage != null) {
					logMessageStore.add(beaconMessage);
				}
				
				logMessageStore.add(diagnoserLogMessage);
			}

			if(isLoggingEnabled)
			{
				Log.d("AKADEBUG", consoleMessage);
			}
		}
	}	
	
	/**
	 * Setting a diagnoser does not flush the queue; queued messages wait for the next log call.
	 * Passing null sends later messages back to the queuing path.
	 */
	public void setDiagnoser(AMA_ConnectionManager diagnoser)
	{
		this.diagnostics = diagnoser;
	}
	
	/**
	 * Reports level ERROR to the diagnoser, as error does, but writes the console line with Log.w.
	 */
	public void warn (String message) {
		if(!TextUtils.isEmpty(message))
		{
			String consoleMessage = getConsoleLogMessage(message);
			HashMap<String, Object> diagnoserMessage = getDiagnoserLogMessage("ERROR", consoleMessage);
			if(diagnostics != null)
			{
				if(logMessageStore.size()>0)
				{
					sendLogMessageStoreMessagesToDiagnoser();
				}
				diagnostics.sendMessage(diagnoserMessage);
			} else if (AMA_InstanceManager.getInstance().getDiagnosticStatus()) {
				logMessageStore.add(diagnoserMessage);
			}
			
			if(isLoggingEnabled)
			{
				Log.w("AKAWARNING", consoleMessage);
			}

		}
	}	
}
