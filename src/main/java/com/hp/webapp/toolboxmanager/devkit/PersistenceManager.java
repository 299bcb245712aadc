/*
 * Stores Serializable objects under string keys in per-server, per-device files below a root
 * folder set by SetPath. The public SaveObject, GetObject and DeleteObject overloads all end in
 * the three-argument GetObject or in ObjectManager. Both build the file name from GetServername
 * and GetFilename, make sure the settings folder exists, and hand the file work to the nested
 * PersistenceItem. Each file is one object stream: first a HashMap from key to a 1-based position,
 * then the stored objects in position order. Saves and deletes rewrite the whole file, and the
 * busy flag m_bHaveTokenAlready is taken and released around each operation.
 */
package com.hp.webapp.toolboxmanager.devkit;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <CODE>PersistenceManager</CODE> is a static class that saves and retrieves Objects. 
 * It is able to sort objects on a device basis if a device name is supplied. 
 * @see PersistenceItem
 */

public class PersistenceManager 
{

	/**
	 * Busy flag: GetObject and ObjectManager poll it every 10 ms until it is clear, set it for the
	 * file work and clear it again in their finally blocks.
	 */
	private static boolean m_bHaveTokenAlready = false;
	/**
	 * Root folder, which ends in a file separator once SetPath has run; until then it is null. The
	 * data lives in its defaults/settings subfolder.
	 */
	private static String m_sPath = null;
	/**
	 * Saves an object (which must implement the <CODE>Serializable</CODE> interface) to disk. 
	 * If the supplied key is found, the object is replaced. 
	 **/
	public static synchronized boolean SaveObject(String sKey, Object o, String sDevice, String sServerName)
	{
		boolean bRetVal = false;
		try
		{
			// A non-null object makes ObjectManager save; a null o would make it delete, so
			// SaveObject with a null object acts like DeleteObject.
			bRetVal = ObjectManager(sKey, o, sDevice, sServerName);
		}
		catch (Exception e)
		{
			DebugOutput.println("PersistenceManager:SaveObject:Client: "+e.getMessage(),1 );
			DebugOutput.printStackTrace(e,1);
			LogFile.msg("PersistenceManager:SaveObject:Client: "+e.toString());
		}
		// False when the folder could not be made, the write did not complete, or any step threw.
		return bRetVal;
	}

	/**
	 * Retrieves an object (which must implement the <CODE>Serializable</CODE> interface) from disk. 
	 **/
	public static synchronized Object GetObject(String sKey, String sDevice, String sServerName)
	{
		Object obj = null;
		String sServer = null;
		Object objInput = null;
		Object objHash = null;
		ObjectInputStream ois = null;

		try
		{
			// Waits in 10 ms steps until no other save, get or delete holds the flag.
			while (m_bHaveTokenAlready == true)
			{
				Thread.sleep(10);
			}
			m_bHaveTokenAlready = true;

			sServer = GetServername(sServerName);
			StringBuffer sbFile = null;
			File FF = null;

			String sRoot = m_sPath;
			String sSub  = new String("settings");
			 String sLoc  = new String( "defaults");
			// Data folder is root + defaults + separator + settings + separator, so a root of
			// "/data/" gives "/data/defaults/settings/"; ObjectManager builds the same path.
			String s = sRoot + sLoc + System.getProperty("file.separator") + sSub + System.getProperty("file.separator");

			// VerifyDirectory creates only the last folder level, so if defaults is missing this
			// is false and null is returned.
			if (VerifyDirectory(s) == true)
			{
				sbFile = GetFilename(s, sServer, sDevice);
				// Null when the file does not exist, the key is absent, or reading fails.
				obj = PersistenceItem.GetObject(sKey, sbFile.toString());
			} // End if
		}
		catch (Exception e)
		{
			DebugOutput.println("PersistenceManager:GetObject:Client: "+e.getMessage(),1 );
			DebugOutput.printStackTrace(e,1);
			LogFile.msg("PersistenceManager:GetObject:Client: "+e.toString());
		}
		finally
		{
			// Release the token even when the operation failed
			m_bHaveTokenAlready = false;
		}
		return obj;
	}

