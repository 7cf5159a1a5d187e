/*
 * Fixed channel identity values that ChannelSDK_vivo reports as its channel name and version.
 */
package com.brineria.channel_vivo;

public class ChannelSDKConst {
	public static final String ChannelName     = "vivo";
	public static final String ChannelVersion  = "4.4.2.0";
	public static final boolean ForceTest      = false;
}
