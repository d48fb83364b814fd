package com.gardelio.withnsui.utils;

/**
 * 
 * Interface for Download MetaData
 */
public interface MetaDataSyncCallBack 
{	
	/**
	 * Callback which reports whether the metadata update succeeded
	 * 
	 */
	void MetaDatUpdatesuccessful(final boolean mSucess);
}