	/**
	 * Deletes an object (which must implement the <CODE>Serializable</CODE> interface) from disk.	 
	 **/
	public static synchronized boolean DeleteObject(String sKey, String sDevice, String sServerName)
	{
		boolean bRetVal = false;
		try
		{
			// A null object tells ObjectManager to delete rather than save.
			bRetVal = ObjectManager(sKey, null, sDevice, sServerName);
		}
		catch (Exception e)
		{
			DebugOutput.println("PersistenceManager:DeleteObject:Client: "+e.getMessage(),1 );
			DebugOutput.printStackTrace(e,1);
			LogFile.msg("PersistenceManager:DeleteObject:Client: "+e.toString());
		}
		return bRetVal;
	}

	/**
	 * Saves an object (which must implement the <CODE>Serializable</CODE> interface) to disk. 
	 * If the supplied key is found, the object is replaced. 
	 **/
	public static synchronized boolean SaveObject(String sKey, Object o, String sDevice)
	{      
		boolean bRetVal = false;
		String	sServerName = null;
		try
		{
			// A null server name makes GetServername use the local host name with an S_ prefix.
			bRetVal = SaveObject(sKey, o, sDevice, sServerName);
		}
		catch (Exception e)
		{
			DebugOutput.println("PersistenceManager:SaveObject:Server: "+e.getMessage(),1 );
			DebugOutput.printStackTrace(e,1);
			LogFile.msg("PersistenceManager:SaveObject:Server: "+e.toString());
		}
		return bRetVal;
	}

	/**
	 * Retrieves an object (which must implement the <CODE>Serializable</CODE> interface) from disk. 
	 **/
	public static synchronized Object GetObject(String sKey, String sDevice)
	{
		Object obj = null;
		String sServerName = null;
		try
		{
			obj = GetObject(sKey, sDevice, sServerName);
		}
		catch (Exception e)
		{
			DebugOutput.println("PersistenceManager:GetObject:Server: "+e.getMessage(),1 );
			DebugOutput.printStackTrace(e,1);
			LogFile.msg("PersistenceManager:GetObject:Server: "+e.toString());
		}
		return obj;
	}

	/**
	 * Deletes a Serializable object from disk.
	 **/
	public static synchronized boolean DeleteObject(String sKey, String sDevice)
	{
		boolean  bRetVal = false;
		String   sServerName = null;
		try
		{
			bRetVal = DeleteObject(sKey, sDevice, sServerName);
		}
		catch (Exception e)
		{      
			DebugOutput.println("PersistenceManager:DeleteObject:Server: "+e.getMessage(),1 );
			DebugOutput.printStackTrace(e,1);
			LogFile.msg("PersistenceManager:DeleteObject:Server: "+e.toString());
		}
		return bRetVal ;
	}

	/**
	 * Saves an object (which must implement the <CODE>Serializable</CODE> interface) to disk. 
	 * If the supplied key is found, the object is replaced. 
	 **/
	public static synchronized boolean SaveObject(String sKey, Object o)
	{
		boolean bRetVal = false;
		String	sDevice = null; 
		String	sServerName = null;
		try
		{
			// A null device gives a file named by the server alone, kept apart from any
			// device-specific file.
			bRetVal = SaveObject(sKey, o, sDevice, sServerName);
		}
		catch (Exception e)
		{
			DebugOutput.println("PersistenceManager:SaveObject:Server:NoDevice: "+e.getMessage(),1 );
			DebugOutput.printStackTrace(e,1);
			LogFile.msg("PersistenceManager:SaveObject:Server:NoDevice: "+e.toString());
		}
		return bRetVal;
	}

	/**
	 * Retrieves an object (which must implement the <CODE>Serializable</CODE> interface) from disk. 
	 **/
	public static synchronized Object GetObject(String sKey)
	{
		Object obj = null;
		String sDevice = null;
		String sServerName = null;
		try
		{
			obj = GetObject(sKey, sDevice, sServerName);
		}
		catch (Exception e)
		{
			DebugOutput.println("PersistenceManager:GetObject:Server:NoDevice: "+e.getMessage(),1 );
			DebugOutput.printStackTrace(e,1);
			LogFile.msg("PersistenceManager:GetObject:Server:NoDevice: "+e.toString());
		}
		return obj;
	}

