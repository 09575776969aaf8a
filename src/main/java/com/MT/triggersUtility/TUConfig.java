/*
 * Keeps configuration options as delimited strings in two lists inside a Saveable subclass. Scalar
 * options are entries of the form name:::type:::value in storedData, looked up by the name and
 * type pair, so one name with two types gives two separate options. Named lists are entries in
 * storedLists that begin with the list name followed by ":::". setConfigValue registers the option
 * when the pair is missing, so callers need not call registerConfigOption first.
 */
package com.MT.triggersUtility;

import java.util.ArrayList;

public class TUConfig extends Saveable{
	

	private static final long serialVersionUID = 6888332476210286125L;
	
	private String configName;
	
	public TUConfig(String dataFolderName, String fileName, String configName) {
		super(dataFolderName, fileName);
		this.setConfigName(configName);
	}

	@Override
	public void onCreate(boolean isFirstTime) {
		
	}

	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String configName) {
		this.configName = configName;
	}
	
	/**
	 * Each entry is name:::type:::value; for example, registering ("speed", "int", "5") stores
	 * "speed:::int:::5".
	 */
	private ArrayList<String> storedData = new ArrayList<String>();
	
	private ArrayList<String> storedLists = new ArrayList<String>();
	
	public void registerListOption(String name) {
		if(!this.isListOptionRegistered(name)) {
			storedLists.add(name+":::");
		}
	}
	
	public boolean isListOptionRegistered(String name) {
		for(String listEntry : new ArrayList<String>(this.storedLists)) {
			String listName = listEntry.split(":::")[0];
			if(listName.equals(name)) {
				return true;
			}
		}
		return false;
	}
	
	public String getListOption(String name) {
		for(String listEntry : new ArrayList<String>(this.storedLists)) {
			String listName = listEntry.split(":::")[0];
			if(listName.equals(name)) {
				return listEntry;
			}
		}
		return null;
	}
	
	/**
	 * Builds the list by splitting the stored entry, so element 0 is the list name itself; an
	 * entry registered as "colors:::" yields ["colors"] because split drops the trailing empty
	 * string.
	 */
	public ArrayList<String> getConfigList(String name) {
		ArrayList<String> list = new ArrayList<String>();
		
		for(int x = 0; x<this.getListOption(name).split(":::").length; x++) {
			list.add(this.getListOption(name).split(":::")[x]);
		}
		
		return list;
	}
	
	public boolean removeListEntry(String name, String possibleDataInEntry) {
		
		this.isListOptionRegistered(name);
		
		return false;
	}
	
	public void registerConfigOption(String name, String type, String defaultValue) {
		if(!this.isConfigOptionRegistered(name, type)) {
			String dataString = name+":::"+type+":::"+defaultValue;
			storedData.add(dataString);
		}
	}
	
	public boolean isConfigOptionRegistered(String name, String type) {
		for(String data : new ArrayList<String>(this.storedData)) {
			String dataName = data.split(":::")[0];
			String dataType = data.split(":::")[1];
			if(dataName.equals(name)) {
				if(dataType.equals(type)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns null when the pair isn't registered; a value that contains ":::" can't be read back
	 * whole because of the split.
	 */
	public String getConfigValue(String name, String type) {
		for(String data : new ArrayList<String>(this.storedData)) {
			String dataName = data.split(":::")[0];
			String dataType = data.split(":::")[1];
			if(dataName.equals(name)) {
				if(dataType.equals(type)) {
					// The -1 limit keeps a trailing empty value, so "a:::s:::" gives "" here
					// instead of indexing past the end of the array.
					return data.split(":::", -1)[2];
				}
			}
		}
		return null;
	}
	
	public void setConfigValue(String name, String type, String value) {
		if(this.isConfigOptionRegistered(name, type)) {
			// Loops over a copy so the remove and add below do not disturb the iteration; the
			// updated entry is appended, so it moves to the end of storedData, and break stops
			// after the first match.
			for(String data : new ArrayList<String>(this.storedData)) {
				String dataName = data.split(":::")[0];
				String dataType = data.split(":::")[1];
				if(dataName.equals(name)) {
					if(dataType.equals(type)) {
						storedData.remove(data);
						storedData.add(dataName+":::"+dataType+":::"+value);
						break;
					}
				}
			}
		}else {
			this.registerConfigOption(name, type, value);
		}
	}
	
	
	

}
