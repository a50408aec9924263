package com.beldeto.killerjack.System;

import java.util.ArrayList;

/**
 * List that is used to hold touch events.
 *
 */
public class TouchEvents extends ArrayList<TouchEvent> {

}