	/**
	 * Deletes a Serializable object from disk.
	 **/
	public static synchronized boolean DeleteObject(String sKey)
	{
		boolean  bRetVal = false;
		String   sDevice = null;
		String   sServerName = null;
		try
		{
			bRetVal = DeleteObject(sKey, sDevice, sServerName);
		}
		catch (Exception e)
		{
			DebugOutput.println("PersistenceManager:DeleteObject:Server:NoDevice: "+e.getMessage(),1 );
			DebugOutput.printStackTrace(e,1);
			LogFile.msg("PersistenceManager:DeleteObject:Server:NoDevice: "+e.toString());
		}
		return bRetVal ;
	}

	private static class PersistenceItem implements Serializable
	{
		/**
		 * Set by each VerifyFile call and read by its caller right afterwards: true only when that
		 * call has just created an empty file, which holds no map to read.
		 */
		private static boolean m_bNewFile = false;
		/**
		 * Returns the File when it exists or was just created (only when bCreateNew is true);
		 * returns null when it is missing and may not be created, or when createNewFile reports
		 * false.
		 */
		private static File VerifyFile(String sFile, boolean bCreateNew)
		{
			File obj = null;
			File FF = new File(sFile);
			try
			{
				if (FF.exists() == false)
				{
					if (bCreateNew == true)
					{
						if (FF.createNewFile() == true)
						{
							m_bNewFile = true;
						}
						else
						{
							m_bNewFile = false;
							FF = null;
						} // End if bool = FF.createNewFile()
					}
					else
					{
						m_bNewFile = false;
						FF = null;
					} // End if bCreate
				}
				else
				{
					m_bNewFile = false;
				} // End if FF.exists
			}
			catch (Exception e)
			{
				DebugOutput.println("PersistenceItem:VerifyFile: "+e.getMessage(),1 );
				DebugOutput.printStackTrace(e,1);
				LogFile.msg("PersistenceItem:VerifyFile: "+e.toString());
			}
			return FF;
		}
		private static boolean SaveObject(String sKey, Object o, String sFile)
		{
			boolean bRet = false;
			FileInputStream fis = null;
			FileOutputStream fos = null;
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			ObjectInputStream ois = null;
			ObjectOutputStream oos = null;
			int i=0;
			Integer iCur =null;
			Object objInput = null;
			Integer objValue = null;
			HashMap hm = null;
			HashMap hmTemp = new HashMap();
			int iCount = 0;
			boolean bNewKey = false;

			try
			{
				File FF = VerifyFile(sFile, true);
				if (FF != null)
				{
					try
					{
						fis = new FileInputStream(FF);
						bis = new BufferedInputStream(fis);
						// A freshly created file is empty, so a new map is started instead of
						// reading one.
						if (m_bNewFile == false)
						{
							ois = new ObjectInputStream(bis);
							objInput = ois.readObject();
							hm = (HashMap)objInput;
						}
						else
						{
							hm = new HashMap();
						}
					}
					catch (Exception e)
					{
						DebugOutput.println("PersistenceItem:SaveObject:Filestream: "+e.getMessage(),1 );
						DebugOutput.printStackTrace(e,1);
						LogFile.msg("PersistenceItem:SaveObject:Filestream: "+e.toString());
						// Start again with an empty map when the stored one cannot be read
						hm = new HashMap();
						// With ois null the loop below reads no old objects, so only the map and
						// the new object are written.
						ois = null;
					}

					// A new key gets the next position, size + 1: with a->1 and b->2 stored,
					// adding c gives c->3.
					if (LookupKey(sKey, hm) == false)
					{
						Integer iTemp = new Integer(hm.size() + 1); 
						hm.put(sKey, iTemp);
						bNewKey = true;
					}
					// Builds hmTemp, position to object, for positions 0 to hm.size(). Old objects
					// are read in stream order so each keeps its position, the key's position gets
					// o, and position 0 gets the map.
					for (i=0;i<=hm.size();i++)
					{
						if (ois != null)
						{
							// Reads an old object at each position from 1 to size - 1, and also at
							// position size when the key already existed. A new key's position has
							// nothing stored yet: with a and b stored and c new, positions 1 and 2
							// are read and 3 is not.
							if (!((i==hm.size() && bNewKey!=true) || (i < hm.size() && i!=0)))
								{ 
								// do nothing
							}
							else
							{
								if (bNewKey == false || i<hm.size())
								{
									objInput = ois.readObject();
								} // End bNewKey
							} // End if i==hm.size
						} // End ois != null

						// Overrides whatever was read at the key's position, so an existing key's
						// old object is dropped.
						if (i==((Integer)hm.get(sKey)).intValue())
						{
							iCount = i;
							objInput = o;
						} // End if i = ...

						// Tested after the key check so that position 0 always holds the map,
						// which readers expect first.
						if (i == 0)
						{
							// Insert the hashmap at the front of the array
							objInput = hm;
							iCount = 0;
						} // End if i == 0

						hmTemp.put((new Integer(i)), objInput);				
					} // End for

					// The input is closed before the same file is reopened for overwriting.
					if (ois !=null)
					{
						ois.close();
					} // Close the streams
					bis.close();
					fis.close();
					// Open a filestream in overwrite mode
					fos = new FileOutputStream(FF);
					bos = new BufferedOutputStream(fos);
					oos = new ObjectOutputStream(bos);

					// Do the final write
					for (i=0;i<hmTemp.size();i++)
					{
						// Writes the map first, then the objects in position order, which is the
						// layout GetObject reads.
						oos.writeObject(hmTemp.get(new Integer(i)));
					}
					// close the filestreams
					oos.flush();
					oos.close();
					bos.close();
					fos.close();
					bRet = true;
				} // End if FF!=null
			}
			catch (Exception e)
			{ 
				DebugOutput.println("PersistenceItem:SaveObject: "+e.getMessage(),1 );
				DebugOutput.printStackTrace(e,1);
				LogFile.msg("PersistenceItem:SaveObject: "+e.toString());
			}
			return bRet;
		}

