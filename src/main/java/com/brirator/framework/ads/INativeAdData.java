/*
 * Read side of a loaded native ad: its title, description and three image URLs.
 */
package com.brirator.framework.ads;

public interface INativeAdData {
	String getTitle();

	String getDesc();

	String getIconUrl();

	String getImgUrl();

	String getLogoUrl();
}
