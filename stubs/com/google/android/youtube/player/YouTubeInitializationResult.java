// Stand-in for the YouTube Android Player API's YouTubeInitializationResult: only named as a type,
// since initialisation here never fails.
package com.google.android.youtube.player;

/**
 * No constants here, unlike the real enum.
 */
public enum YouTubeInitializationResult {
}
