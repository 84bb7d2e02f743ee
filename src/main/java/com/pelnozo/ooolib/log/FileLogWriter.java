/*
 * Runs a background thread that appends queued log lines to the file at Logger.logFilePath.
 * Callers push lines with enqueue, and run keeps taking the oldest line through takeNextLine,
 * which blocks on the shared lock while the queue is empty. stopLogging and deleteLogFile set the
 * stop flag and wake the thread so its loop ends. A Java thread cannot be started twice, so a
 * stopped writer is never restarted.
 */
package com.pelnozo.ooolib.log;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;

public class FileLogWriter extends Thread {
	/**
	 * recent lines that have to be written into log file
	 */
	private LinkedList pendingLines;
	/**
	 * sync
	 */
	private static Object lock = new Object();

	/**
	 * Volatile so that run sees a stop set from another thread without holding the lock; it is
	 * only checked between lines.
	 */
	private volatile boolean stopped = false;
	
	/**
	 * started
	 */
	private boolean started;
	
	
	/**
	 * creates a new instance
	 */
	public FileLogWriter() {
		super();
		pendingLines = new LinkedList();
		started = false;
	}

	/**
	 * Requests the writer thread to stop
	 */
	public void stopLogging(){
		synchronized (lock){
			this.stopped = true;
			lock.notifyAll();
		}
	}

	public void startLogging(String filepath){
		started = true;
		this.start();
	}
	
	public void enqueue(String line){
		synchronized (lock){
			pendingLines.add(line);
			lock.notify();
		}
	}
	public boolean isStarted(){
		return started;
	}

	/**
	 * Deletes the log file
	 */
	public void deleteLogFile() {
		synchronized (lock)
		{
			// Queued lines are dropped unwritten, and clearing under the lock keeps enqueue from
			// adding a line in between.
			pendingLines.clear();
			// delete log file if it exists
			if (!TextUtils.isEmpty(Logger.logFilePath))
			{
				File file = new File(Logger.logFilePath);
				if (file.exists())
				{
					if (file.delete())
					{
						Log.i(Logger.TAG, "deleted log file");
					}
					else
					{
						Log.w(Logger.TAG, "cannot delete log file");
					}
				}
			}			
			// Also ends the writer thread, so this instance is finished and Logger replaces it
			// with a new one on its next file write.
			stopped = true;
			lock.notifyAll();
		}
	}

	/**
	 * Appends a line to the log file
	 */
	private void writeLine(final String line) {
		BufferedWriter bw = null;
		// Null or empty lines are skipped; takeNextLine yields these when it is woken without a
		// queued line or is interrupted.
		if (!TextUtils.isEmpty(line))
		{
			try
			{
				// open log file and append message to it
				File f = new File(Logger.logFilePath);
				if (!f.exists())
				{
					f.createNewFile();
				}
				// Each line opens the file in append mode and closes it in finally, so every line
				// is flushed before the next one is taken; exceptions are only printed, so the run
				// loop keeps going.
				bw = new BufferedWriter(new FileWriter(Logger.logFilePath, true));
				bw.append(line);
				bw.newLine();
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				try
				{
					if (bw != null)
					{
						bw.close();
					}
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}

	private String takeNextLine() {
		String nextLine = "";
		synchronized (lock){
			try {
				// On an empty queue, waits for enqueue or a stop call; after a stop wake-up
				// pollFirst finds nothing and returns null.
				if(pendingLines.size() == 0)
					lock.wait();
				nextLine = (String)pendingLines.pollFirst();
			} catch (InterruptedException e) {
				System.out.println("Thread interrupted");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nextLine;
	}

	@Override
	public void run(){
		while(!stopped){
			writeLine(takeNextLine());
		}
	}
}
