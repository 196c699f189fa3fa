package com.jidesoft.docking;

import java.util.ArrayList;

/**
 * The floating containers of one manager.
 */
public class FloatingContainerList extends ArrayList {
}
