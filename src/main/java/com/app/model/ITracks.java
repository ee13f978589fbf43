/*
 * Contract for a source that exposes a list of tracks together with its page list.
 */
package com.app.model;

import com.app.Track;

import java.util.List;

import app.net.IntPageList;

public interface ITracks {
    IntPageList getPageList();
    List<Track> getTracks();
}
