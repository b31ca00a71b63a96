/*
 * Callback told, with the caller's flag, that the ad step is over.
 */
package com.telvirex.videoeditor.service;

public interface AdsListener {
    public void DissmisAds(int flag);
}