		private static boolean LookupKey(String sKey, HashMap hm)
		{
			int i=0;
			return hm.containsKey(sKey);
		}
		
		private static Object GetObject(String sKey, String sFile)
		{  
			FileInputStream fis = null;
			BufferedInputStream bis = null;
			ObjectInputStream ois = null;
			HashMap hm = null;
			Integer iCur =null;
			Object objInput = null;
			Object objRet = null;
			int i=0;
			int iPos = 0;
			try
			{
				// Passing false does not create the file, so a missing file gives null.
				File FF = VerifyFile(sFile, false);
				if (FF != null)
				{
					try
					{
						fis = new FileInputStream(FF);
						bis = new BufferedInputStream(fis);
						if (m_bNewFile == false)
						{
							ois = new ObjectInputStream(bis);
							objInput = (Object)ois.readObject();
							hm = (HashMap)objInput;
						}
					}
					catch (Exception e)
					{
						DebugOutput.println("PersistenceItem:GetObject:FileStream: "+e.getMessage(),1 );
						DebugOutput.printStackTrace(e,1);
						LogFile.msg("PersistenceItem:GetObject:FileStream: "+e.toString());
					}
					if (hm != null)
					{
						if ((LookupKey(sKey, hm)) == true)
						{
							iCur = (Integer) hm.get(sKey);
							// Reads objects one by one up to the key's position and keeps the last
							// one read: position 3 reads three objects and returns the third.
							do
							{
								objRet = ois.readObject();
								i++;
							} while(i<iCur.intValue());
						} // End if hm.containsKey
					} // End if End hm!=null
					if (ois!=null)
					{
						ois.close();
					} // Close the streams
					bis.close();
					fis.close();
				} // End if FF!=null
			}
			catch (Exception e)
			{
				DebugOutput.println("PersistenceItem:GetObject: "+e.getMessage(),1 );
				DebugOutput.printStackTrace(e,1);
				LogFile.msg("PersistenceItem:GetObject: "+e.toString());
			}
			return objRet;
		}

