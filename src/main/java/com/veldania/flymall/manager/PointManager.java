package com.veldania.flymall.manager;

/**
 * Member points. AppStart holds one; nothing is asked of it yet.
 */
public class PointManager {
}
