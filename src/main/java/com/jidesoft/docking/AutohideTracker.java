package com.jidesoft.docking;

import java.util.ArrayList;

/**
 * The keys of the frames that are hidden, in the order they were hidden.
 */
public class AutohideTracker extends ArrayList {
}
