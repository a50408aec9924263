package com.beldeto.killerjack.System;

/**
 * Placeholder for an off-screen render target. The game declares a field of this type but never
 * uses it.
 */
public class FrameBuffer {

}
