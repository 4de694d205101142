/*
 * Keeps a static registry of native ad data objects, keyed by an id from JNIAdManager, so they can
 * be found by number, handed out once per request param, and destroyed. createNativeAdData
 * registers each new object, fetchNativeAdData marks the first unused match as used, and
 * getNativeAdDataValue reads one text field by key. Map access is synchronized on the map, but the
 * field reads in getNativeAdDataValue happen after the lookup has released the lock.
 */
package com.brirator.framework.ads;

import java.util.HashMap;
import java.util.Map;

public class NativeAdFactory {
	
	private static Map<Integer, NativeAdData> sNativeAdDataMap = new HashMap<Integer, NativeAdData>();
	
	public static INativeAdData createNativeAdData(NativeAdParam nativeAdParam, INativeAd nativeAd) {
		synchronized (sNativeAdDataMap) {
			int id = JNIAdManager.getNativeAdDataId();
			NativeAdData nativeAdData = new NativeAdData(nativeAdParam, id, nativeAd);
			sNativeAdDataMap.put(nativeAdData.getId(), nativeAdData);
			return nativeAdData;
		}
	}
	
	/**
	 * Counts entries that match by isEqual and are not marked used; used entries stay in the map
	 * until destroyed, so this count skips them rather than relying on their removal.
	 */
	protected static int getLoadedNativeAdDataCount(NativeAdParam adSourceItemParam) {
		int count = 0;
		synchronized (sNativeAdDataMap) {
			for (Map.Entry<Integer, NativeAdData> entry : sNativeAdDataMap.entrySet()) {
				NativeAdData nativeAdData = entry.getValue();
				if(nativeAdData.getAdSourceItemParam().isEqual(adSourceItemParam)){
					if(!nativeAdData.mIsUsed) {
						++count;
					}
				}
			}
		}
		return count;
	}
	
	/**
	 * Sets the used flag inside the lock, so two callers never receive the same object; HashMap
	 * iteration order decides which match comes first.
	 */
	public static INativeAdData fetchNativeAdData(NativeAdParam adSourceItemParam) {
		synchronized (sNativeAdDataMap) {
			for (Map.Entry<Integer, NativeAdData> entry : sNativeAdDataMap.entrySet()) {
				NativeAdData nativeAdData = entry.getValue();
				if(nativeAdData.getAdSourceItemParam().isEqual(adSourceItemParam)) {
					if(!nativeAdData.mIsUsed) {
						nativeAdData.mIsUsed = true;
						return nativeAdData;
					}
				}
			}
			return null;
		}
	}
	
	/**
	 * Scans the values and compares each getId with the argument, rather than using a keyed get.
	 */
	public static INativeAdData getNativeAdData(int nativeAdObjId) {
		synchronized (sNativeAdDataMap) {
			for (Map.Entry<Integer, NativeAdData> entry : sNativeAdDataMap.entrySet()) {
				NativeAdData nativeAdData = entry.getValue();
				if(nativeAdData.getId() == nativeAdObjId) {
					return nativeAdData;
				}
			}
			return null;
		}
	}
	
	/**
	 * Supported keys are title, desc, iconUrl, imgUrl and logoUrl; any other key, or an unknown
	 * id, gives null.
	 */
	public static String getNativeAdDataValue(int id, String key) {
		INativeAdData nativeAdData = getNativeAdData(id);
		if(nativeAdData != null) {
			if("title".equals(key)) {
				return nativeAdData.getTitle();
				
			} else if("desc".equals(key)) {
				return nativeAdData.getDesc();
				
			}else if("iconUrl".equals(key)) {
				return nativeAdData.getIconUrl();
				
			} else if("imgUrl".equals(key)) {
				return nativeAdData.getImgUrl();
				
			} else if("logoUrl".equals(key)) {
				return nativeAdData.getLogoUrl();
				
			}
		}
		return null;
	}
	
	/**
	 * Calls destroyNativeAd before removing the entry; the remove still runs when no entry exists.
	 */
	public static void destroyNativeAdData(int nativeAdObjId) {
		synchronized (sNativeAdDataMap) {
			NativeAdData nativeAdData = sNativeAdDataMap.get(nativeAdObjId);
			if(nativeAdData != null) {
				nativeAdData.destroyNativeAd();
			}
			sNativeAdDataMap.remove(nativeAdObjId);
		}
	}
	
	/**
	 * Looks up by the object's id and destroys the stored entry, which need not be the object
	 * passed in. A null argument does nothing.
	 */
	public static void destroyNativeAdData(NativeAdData nativeAdData) {
		synchronized (sNativeAdDataMap) {
			if(nativeAdData != null) {
				int id = nativeAdData.getId();
				NativeAdData data = sNativeAdDataMap.get(id);
				if(data != null) {
					data.destroyNativeAd();
				}
				sNativeAdDataMap.remove(id);
			}
		}
	}
	
}
