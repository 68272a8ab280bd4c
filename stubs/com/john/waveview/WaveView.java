/* Stand-in for the WaveView library, which cannot be had here: the app only declares a field of this type. */
package com.john.waveview;

public class WaveView {
}
