/*
 * Game activity lifecycle states; quitting stops the engine only from RUNNING or PAUSING.
 */
package com.android.facefighter;

enum ActivityState {
   RUNNING, PAUSING, DESTROYED;
}