		private static boolean DeleteObject(String sKey, String sFile)
		{
			boolean bRet = false;
			FileInputStream fis = null;
			FileOutputStream fos = null;
			BufferedInputStream bis = null;
			BufferedOutputStream bos = null;
			ObjectInputStream ois = null;
			ObjectOutputStream oos = null;
			int i=0;
			Integer iCur =null;
			Object objInput = null;
			Integer objValue = null;
			HashMap hm = null;
			HashMap hmTemp = new HashMap();
			Integer	iCount = null;

			try
			{
				File FF = VerifyFile(sFile, false);
				if (FF != null)
				{
					try
					{
						fis = new FileInputStream(FF);
						bis = new BufferedInputStream(fis);
						if (m_bNewFile == false)
						{
							ois = new ObjectInputStream(bis);
							hm = (HashMap)ois.readObject();
						}
						else
						{
							hm = new HashMap();
						}
					}
					catch (Exception e)
					{
						DebugOutput.println("PersistenceItem:deleteObject:Filestream: "+e.getMessage(),1 );
						DebugOutput.printStackTrace(e,1);
						LogFile.msg("PersistenceItem:deleteObject:Filestream: "+e.toString());
					}				
					
					// Removing a key closes the gap, so each position above the removed one moves
					// down by one: deleting b from a->1, b->2, c->3 leaves a->1, c->2.
					if (LookupKey(sKey, hm) == true)
					{
						iCount = (Integer)hm.get(sKey);
						hm.remove(sKey);
						// Renumber the keys stored after the removed object
						Iterator it = hm.entrySet().iterator();
						while (it.hasNext())
						{
							Map.Entry me = (Map.Entry)it.next();
							if (((Integer)me.getValue()).intValue() > iCount.intValue())
							{
								me.setValue(new Integer(((Integer)me.getValue()).intValue() - 1));
							}
						}
					}
					// iCount stays null when the key was absent; the file is then left unchanged
					// and false is returned.
					if (iCount != null)
					{
						// hm.size() + 1 is the old object count, so the loop covers the map slot
						// and every old position. In the example i runs from 0 to 3 and reads a, b
						// and c.
						for (i=0;i<=hm.size()+1;i++)
						{
							if (ois != null)
							{
								if (i != 0)
								{
									objInput = ois.readObject();
								} // End i != 0
							} // End ois != null
							if (i != iCount.intValue())
							{
								if (i == 0)
								{
									// Insert the hashmap at the front of the array
									hmTemp.put((new Integer(i)), hm);
								} //End if i == 0
								else
								{
									// Objects after the removed one shift down one slot: c, read
									// at 3, is stored at 2, while b at iCount is skipped.
									hmTemp.put((new Integer(i < iCount.intValue() ? i : i - 1)), objInput);
								}
							} // End if i != iCount
						} // End for
						if (ois !=null)
						{
							ois.close();
						} // Close the streams
						bis.close();
						fis.close();
						// A size of 1 means only the map is left, so the file is deleted instead
						// of rewritten.
						if (hmTemp.size() > 1)
						{		
							// Open a filestream in overwrite mode
							fos = new FileOutputStream(FF);
							bos = new BufferedOutputStream(fos);
							oos = new ObjectOutputStream(bos);
							for (i=0;i<hmTemp.size();i++)
							{
								oos.writeObject(hmTemp.get(new Integer(i)));
							} // End for
							// close the filestreams
							oos.flush();
							oos.close();
							bos.close();
							fos.close();
						} // End hmTemp > 1
						else // No objects left, remove the file
						{ 
							FF.delete();
						} // End hmTemp <= 1
						bRet = true;
					} // End if iCount != null
				} // End FF!=null
			}
			catch (Exception e)
			{ 
				DebugOutput.println("PersistenceItem:deleteObject: "+e.getMessage(),1 );
				DebugOutput.printStackTrace(e,1);
				LogFile.msg("PersistenceItem:deleteObject: "+e.toString());
			}
			return bRet;
		}
	} // End class

	/**
	 * Shared by SaveObject and DeleteObject: takes the busy flag, builds the same folder and file
	 * path as GetObject, then saves when o is non-null and deletes otherwise.
	 */
	private static synchronized boolean ObjectManager(String sKey, Object o, String sDevice, String sServerName)
	{
		boolean bRetVal = false;
		String sServer = null;
		Object objInput = null;
		Object objHash = null;
		ObjectInputStream ois = null;
		try
		{
			while (m_bHaveTokenAlready == true)
			{
				Thread.sleep(10);
			}
			m_bHaveTokenAlready = true;

			sServer = GetServername(sServerName);
			StringBuffer sbFile = null;
			File FF = null;

			String sRoot = m_sPath;
			String sSub  = new String("settings");
			 String sLoc  = new String( "defaults");
			String s = sRoot + sLoc + System.getProperty("file.separator") + sSub + System.getProperty("file.separator");
			if (VerifyDirectory(s) == true)
			{
				sbFile = GetFilename(s, sServer, sDevice);
				if (o != null)
				{
					bRetVal = PersistenceItem.SaveObject(sKey, o, sbFile.toString());
				}
				else
				{
					bRetVal=PersistenceItem.DeleteObject(sKey, sbFile.toString());
				} // End if o != null
			} // End if
		}
		catch (Exception e)
		{
			DebugOutput.println("PersistenceManager:ObjectManager: "+e.getMessage(),1 );
			DebugOutput.printStackTrace(e,1);
			LogFile.msg("PersistenceManager:ObjectManager: "+e.toString());
		}
		finally
		{
			// Release the token even when the operation failed
			m_bHaveTokenAlready = false;
		}
		return bRetVal;
	}

