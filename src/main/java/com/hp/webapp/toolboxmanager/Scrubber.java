package com.hp.webapp.toolboxmanager;

import com.hp.webapp.toolboxmanager.devkit.AgeKeeper;
import com.hp.webapp.toolboxmanager.devkit.LogFile;
import com.hp.webapp.toolboxmanager.dispatch.Dispatchee;

import java.util.Iterator;
import java.util.Map;

/**
    <p>
    This utility class provides a set of scrubbing methods to allow for
    a variety of cache/map scrubbing methods by extending this class.
    The scrubber thread is created in <code>start</code> and is controlled
    by the <code>start</code> and <code>stopScrubber</code> controls.
    </p>

    <p><b>IMPORTANT NOTE:</b> Scrubber is designed to operated upon objects
    which inherit <i>AgeKeeper</i>. Using this utility with objects in a
    container that do not inherit <i>AgeKeeper</i> is a recipe for disaster.</p>
*/
public class Scrubber
                extends                 Dispatchee
                implements              Runnable
{

  //***************************************************************
  // Reference		                                    [attributes]
  //***************************************************************

  	/**
	This is the scrubber thread.
	*/
	protected Thread				m_scrubThread = null;


  //***************************************************************
  // Members		                                    [attributes]
  //***************************************************************

  	/**
	This flag signals the thread to stop executing.
	*/
	protected boolean				m_bKeepRunning = true;

  	/**
	This is the map/cache this scrubber manages.
	*/
	protected Map					m_container = null;

  	/**
	The total allowable objects this container can hold. Default
	value of 0 indicates unlimited.
	*/
	protected int					m_maxObjects = 0;

  	/**
	The sleep time (in milliseconds) between scrubbings.
	*/
	private long					m_sleepTime;

  	/**
	The idle time (in milliseconds) for objects in the map. After
	this time of inactivity they will be removed.
	*/
	private long					m_idleTime;

  //***************************************************************
  // Constructors		                                [constructors]
  //***************************************************************

	/**
	Uses a sleep time of two hours and an idle time of ten minutes.
	*/
	public Scrubber(Map cache) {

		m_bKeepRunning = true;
		m_scrubThread = null;

		m_container = cache;

    m_sleepTime = 7200000L;
    m_idleTime  = 600000L;
	}


	/**
	Sleep time and idle time are given in seconds.
	*/
	public Scrubber(Map cache, long sleepTime, long idleTime) {

		m_bKeepRunning = true;
		m_scrubThread = null;

		m_container = cache;

		// Constructor times are in seconds and stored as milliseconds, e.g. an idle time of 600
		// becomes 600000. The setters below take milliseconds directly.
		m_sleepTime = sleepTime * 1000L;
		m_idleTime  = idleTime  * 1000L;


	}


  //***************************************************************
  // Methods		                                        [methods]
  //***************************************************************

  //***************************************************************
  // Public
  //***************************************************************

  	public void start() {

		// Only one thread is ever started. m_scrubThread is not cleared by stopScrubber, so start
		// does not restart a stopped scrubber.
		if (m_scrubThread == null) {
			m_scrubThread = new Thread(this, "Scrubber");
			m_scrubThread.start();
		}

	}


	public void run() {

		try {
			Thread t = Thread.currentThread();
			// The loop also ends when m_scrubThread no longer refers to this thread. The sleep
			// comes first, so the first scrub runs one sleep time after start.
			while (m_bKeepRunning && m_scrubThread == t) {
				Thread.sleep(m_sleepTime);
				executeScrubber();
			}
		} catch (InterruptedException e) {
			stopScrubber();
			LogFile.msg("Scrubber: run: " + e.toString());
		}

	}


  	/**
	This method will stop the scrubber thread.
	*/
	public void stopScrubber() { m_bKeepRunning = false;}



  	/**
	This method allows settings change on the fly.

	@param max int - the max objects to keep in the cache
	*/
	public void setMaxObjects(int max) {
		m_maxObjects = max;
	}

  	/**
	This method allows settings change on the fly.

	@param sleepTime Usage:set the time Scrubber sleeps in 
	                       milliseconds 
	*/
	public void setSleepTime(long sleepTime) {
		m_sleepTime = sleepTime;
	}

  	/**
	This method allows settings change on the fly.

	@param idleTime Usage:set the idle time for objects in the map
	                      milliseconds
	*/
	public void setIdleTime(long idleTime) {
		m_idleTime = idleTime;
	}



  //***************************************************************
  // Protected
  //***************************************************************

  	
	protected void executeScrubber() {

		 // remove expired objects from the cache
		AgeKeeper ageKeeper;
		// Expired entries are removed through the iterator so the key set is not changed behind
		// it.
		Iterator iterator = m_container.keySet().iterator();
		String key;

		while (iterator.hasNext()) {
			key = (String) iterator.next();
			ageKeeper = (AgeKeeper) m_container.get(key);

			if (ageKeeper != null && ageKeeper.isExpired(m_idleTime))
				removeItem(iterator, ageKeeper);
		}


		// if max is set, then verify we are not exceeding max.
		if (m_maxObjects > 0 && m_container.size() > m_maxObjects) {
			while (m_container.size() - m_maxObjects > 0)
				executeLRUScrub();
		}
	}



	/**
	 * An entry replaces the candidate when isExpired(eldestAge) holds for it. The candidate is
	 * removed only if its age has not dropped below the recorded one; otherwise the scan repeats.
	 * Every value must be a non-null AgeKeeper.
	 */
	protected void executeLRUScrub() {
		// find least recently used item and remove it

		String eldest = null;
		AgeKeeper eldestItem = null;
		long eldestAge = 0;

		AgeKeeper age;

		Iterator it = m_container.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			age = (AgeKeeper) m_container.get(key);
			
			if (eldestItem == null) {
				eldest = key;
				eldestItem = age;
				eldestAge = eldestItem.getAge();
			} else if (age.isExpired(eldestAge)) {
				eldest = key;
				eldestItem = age;
				eldestAge = eldestItem.getAge();
			}
		}

		if (eldestItem != null)
			if (eldestItem.getAge() >= eldestAge)
				removeLRU(eldest);
			else
				executeLRUScrub();

	}


	/**
	 * Overrides must still remove through the iterator, or executeScrubber's iteration breaks.
	 */
	protected void removeItem(Iterator it, AgeKeeper age) {
		it.remove();
	}


	protected void removeLRU(String key) {
		m_container.remove(key);
	}

} // class Scrubber
