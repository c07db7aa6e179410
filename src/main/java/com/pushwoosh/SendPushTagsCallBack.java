package com.pushwoosh;

import java.util.Map;

/**
 * Callback for push notifications tags sending
 */
@Deprecated
public interface SendPushTagsCallBack {

    /**
     * Called when tags sending starts
     */
    void taskStarted();
    
    /**
     * Called when sent tags succesfully
     *
     * @param tags empty map
     */
    void onSentTagsSuccess(Map<String, String> tags);

    /**
     * Called on send tags error
     *
     * @param exception error
     */
	void onSentTagsError(Exception exception);
}