	private static synchronized boolean VerifyDirectory(String sFolder)
	{
		StringBuffer sbPath = null;
		File FF = null;
		boolean bRet = false;
		FF = new File(sFolder);
		try
		{
			if (FF.exists() == false)
			{
				// mkdir makes only the last folder level and returns false when the parent is
				// missing.
				bRet = FF.mkdir();
			}
			else
			{
				bRet = true;
			} // End if
		}        
		catch (Exception e)
		{
			DebugOutput.println("PersistenceManager:VerifyDirectory: "+e.getMessage(),1 );
			DebugOutput.printStackTrace(e,1);
			LogFile.msg("PersistenceManager:VerifyDirectory: "+e.toString());
		}
		return bRet;
	}

	private static synchronized String GetServername(String sServerName)
	{
		InetAddress inetServer = null;
		String sServer = null;
		try
		{
			if (sServerName == null)
			{
				// getByName(null) gives the loopback address; its host name, prefixed with S_,
				// becomes the default server part.
				inetServer  = InetAddress.getByName(null);
				sServer = inetServer.getHostName();
				sServer = new String("S_" + sServer);
				sServer = new String(sServer.replace('.','_'));
				sServer = new String(sServer.replace(':','_'));
			}
			else
			{
				// Dots and colons become underscores, with no S_ prefix: a given name "a.b:80"
				// becomes "a_b_80".
				sServer = new String(sServerName.replace('.','_'));
				sServer = new String(sServer.replace(':','_'));
			} // End if server
			return sServer;
		}                    
		catch (Exception e)
		{
			DebugOutput.println("PersistenceManager:GetServername: "+e.getMessage(),1 );
			DebugOutput.printStackTrace(e,1);
			LogFile.msg("PersistenceManager:GetServername: "+e.toString());
		}
		return null;
	}

	private static synchronized StringBuffer GetFilename(String sPath, String sServer, String sDevice)
	{
		StringBuffer sbFile = null;
		String sDev = null;

		try
		{
			// Example: device "dev.1" with server "S_localhost" gives path +
			// "dev_1_S_localhost.tb"; with no device the name is path + "S_localhost.tb".
			if (sDevice != null)
			{
				sDev = new String(sDevice);
				sDev = new String(sDev.replace('.','_'));
				sDev = new String(sDev.replace(':','_'));
			} // End if Device
	
			if (sDevice == null)
			{
				sbFile = new StringBuffer(sPath + sServer + ".tb");
			}
			else
			{
				sbFile = new StringBuffer(sPath + sDev + "_" + sServer + ".tb");
			} // End sDevice
			return sbFile;
		}
		catch (Exception e)
		{
			DebugOutput.println("PersistenceManager:GetFilename: "+e.getMessage(),1 );
			DebugOutput.printStackTrace(e,1);
			LogFile.msg("PersistenceManager:GetFilename: "+e.toString());
		}
		return null;
	}
	
	/**
	 * Sets the root directory for saving and retrieving objects.
	 **/
	public static synchronized void SetPath(String sPath)
	{
		// Appends the platform separator when it is missing, so "/data" and "/data/" both store
		// "/data/" on Unix-like systems.
		m_sPath = sPath.endsWith(File.separator) ? sPath : sPath + File.separator;
	}
	
	/**
	 * Returns the root directory set with SetPath.
	 **/
	public static synchronized String GetAppPath()
	{
		String value = m_sPath;
		
		return value;
	}

} // End PersistenceManager
